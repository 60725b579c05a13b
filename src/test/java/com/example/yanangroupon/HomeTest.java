package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.example.yanangroupon.fragment.FragDiscover;
import com.example.yanangroupon.fragment.FragHome;
import com.example.yanangroupon.utils.ImageIndicatorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainTabActivity main;

	/** The app from the launcher, its home page loaded. */
	private ListView home() {
		main = launch();
		ListView list = (ListView) main.findViewById(R.id.lv_frag_home);
		waitUntil(() -> list.getCount() > 0);
		return list;
	}

	private Intent started(Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private Intent cell(int grid, int position) {
		GridView cells = (GridView) main.findViewById(grid);
		cells.performItemClick(cells.getChildAt(position), position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	// The launcher opens the four tabs, the image loader is set up and the home page loads; a tab shows its page.
	@Test
	public void launcherOpensTabsAndHomePage() {
		assertEquals(5, rows(home(), R.id.tv_list_item_frag_homediscover_name).size());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(FragHome.getInstance().isVisible() && FragDiscover.getInstance().isHidden());
		click(main, R.id.rb_activity_maintab_discover);
		waitUntil(() -> FragHome.getInstance().isHidden() && FragDiscover.getInstance().isVisible());
	}

	// Home page: a "guess you like" row opens its shop, a category its shop list, an ad its shop.
	@Test
	public void rowCategoryAndAdOpenTheirScreens() {
		ListView list = home();
		String name = rows(list, R.id.tv_list_item_frag_homediscover_name).get(0);
		list.performItemClick(null, 0, 0);
		ShopDetailsActivity shop = follow(main, ShopDetailsActivity.class);
		waitUntil(() -> name.equals(text(shop, R.id.tv_activity_shopdetails_name)));

		Intent food = cell(R.id.gv_activity_frag_home_one, 0);
		assertEquals("type", food.getAction());
		ShopListActivity shops = open(ShopListActivity.class, food);
		assertEquals("美食", text(shops, R.id.tv_activity_shoplist_title));

		((ImageIndicatorView) main.findViewById(R.id.vp)).getViewPager().getChildAt(0).performClick();
		assertEquals("1", started(ShopDetailsActivity.class).getStringExtra("id"));
	}

	// The grids get the server's type ids and names by position, still show their titles, and 代金券 (13) opens the voucher centre.
	@Test
	public void categoryCellsCarryTheServersTypes() {
		home();
		Intent life = cell(R.id.gv_activity_frag_home_one, 4);
		assertEquals("9", life.getStringExtra("id"));
		assertEquals("生活服务", life.getStringExtra("name"));
		Intent hotel = cell(R.id.gv_activity_frag_home_two, 0);
		assertEquals(ShopListActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals("5", hotel.getStringExtra("id"));
		assertEquals("酒店", hotel.getStringExtra("name"));
		assertEquals("14", cell(R.id.gv_activity_frag_home_two, 5).getStringExtra("id"));
		assertEquals(CouponActivity.class.getName(), cell(R.id.gv_activity_frag_home_two, 4).getComponent().getClassName());
		assertEquals("代金券", rows((GridView) main.findViewById(R.id.gv_activity_frag_home_two), R.id.tv_list_frag_home_topone).get(4));
	}

	// An ad opens shop details for type 1 and deal details for any other type.
	@Test
	public void adsOpenShopOrDealByType() {
		home();
		ImageIndicatorView ads = (ImageIndicatorView) main.findViewById(R.id.vp);
		assertEquals(3, ads.getTotalCount());
		ads.getViewPager().getChildAt(1).performClick();
		assertEquals("5", started(GoodsActivity.class).getStringExtra("id"));
		ads.getViewPager().getChildAt(0).performClick();
		assertEquals("1", started(ShopDetailsActivity.class).getStringExtra("id"));
	}

	// The search bar, the seven pictures and "查看全部" open their screens; the location icon toasts the stored address.
	@Test
	public void entriesOpenTheirScreens() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("address", "子长县老城里").commit();
		home();
		click(main, R.id.tv_frag_home_search);
		started(SearchActivity.class);
		int[] pictures = { R.id.iv_frag_home_meiri_one, R.id.iv_frag_home_meiri_two, R.id.iv_frag_home_tehui_three,
				R.id.iv_frag_home_tehui_four, R.id.iv_frag_home_tejia_five, R.id.iv_frag_home_tejia_six, R.id.iv_frag_home_tejia_seven };
		String[] actions = { "meiri", "meiri", "tehui", "tehui", "tejia", "tejia", "tejia" };
		for (int i = 0; i < pictures.length; i++) {
			click(main, pictures[i]);
			assertEquals(actions[i], started(i < 4 ? GvDetailsActivity.class : ShopListActivity.class).getAction());
		}
		click(main, R.id.btn_frag_home);
		assertEquals("all", started(AllActivity.class).getAction());
		click(main, R.id.iv_frag_home_location);
		assertEquals("当前位置子长县老城里", toast());
	}
}
