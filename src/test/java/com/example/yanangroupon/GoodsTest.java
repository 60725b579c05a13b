/*
 * Exercises the deal details screen. The first test reaches it from a shop, checks its text,
 * follows each link, meets the login wall on buy, then after logging in favourites the deal and
 * buys three through the quantity dialog. The second test pushes the quantity past both bounds
 * while another user buys meanwhile, so the pre-check refuses. The dialog helpers act on the
 * latest dialog, so each dialog step must come after the click that opened it.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.yanangroupon.utils.JsonParse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	/**
	 * Waits until the asynchronously loaded name is non-empty, taken as the sign the deal data has
	 * arrived, and returns the same activity for chaining.
	 */
	private static GoodsActivity loaded(final GoodsActivity goods) {
		waitUntil(() -> text(goods, R.id.tv_activity_goodsdetails_name).length() > 0);
		return goods;
	}

	/**
	 * Reads from ShadowDialog.getLatestDialog, so it only sees the dialog opened last.
	 */
	private static String inDialog(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void tapInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	// Details, shop, hot deals, reviews, links, call; buy needs a login, then the quantity
	// dialog, the pre-check and the payment screen; favourite
	@Test
	public void showsTheDealAndBuysItOnceLoggedIn() {
		ShopDetailsActivity shop = ShopDetailsTest.fromHome();
		tapRow((AdapterView<?>) shop.findViewById(R.id.lv_activity_shopdetails_group), "羊肉火锅双人套餐");
		GoodsActivity goods = loaded(follow(shop, GoodsActivity.class));
		// Collects the text of the whole window once, so a single contains check per expected
		// string covers every section; the failure message prints that text.
		String screen = shown(goods.getWindow().getDecorView());
		for (String s : new String[] { "羊肉火锅双人套餐", "￥68.00", "￥98.00", "剩余：", "使用时间：每天10:00-22:00",
				"团购规则：每桌限用一张，不与其他优惠同享。", "(1)家", "老城羊肉火锅", "子长县老城里东街12号", "热销团购",
				"羊肉新鲜，汤底很香。" }) {
			assertTrue(s + " in\n" + screen, screen.contains(s));
		}
		click(goods, R.id.layout_activity_goodsdetails_imagetext);
		Intent imageText = started(goods, ImageTextActivity.class);
		assertEquals("goods", imageText.getAction());
		assertEquals("1", imageText.getStringExtra("id"));
		click(goods, R.id.layout_activity_goodsdetails_evaluate_more);
		ShopDetailsTest.startedFor(goods, EvaluateListActivity.class, "goods", "1");
		click(goods, R.id.layout_activity_goodsdetails_phone);
		ShopDetailsTest.callsFrom(goods, "0911-7110001");
		AdapterView<?> hot = (AdapterView<?>) goods.findViewById(R.id.gv_activity_goodsdetails);
		hot.performItemClick(null, 0, 0);
		// The hot deals grid shows other deals, so its first cell must not point back at deal 1.
		assertNotEquals("1", started(goods, GoodsActivity.class).getStringExtra("id"));

		click(goods, R.id.btn_activity_goodsdetails);
		// Without a stored login, buy toasts and opens login with the action loginbuy instead of
		// the quantity dialog.
		assertEquals("您还没有登陆呢，赶紧去登陆吧。", toast());
		assertEquals("loginbuy", started(goods, LoginActivity.class).getAction());
		String me = logIn();
		// The deal screen is brought back after the login so that its next clicks act for the new
		// user.
		comeBack(goods);
		click(goods, R.id.layout_activity_goodsdetails_collect);
		waitUntil(() -> "收藏成功".equals(toast()));
		// Checks the server side as well: the user's favourite goods now include this deal.
		assertTrue(get("appMyFavorite_findMyFavoriteMerchantGoodByVipId.action?vipId=" + me).contains("羊肉火锅双人套餐"));

		click(goods, R.id.btn_activity_goodsdetails);
		assertEquals("总价：￥68.00", inDialog(R.id.tv_dialog_activity_goods_total));
		tapInDialog(R.id.iv_dialog_activity_goods_jia);
		tapInDialog(R.id.iv_dialog_activity_goods_jia);
		assertEquals("3", inDialog(R.id.tv_dialog_activity_goods_num));
		// Two taps on plus from 1 give 3, and 3 × 68.00 = 204.00.
		assertEquals("总价：￥204.00", inDialog(R.id.tv_dialog_activity_goods_total));
		tapInDialog(R.id.btn_dialog_activity_goods_sure);
		// The pre-check is asynchronous, so the payment intent is read only once one has been
		// started.
		waitUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
		Intent pay = started(goods, PayOffActivity.class);
		assertEquals("pay", pay.getAction());
		assertEquals("羊肉火锅双人套餐", pay.getStringExtra("name"));
		assertEquals("68.00", pay.getStringExtra("group_price"));
		assertEquals(3, pay.getIntExtra("num", 0));
		assertEquals("1", pay.getStringExtra("merchant_id"));
		assertEquals("1", pay.getStringExtra("object_id"));
		assertEquals("1", pay.getStringExtra("payType"));
		assertEquals(1, pay.getIntExtra("is_physical", -1));
	}

	// The quantity stays within 1 and the stock shown; if the stock has dropped meanwhile (another
	// customer bought one), the pre-check refuses with the server's message and no payment opens
	@Test
	public void quantityStaysWithinTheStockAndABuyOverItIsRefused() throws Exception {
		launch();
		logIn();
		GoodsActivity goods = loaded(open(GoodsActivity.class, new Intent().putExtra("id", "1")));
		// substring(3) drops the three-character label checked in the first test, leaving the
		// count; for 剩余：5 it gives 5.
		int stock = Integer.parseInt(text(goods, R.id.tv_activity_goodsdetails_num).substring(3));
		click(goods, R.id.btn_activity_goodsdetails);
		// Minus at quantity 1 leaves it at 1, the lower bound.
		tapInDialog(R.id.iv_dialog_activity_goods_jian);
		assertEquals("1", inDialog(R.id.tv_dialog_activity_goods_num));
		// stock + 1 taps from 1 would reach stock + 2 without a limit; the assertion below shows
		// the count stops at stock.
		for (int k = 0; k <= stock; k++) {
			tapInDialog(R.id.iv_dialog_activity_goods_jia);
		}
		assertEquals(stock + "", inDialog(R.id.tv_dialog_activity_goods_num));

		// A second, freshly registered user submits and pays for one of deal 1, so the server's
		// stock is now one below what the open dialog allows.
		String phone = newPhone();
		String other = (String) JsonParse.RegisterParse(get("welcome_register.action?username=" + phone + "&code=" + code(phone) + "&password=x")).get("userid");
		String order = new JSONObject(get("appVipOrder_submitVipOrder.action?id=0&type=1&object_id=1&group_num=1&pay_type=2&vip_id=" + other))
				.getJSONObject("pageData").getString("id");
		get("appVipOrder_paySuccess.action?id=" + order);

		// The dialog still offers the old stock, so the server refuses and its message is toasted;
		// no payment screen starts.
		tapInDialog(R.id.btn_dialog_activity_goods_sure);
		waitUntil(() -> "库存不足".equals(toast()));
		assertNull(shadowOf(goods).getNextStartedActivity());
	}
}
