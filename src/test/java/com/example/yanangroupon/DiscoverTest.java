/*
 * Tests the merchant list under Robolectric. It covers two-level type filters, a district filter,
 * grade and distance sorts, the 全部 resets, relocation and the load-more footer. The seeded data
 * has nine merchants, the count every unfiltered list waits for. pick opens a filter bar's popup
 * and taps a row by position. The list is read as row texts and waited on until it matches,
 * because each filter change refills it.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yanangroupon.utils.SharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The discover tab (FragDiscover) and AllActivity, which share the layout and its filters. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	private static List<String> names(Activity screen) {
		// Returns the merchant name from each row, in list order.
		return rows((ListView) screen.findViewById(R.id.lv_frag_discover), R.id.tv_list_item_frag_homediscover_name);
	}

	private static MainTabActivity discover() {
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_discover);
		// Nine names mean the unfiltered list has loaded.
		waitUntil(() -> names(main).size() == 9);
		return main;
	}

	/** Opens the popup of a filter bar and taps its row at position. */
	private static void pick(Activity screen, int bar, int list, int position) {
		// The bar's click opens the popup whose list is then tapped.
		click(screen, bar);
		((ListView) popup().findViewById(list)).performItemClick(null, position, position);
	}

	// Discover tab: all merchants; 美食 › 火锅 narrows them to the hot-pot shop; its row opens its details.
	@Test
	public void filterByTwoLevelTypeAndOpenShop() {
		MainTabActivity main = discover();
		// Row 0 of the first level (美食) has sub-types, so it fills the second list instead of
		// filtering.
		pick(main, R.id.layout_frag_discover_type, R.id.lv_pop_frag_discover_type_one, 0);
		ListView two = (ListView) popup().findViewById(R.id.lv_pop_frag_discover_type_two);
		assertEquals(asList("火锅", "小吃快餐", "西餐"), rows(two, R.id.tv_pop_list_item_frag_discover_type_two));
		two.performItemClick(null, 0, 0);
		waitUntil(() -> names(main).equals(asList("老城羊肉火锅")));
		assertEquals("火锅", text(main, R.id.tv_frag_discover_type));
		((ListView) main.findViewById(R.id.lv_frag_discover)).performItemClick(null, 1, 0);
		assertEquals("1", follow(main, ShopDetailsActivity.class).getIntent().getStringExtra("id"));
	}

	// A type without sub-types (电影) applies at once; 全部 lists every merchant again.
	@Test
	public void typeWithoutSubTypesAppliesAtOnceAndAllResets() {
		MainTabActivity main = discover();
		// Row 2 (电影) has no sub-types, so one tap filters the list and sets the label.
		pick(main, R.id.layout_frag_discover_type, R.id.lv_pop_frag_discover_type_one, 2);
		waitUntil(() -> names(main).equals(asList("星光影城")));
		assertEquals("电影", text(main, R.id.tv_frag_discover_type));
		click(main, R.id.layout_frag_discover_type);
		// The popup's 全部 clears the type filter, and all nine merchants come back.
		popup().findViewById(R.id.tv_pop_frag_discover_type).performClick();
		waitUntil(() -> names(main).size() == 9);
		assertEquals("全部", text(main, R.id.tv_frag_discover_type));
	}

	// AllActivity: a district with no merchant shows no data; 全部 brings them back; grade sort orders them; back closes.
	@Test
	public void allMerchantsFilteredByDistrictAndSortedByGrade() {
		launch();
		AllActivity all = open(AllActivity.class, "all");
		waitUntil(() -> names(all).size() == 9);
		// District row 17 is 余家坪, which has no merchant. The list empties and shows the no-data
		// toast.
		pick(all, R.id.layout_frag_discover_area, R.id.lv_pop_area, 17);
		waitUntil(() -> names(all).isEmpty());
		assertEquals("无数据", toast());
		assertEquals("余家坪", text(all, R.id.tv_frag_discover_area));
		click(all, R.id.layout_frag_discover_area);
		popup().findViewById(R.id.tv_pop_frag_discover_all).performClick();
		waitUntil(() -> names(all).size() == 9);
		// Row 0 of the sort popup is 等级优先.
		pick(all, R.id.layout_frag_discover_rank, R.id.lv_pop_area, 0);
		assertEquals("等级优先", text(all, R.id.tv_frag_discover_rank));
		// The grades are compared as strings in reverse order, so "4.8" comes before "4.5".
		// Requiring nine rows keeps a half-filled list from passing.
		waitUntil(() -> {
			List<String> grades = rows((ListView) all.findViewById(R.id.lv_frag_discover), R.id.tv_list_item_frag_homediscover_evaluate);
			List<String> sorted = new ArrayList<String>(grades);
			Collections.sort(sorted, Collections.reverseOrder());
			return grades.size() == 9 && grades.equals(sorted);
		});
		// The title bar's left button closes AllActivity.
		click(all, R.id.layout_left);
		assertTrue(all.isFinishing());
	}

	// AllActivity: a type without sub-types (电影) tapped after one with them (美食) takes their rows away.
	@Test
	public void typeWithoutSubTypesClearsTheSubTypesShown() {
		launch();
		AllActivity all = open(AllActivity.class, "all");
		waitUntil(() -> names(all).size() == 9);
		pick(all, R.id.layout_frag_discover_type, R.id.lv_pop_frag_discover_type_one, 0);
		ListView two = (ListView) popup().findViewById(R.id.lv_pop_frag_discover_type_two);
		assertEquals(3, rows(two, R.id.tv_pop_list_item_frag_discover_type_two).size());
		((ListView) popup().findViewById(R.id.lv_pop_frag_discover_type_one)).performItemClick(null, 2, 2);
		assertEquals(asList(), rows(two, R.id.tv_pop_list_item_frag_discover_type_two));
		waitUntil(() -> names(all).equals(asList("星光影城")));
	}

	// With a stored location, 离我最近 after another filter lists the merchants nearest first, each with its distance.
	@Test
	public void nearestFirstAfterAnotherFilterKeepsDistances() {
		// The fix is written straight into the "login" file under the keys SharePreferences.getMap
		// reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("latitude", "37.1466").putString("longitude", "109.6610").commit();
		MainTabActivity main = discover();
		ListView list = (ListView) main.findViewById(R.id.lv_frag_discover);
		pick(main, R.id.layout_frag_discover_rank, R.id.lv_pop_area, 0);
		// The grade sort comes first, putting 钟山石窟一日游 on top. The nearest sort applied after it
		// must reorder from that state.
		waitUntil(() -> names(main).get(0).equals("钟山石窟一日游"));
		pick(main, R.id.layout_frag_discover_rank, R.id.lv_pop_area, 2);
		waitUntil(() -> names(main).get(0).equals("欢乐时光KTV"));
		assertEquals("离我最近", text(main, R.id.tv_frag_discover_rank));
		assertEquals(asList("欢乐时光KTV", "星光影城", "老城羊肉火锅", "丝路美发沙龙", "安定小吃城", "红枣快捷酒店", "陕北酒水行", "秀延河洗车行", "钟山石窟一日游"), names(main));
		// Distances under 1000 m show in metres, and longer ones in km with one decimal: 720m,
		// then 1.3km.
		assertEquals(asList("0m", "720m", "1.3km", "1.4km", "1.9km", "2.2km", "2.7km", "3.0km", "6.3km"), rows(list, R.id.tv_list_item_frag_homediscover_distance));
	}

	// Relocating asks for a new fix and stores it; "load more" shows its spinner until the list is done.
	@Test
	public void relocateStoresTheFixAndLoadMoreStops() {
		MainTabActivity main = discover();
		// No fix has been stored yet, so the latitude is null.
		assertNull(SharePreferences.getMap(main).get("latitude"));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.1);
		here.setLongitude(109.6);
		// The shadow LocationManager is handed a fix for the relocation below to receive.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		click(main, R.id.layout_frag_discover_location);
		assertEquals("正在定位中...", text(main, R.id.tv_frag_discover_location));
		// The fix is stored as text, so 37.1 comes back as "37.1".
		waitUntil(() -> "37.1".equals(SharePreferences.getMap(main).get("latitude")));
		assertEquals("109.6", SharePreferences.getMap(main).get("longitude"));

		ListView list = (ListView) main.findViewById(R.id.lv_frag_discover);
		// The footer is the adapter's last row, and its first child holds the label.
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		assertEquals("正在加载...", footer.getText().toString());
		// Moving the main looper's clock on two seconds runs whatever was posted for that span.
		// After that the footer shows 查看更多 again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("查看更多", footer.getText().toString());
	}
}
