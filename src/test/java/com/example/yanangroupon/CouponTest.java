/*
 * Tests the voucher screens under Robolectric. The centre lists vouchers grouped by merchant. A
 * voucher's details show prices, terms, shops and times. Buying while logged out goes to login,
 * and after login a tap sends the payment intent. The quantity buttons stop at 1 and at the stock.
 * details() launches the main screen and opens a voucher by id. loaded() treats a non-empty name
 * as the sign that the voucher's data is in.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.example.yanangroupon.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	private static CouponDetailsActivity details(String id) {
		launch();
		return loaded(open(CouponDetailsActivity.class, new Intent().putExtra("id", id)));
	}

	private static CouponDetailsActivity loaded(final CouponDetailsActivity voucher) {
		waitUntil(() -> text(voucher, R.id.tv_activity_coupondetails_name).length() > 0);
		return voucher;
	}

	// The voucher centre lists vouchers by merchant; a voucher's details and the shops where
	// it is valid; buying needs a login: after logging in from the buy button, the next tap buys
	// (the pre-check, then the payment screen for the quantity chosen)
	@Test
	public void listsVouchersByMerchantAndBuysOneOnceLoggedIn() {
		final MainTabActivity main = launch();
		final AdapterView<?> home = (AdapterView<?>) main.findViewById(R.id.lv_frag_home);
		waitUntil(() -> home.getCount() > 0);
		// The grid cell labelled 代金券 opens the voucher centre.
		tapRow((AdapterView<?>) main.findViewById(R.id.gv_activity_frag_home_two), "代金券");
		final CouponActivity centre = follow(main, CouponActivity.class);
		final ViewGroup shops = (ViewGroup) centre.findViewById(R.id.layout_activity_coupon);
		waitUntil(() -> shops.getChildCount() > 0);
		AdapterView<?> shop = null;
		for (int i = 0; i < shops.getChildCount(); i++) {
			// Each merchant's block in the centre is found by the text it shows, which starts with
			// the merchant's name.
			if (shown(shops.getChildAt(i)).startsWith("安定小吃城")) {
				shop = (AdapterView<?>) shops.getChildAt(i);
			}
		}
		assertEquals(2, shop.getCount());// its header and its one voucher
		tapRow(shop, "满50享9折券");
		CouponDetailsActivity voucher = loaded(follow(centre, CouponDetailsActivity.class));
		String screen = shown(voucher.getWindow().getDecorView());
		for (String s : new String[] { "满50享9折券", "￥5", "￥10", "小吃城满折券", "消费满50元打9折。",
				"其他须知：安定小吃城全部菜品", "(1)家", "安定小吃城", "子长县安定东路88号" }) {
			assertTrue(s + " in\n" + screen, screen.contains(s));
		}
		// Both the start and the end of the validity period must be full four-digit-year dates.
		assertTrue(text(voucher, R.id.tv_activity_coupondetails_validtime).matches("有效期:\\d{4}-\\d\\d-\\d\\d~\\d{4}-\\d\\d-\\d\\d"));

		click(voucher, R.id.btn_activity_coupondetails);
		assertEquals("您还没有登陆呢，赶紧去登陆吧。", toast());
		LoginActivity login = follow(voucher, LoginActivity.class);
		// The login screen is opened with the action "loginbuy", which marks a login that started
		// from buying.
		assertEquals("loginbuy", login.getIntent().getAction());
		String phone = newPhone();
		get("welcome_register.action?username=" + phone + "&code=" + code(phone) + "&password=" + MD5.MD5Encode("123456"));
		((EditText) login.findViewById(R.id.et_activity_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_activity_login_pwd)).setText("123456");
		click(login, R.id.btn_activity_login_login);
		waitUntil(login::isFinishing);
		// Back on the same details screen, the next buy tap must go through now that a user is
		// logged in.
		comeBack(voucher);

		// One tap on + takes the quantity from 1 to 2, which is the num expected in the intent
		// below.
		click(voucher, R.id.iv_dialog_activity_goods_jia);
		click(voucher, R.id.btn_activity_coupondetails);
		waitUntil(() -> shadowOf(voucher).peekNextStartedActivity() != null);
		// A voucher goes to payment with payType "2" and is_physical 1, unlike the goods order in
		// the address tests ("1" and 0). Its price is the ￥5 shown on the details screen.
		Intent pay = started(voucher, PayOffActivity.class);
		assertEquals("pay", pay.getAction());
		assertEquals("满50享9折券", pay.getStringExtra("name"));
		assertEquals("5", pay.getStringExtra("group_price"));
		assertEquals(2, pay.getIntExtra("num", 0));
		assertEquals("2", pay.getStringExtra("merchant_id"));
		assertEquals("2", pay.getStringExtra("object_id"));
		assertEquals("2", pay.getStringExtra("payType"));
		assertEquals(1, pay.getIntExtra("is_physical", -1));
	}

	// The −/+ buttons stop at 1 and at the stock, and each makes the other usable again
	@Test
	public void quantityButtonsStopAtTheBoundsAndReenableEachOther() {
		CouponDetailsActivity voucher = details("2");
		// substring(3) drops the three-character label before the stock number.
		int stock = Integer.parseInt(text(voucher, R.id.tv_activity_coupondetails_num).substring(3));
		View minus = voucher.findViewById(R.id.iv_dialog_activity_goods_jian);
		View plus = voucher.findViewById(R.id.iv_dialog_activity_goods_jia);
		// − at 1 leaves the quantity at 1 and makes − unclickable.
		minus.performClick();
		assertFalse(minus.isClickable());
		assertEquals("1", text(voucher, R.id.tv_dialog_activity_goods_num));
		plus.performClick();
		assertTrue(minus.isClickable());
		// Starting from 2, stock more taps always reach the cap, and the last taps press against
		// it.
		for (int k = 1; k <= stock; k++) {
			plus.performClick();
		}
		assertFalse(plus.isClickable());
		assertEquals(stock + "", text(voucher, R.id.tv_dialog_activity_goods_num));
		// One − step down from the stock makes + usable again.
		minus.performClick();
		assertTrue(plus.isClickable());
		assertEquals(stock - 1 + "", text(voucher, R.id.tv_dialog_activity_goods_num));
	}

	// A voucher that did not load (gone): + leaves the quantity at 1
	@Test
	public void plusOnAVoucherThatDidNotLoadLeavesOne() {
		launch();
		CouponDetailsActivity voucher = open(CouponDetailsActivity.class, new Intent().putExtra("id", "99"));
		// Voucher 99 does not load, and the screen says so in a toast.
		waitUntil(() -> "当前无数据".equals(toast()));
		click(voucher, R.id.iv_dialog_activity_goods_jia);
		assertEquals("1", text(voucher, R.id.tv_dialog_activity_goods_num));
	}

	// A voucher without validity or buying times (null) shows them as unlimited
	@Test
	public void aVoucherWithoutTimesShowsThemUnlimited() {
		// Voucher 1 has no validity or buying times, so both show as unlimited.
		CouponDetailsActivity voucher = details("1");
		assertEquals("有效期:无限制", text(voucher, R.id.tv_activity_coupondetails_validtime));
		assertEquals("抢购时间:无限制", text(voucher, R.id.tv_activity_coupondetails_buytime));
	}
}
