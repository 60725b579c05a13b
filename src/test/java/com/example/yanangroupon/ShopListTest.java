/*
 * Tests the shop list screen, opened as a category from the home grid, directly as a type with an
 * id and name, or as 天天特价 with action "tejia". The sub-type and district filters pick from popups,
 * and each check waits for the async reply to refill the list before reading its names. The last
 * test checks which filter bars each kind of list hides.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The shop list of a type (with its filters) or of 天天特价. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	/**
	 * Goes through rows, so list rows that lack the name view are skipped and only shop names are
	 * compared.
	 */
	private static List<String> names(ShopListActivity screen) {
		return rows((ListView) screen.findViewById(R.id.lv_activity_shoplist), R.id.tv_list_item_frag_homediscover_name);
	}

	/**
	 * Opens the list as the home grid would, with action "type" and the "id" and "name" extras,
	 * without going through home.
	 */
	private static ShopListActivity type(String id, String name) {
		return open(ShopListActivity.class, new Intent("type").putExtra("id", id).putExtra("name", name));
	}

	/**
	 * Opens the filter bar's popup and picks a position in it; the area and type popups both use
	 * the list lv_pop_area.
	 */
	private static void pick(ShopListActivity screen, int bar, int position) {
		click(screen, bar);
		((ListView) popup().findViewById(R.id.lv_pop_area)).performItemClick(null, position, position);
	}

	// Home category 美食 opens its shop list; the sub-type 小吃快餐 narrows it; a row opens its shop.
	@Test
	public void categoryListFilteredBySubTypeOpensShop() {
		MainTabActivity main = launch();
		// The grid is used only once the home list has filled, so the home data has loaded before
		// the first cell is tapped.
		waitUntil(() -> ((ListView) main.findViewById(R.id.lv_frag_home)).getCount() > 0);
		GridView cells = (GridView) main.findViewById(R.id.gv_activity_frag_home_one);
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		ShopListActivity shops = follow(main, ShopListActivity.class);
		assertEquals("美食", text(shops, R.id.tv_activity_shoplist_title));
		waitUntil(() -> names(shops).equals(asList("老城羊肉火锅", "安定小吃城")));
		click(shops, R.id.layout_activity_shoplist_type);
		ListView types = (ListView) popup().findViewById(R.id.lv_pop_area);
		// The type popup lists the sub-types of 美食, in this order.
		assertEquals(asList("火锅", "小吃快餐", "西餐"), rows(types, R.id.tv_pop_list));
		types.performItemClick(null, 1, 1);
		assertEquals("小吃快餐", text(shops, R.id.tv_activity_shoplist_type));
		waitUntil(() -> names(shops).equals(asList("安定小吃城")));
		((ListView) shops.findViewById(R.id.lv_activity_shoplist)).performItemClick(null, 1, 0);
		// The position 1 tap opens 安定小吃城, the only shop left, whose id is expected to be "2".
		assertEquals("2", follow(shops, ShopDetailsActivity.class).getIntent().getStringExtra("id"));
	}

	// A district with no merchant of the type shows no data; its 全部 brings the type's merchants back.
	@Test
	public void districtWithNoMatchShowsNoData() {
		launch();
		ShopListActivity shops = type("1", "美食");
		waitUntil(() -> names(shops).size() == 2);
		// Position 17 of the district popup is 余家坪, as the bar's text checked below shows.
		pick(shops, R.id.layout_activity_shoplist_area, 17);
		waitUntil(() -> names(shops).isEmpty());
		assertEquals("无数据", toast());
		assertEquals("余家坪", text(shops, R.id.tv_activity_shoplist_area));
		click(shops, R.id.layout_activity_shoplist_area);
		// 全部 is a separate view in the popup rather than a list row, so it is clicked directly.
		popup().findViewById(R.id.tv_pop_frag_discover_all).performClick();
		waitUntil(() -> names(shops).size() == 2);
	}

	// 天天特价 lists the merchants with a tejia deal, without filters; type 12 has no district filter; back closes.
	@Test
	public void tejiaAndType12HideFilters() {
		launch();
		// Opened with action "tejia" and no extras; the title and the hidden filter bar come from
		// the action alone.
		ShopListActivity tejia = open(ShopListActivity.class, "tejia");
		assertEquals("天天特价", text(tejia, R.id.tv_activity_shoplist_title));
		assertEquals(View.GONE, tejia.findViewById(R.id.layout_activity_shoplist_shaixuan).getVisibility());
		waitUntil(() -> names(tejia).equals(asList("星光影城", "红枣快捷酒店", "秀延河洗车行")));
		// layout_left is the back link; it finishes the screen.
		click(tejia, R.id.layout_left);
		assertTrue(tejia.isFinishing());
		// Type 12 hides only the district bar, while type 1 keeps it visible.
		assertEquals(View.GONE, type("12", "周边游").findViewById(R.id.layout_activity_shoplist_area).getVisibility());
		assertEquals(View.VISIBLE, type("1", "美食").findViewById(R.id.layout_activity_shoplist_area).getVisibility());
	}
}
