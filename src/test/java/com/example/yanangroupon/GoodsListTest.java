/*
 * Opens the two goods lists reached from home-page pictures and checks each title and its ordered
 * row names against the test server's data. The daily list also checks the first row's price and
 * that a row click starts the deal screen with that row's id.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The meiri and tehui goods lists (GvDetailsActivity) of the home page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

	// The meiri picture lists the day's deals, a row opens its deal; the tehui picture lists the offers.
	@Test
	public void meiriAndTehuiListTheirDeals() {
		MainTabActivity main = launch();
		click(main, R.id.iv_frag_home_meiri_one);
		GvDetailsActivity meiri = follow(main, GvDetailsActivity.class);
		assertEquals("每日推荐", text(meiri, R.id.tv_activity_gvdetails_title));
		ListView deals = (ListView) meiri.findViewById(R.id.lv_activity_gvitem);
		// Rows arrive asynchronously, so the wait compares the full ordered list of names rather
		// than a count.
		waitUntil(() -> rows(deals, R.id.tv_list_item_activity_gvdetails_name).equals(asList("羊肉火锅双人套餐", "陕北小吃拼盘", "陕北红枣酒一箱")));
		assertEquals("￥68.00", rows(deals, R.id.tv_list_item_activity_gvdetails_nowprice).get(0));
		// Position 2 is the third row, whose deal is expected to carry id 9.
		deals.performItemClick(null, 2, 2);
		assertEquals("9", follow(meiri, GoodsActivity.class).getIntent().getStringExtra("id"));

		click(main, R.id.iv_frag_home_tehui_four);
		GvDetailsActivity tehui = follow(main, GvDetailsActivity.class);
		assertEquals("特惠", text(tehui, R.id.tv_activity_gvdetails_title));
		ListView offers = (ListView) tehui.findViewById(R.id.lv_activity_gvitem);
		waitUntil(() -> rows(offers, R.id.tv_list_item_activity_gvdetails_name).equals(asList("羊肉火锅四人套餐", "KTV欢唱三小时", "洗剪吹套餐")));
	}
}
