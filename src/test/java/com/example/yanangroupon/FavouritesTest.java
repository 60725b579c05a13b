/*
 * Drives the favourites screen end to end: a logged-in user saves deal 1 and shop 1 through direct
 * server calls, then the test walks from the Mine tab to the favourites screen, checks each list's
 * single row and follows rows into their detail screens. The favourites activity is built by its
 * own controller so that pausing and resuming that same instance makes it load again after the
 * deal is removed on its details page. Only the deal list is then expected to empty.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Renders row 0 through the adapter instead of reading a laid-out child, so it works before
	 * the ListView is measured; callers check the count first so row 0 exists.
	 */
	private static String first(ListView list, int id) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	// Favourite deals and shops from the Mine tab; a row opens its details; one taken off there leaves the list
	@Test
	public void listsFavouriteDealsAndShops() {
		// The returned id is the vipId the favourites are saved under; both saves happen before
		// any screen opens, so the first load already sees them.
		String id = logIn();
		get("appMyFavorite_saveMyFavorite.action?vipId=" + id + "&merchantGoodId=1");
		get("appMyFavorite_saveMyFavorite.action?vipId=" + id + "&merchantId=1");
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_mine);
		click(main, R.id.layout_frag_mine_mycollect);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCollectActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is replayed into a controller kept in back, because the later pause
		// and resume must reach this same instance.
		ActivityController<MyCollectActivity> back = Robolectric.buildActivity(MyCollectActivity.class, intent).setup();
		MyCollectActivity collect = back.get();
		ListView goods = (ListView) collect.findViewById(R.id.lv_frag_mycollect_goods);
		ListView shops = (ListView) collect.findViewById(R.id.lv_frag_mycollect_shop);
		// Both adapters appear only after the asynchronous load, so the counts are read after this
		// wait.
		waitUntil(() -> goods.getAdapter() != null && shops.getAdapter() != null);
		assertEquals(1, goods.getCount());
		assertEquals("羊肉火锅双人套餐", first(goods, R.id.tv_list_item_activity_gvdetails_name));
		click(collect, R.id.rb_activity_mycollect_shop);
		assertEquals(1, shops.getCount());
		assertEquals("老城羊肉火锅", first(shops, R.id.tv_list_item_frag_homediscover_name));
		shops.performItemClick(null, 0, 0);
		assertEquals("1", follow(collect, ShopDetailsActivity.class).getIntent().getStringExtra("id"));

		click(collect, R.id.rb_activity_mycollect_goods);
		goods.performItemClick(null, 0, 0);
		GoodsActivity deal = follow(collect, GoodsActivity.class);
		waitUntil(() -> deal.findViewById(R.id.iv_activity_goodsdetails_collect).isSelected());
		click(deal, R.id.layout_activity_goodsdetails_collect);
		waitUntil(() -> "已取消收藏".equals(toast()));
		// Cycles the favourites activity through pause and resume, as returning from the deal
		// screen would, so it fetches its lists again.
		back.pause().resume();
		waitUntil(() -> goods.getCount() == 0);
		// Removing the deal leaves the shop favourite in place.
		assertEquals(1, shops.getCount());
	}
}
