/*
 * Checks that a shop's and a deal's all-reviews and picture-and-text screens show the content the
 * server holds for them. The shop is reached from the first page of the home ad pager and the deal
 * from the shop's list. Each screen is then checked by showsReviews or showsPictures. A separate
 * test opens deal 2's picture-and-text page directly and expects its texts with no pictures
 * listed.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.example.yanangroupon.utils.ImageIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** All reviews (EvaluateListActivity) and picture-and-text (ImageTextActivity) of a shop or a deal. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	/**
	 * Both the shop and the deal are expected to list these two reviews; the check is containsAll,
	 * so other reviews may appear too.
	 */
	private static final List<String> SEED_REVIEWS = Arrays.asList("羊肉新鲜，汤底很香。", "人多要排队，味道不错。");

	private static void showsReviews(EvaluateListActivity reviews) {
		// Waits until the content texts of the list's rows, collected by Screens.rows, include
		// both seeded reviews.
		waitUntil(() -> rows((ListView) reviews.findViewById(R.id.lv), R.id.tv_list_item_activity_shopdetails_evaluate_content).containsAll(SEED_REVIEWS));
	}

	private static ImageTextActivity showsPictures(ImageTextActivity page, String title, String name) {
		assertEquals(title, text(page, R.id.tv_activity_imagetext_title));
		waitUntil(() -> name.equals(text(page, R.id.tv_header_activity_imagetext_name)));
		// The hot-pot shop and its double set each list five picture entries.
		assertEquals(5, ((ListView) page.findViewById(R.id.lv_activity_imagetext)).getAdapter().getCount());
		return page;
	}

	// The hot-pot shop (home ad) and its double set: all reviews and picture-and-text of each.
	@Test
	public void reviewsAndPicturesOfShopAndDeal() {
		MainTabActivity main = launch();
		// The pager is filled only after loading, so the test waits for at least one page before
		// clicking page 0.
		waitUntil(() -> ((ImageIndicatorView) main.findViewById(R.id.vp)).getTotalCount() > 0);
		((ImageIndicatorView) main.findViewById(R.id.vp)).getViewPager().getChildAt(0).performClick();
		ShopDetailsActivity shop = follow(main, ShopDetailsActivity.class);
		click(shop, R.id.layout_activity_shopdetails_more);
		showsReviews(follow(shop, EvaluateListActivity.class));
		click(shop, R.id.layout_activity_shopdetails_imagetext);
		ImageTextActivity shopPage = showsPictures(follow(shop, ImageTextActivity.class), "商家图文详情", "商家名称：老城羊肉火锅");
		assertEquals("商家地址：子长县老城里东街12号", text(shopPage, R.id.tv_header_activity_imagetext_group_rules));

		ListView deals = (ListView) shop.findViewById(R.id.lv_activity_shopdetails_group);
		waitUntil(() -> deals.getCount() > 1);
		// Position 1 is the double set checked below; the wait for more than one row makes that
		// position exist.
		deals.performItemClick(null, 1, 1);
		GoodsActivity deal = follow(shop, GoodsActivity.class);
		click(deal, R.id.layout_activity_goodsdetails_evaluate_more);
		showsReviews(follow(deal, EvaluateListActivity.class));
		click(deal, R.id.layout_activity_goodsdetails_imagetext);
		ImageTextActivity dealPage = showsPictures(follow(deal, ImageTextActivity.class), "商品图文详情", "商品名称：羊肉火锅双人套餐");
		assertEquals("团购规则：每桌限用一张，不与其他优惠同享。", text(dealPage, R.id.tv_header_activity_imagetext_group_rules));
	}

	// A deal without pictures still shows its name, information and rules.
	@Test
	public void dealWithoutPicturesShowsItsTexts() {
		launch();
		ImageTextActivity page = open(ImageTextActivity.class, new Intent("goods").putExtra("id", "2"));
		waitUntil(() -> "商品名称：羊肉火锅四人套餐".equals(text(page, R.id.tv_header_activity_imagetext_name)));
		assertEquals("商品信息：羊肉两份、羊排一份、时蔬、主食。", text(page, R.id.tv_header_activity_imagetext_good_info));
		ListView pictures = (ListView) page.findViewById(R.id.lv_activity_imagetext);
		// Either no adapter was set or it is empty; both count as a page with no pictures.
		assertTrue(pictures.getAdapter() == null || pictures.getAdapter().getCount() == 0);
	}
}
