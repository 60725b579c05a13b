package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search by keyword, goods or merchants. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Searches with the button; the keyboard's search action is a separate path, tested below.
	 */
	private static void search(SearchActivity screen, String keyword) {
		((EditText) screen.findViewById(R.id.et_activity_search)).setText(keyword);
		click(screen, R.id.tv_activity_search_search);
	}

	// From the home search bar: goods matching 羊肉 with their sold count, a result opens its deal; then merchants matching 火锅
	// (switched in the category popup, searched from the keyboard), a result opens its shop.
	@Test
	public void searchGoodsThenMerchantsAndOpenResults() {
		MainTabActivity main = launch();
		click(main, R.id.tv_frag_home_search);
		SearchActivity search = follow(main, SearchActivity.class);
		ListView results = (ListView) search.findViewById(R.id.lv_activity_search);
		search(search, "羊肉");
		// The replacement's data has exactly these two goods, in this order.
		waitUntil(() -> rows(results, R.id.tv_list_item_activity_gvdetails_name).equals(asList("羊肉火锅双人套餐", "羊肉火锅四人套餐")));
		// Index 1 is 四人套餐.
		assertEquals("已售：12", rows(results, R.id.tv_list_item_activity_gvdetails_rest).get(1)); // no test buys the 四人套餐
		// Position 1 must open goods id "2".
		results.performItemClick(null, 1, 1);
		assertEquals("2", follow(search, GoodsActivity.class).getIntent().getStringExtra("id"));

		// Position 1 in the category popup switches the kind to 商户.
		click(search, R.id.tv_activity_search_category);
		((ListView) popup().findViewById(R.id.lv_pop_category)).performItemClick(null, 1, 1);
		assertEquals("商户", text(search, R.id.tv_activity_search_category));
		EditText keyword = (EditText) search.findViewById(R.id.et_activity_search);
		keyword.setText("火锅");
		// The keyboard's search action must search just as the button does.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> rows(results, R.id.tv_list_item_frag_homediscover_name).equals(asList("老城羊肉火锅")));
		results.performItemClick(null, 0, 0);
		assertEquals("1", follow(search, ShopDetailsActivity.class).getIntent().getStringExtra("id"));
	}

	// An empty keyword is refused without asking the server; a keyword nothing matches shows no data.
	@Test
	public void emptyKeywordRefusedAndNoMatchShowsNoData() {
		launch();
		SearchActivity search = open(SearchActivity.class, (String) null);
		// Dialogs are counted first. A blank keyword must open no new dialog, so no request is
		// sent.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// A keyword of spaces counts as empty.
		search(search, "  ");
		assertEquals("输入不能为空", toast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		search(search, "不存在的东西");
		waitUntil(() -> "无数据".equals(toast()));
	}

	// Merchants matching nothing after goods matching 羊肉: the goods rows stay shown and still open their deal.
	@Test
	public void rowsShownOpenTheirOwnKindAfterASearchOfTheOtherFindsNothing() {
		launch();
		SearchActivity search = open(SearchActivity.class, (String) null);
		ListView results = (ListView) search.findViewById(R.id.lv_activity_search);
		search(search, "羊肉");
		waitUntil(() -> rows(results, R.id.tv_list_item_activity_gvdetails_name).size() == 2);
		click(search, R.id.tv_activity_search_category);
		((ListView) popup().findViewById(R.id.lv_pop_category)).performItemClick(null, 1, 1);
		search(search, "不存在的东西");
		waitUntil(() -> "无数据".equals(toast()));
		// The list still holds the goods rows, and a tap must open a deal, not a shop.
		results.performItemClick(null, 1, 1);
		assertEquals("2", follow(search, GoodsActivity.class).getIntent().getStringExtra("id"));
	}
}
