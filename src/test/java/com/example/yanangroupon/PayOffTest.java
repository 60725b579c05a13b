/*
 * Covers the payment screen PayOffActivity: reaching it from a deal, from an unpaid order or
 * directly with a deal's extras, paying by balance or UnionPay, choosing an address and vouchers,
 * and checking the outcome on the server. UnionPay's screen never really pays;
 * PayActivity.answerPaidForTests decides what it reports, and each test passes its result back to
 * PayOffActivity by hand with receiveResult. The static helpers at the bottom are also imported by
 * OrdersTest, so changing their requests or return values affects both classes.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.click;
import static com.example.yanangroupon.Screens.get;
import static com.example.yanangroupon.Screens.open;
import static com.example.yanangroupon.Screens.text;
import static com.example.yanangroupon.Screens.toast;
import static com.example.yanangroupon.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.domain.ItemCoupon;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Paying a new order and an unpaid one in PayOffActivity; the rules the payment rests on. */
@RunWith(RobolectricTestRunner.class)
public class PayOffTest {

	/**
	 * Resets the UnionPay answer after every test, so a test that set it to paid does not carry
	 * that answer into the next one.
	 */
	@After
	public void unpaid() {
		PayActivity.answerPaidForTests(false);
	}

	// A deal's buy opens the payment with its details and total; paid by balance, my orders show it paid
	@Test
	public void dealPaidByBalanceOpensMyOrders() {
		Screens.launch();
		String uid = Screens.logIn();
		// 100 recharged against the 68.00 deal leaves the 32.00 checked at the end.
		recharge(uid, "100");
		GoodsActivity goods = open(GoodsActivity.class, new Intent().putExtra("id", "1"));
		waitUntil(() -> text(goods, R.id.tv_activity_goodsdetails_name).length() > 0);
		click(goods, R.id.btn_activity_goodsdetails);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_activity_goods_sure).performClick();
		PayOffActivity pay = next(goods, PayOffActivity.class);
		// The balance appears only after the screen loads it, so this wait also proves the
		// recharge reached the server before paying.
		waitUntil(() -> text(pay, R.id.tv_activity_payoff_account_balance).equals("账户余额：100.00元"));
		assertEquals("羊肉火锅双人套餐", text(pay, R.id.tv_activity_payoff_name));
		assertEquals("合计：¥68.00", text(pay, R.id.tv_activity_payoff_total));
		click(pay, R.id.btn_activity_payoff_sure);
		MyOrderActivity orders = next(pay, MyOrderActivity.class);
		assertEquals("支付成功", toast());
		ListView lv = (ListView) orders.findViewById(R.id.lv_frag_myorder_now);
		waitUntil(() -> lv.getCount() == 1);
		assertEquals("订单状态：已支付", shown(lv.getAdapter().getView(0, null, lv), R.id.tv_list_item_activity_myorder_ordertype));
		// 100.00 minus the 68.00 total is 32.00, so exactly one deal was charged.
		assertTrue(get("welcome_getVipById.action?id=" + uid).contains("\"account_balance\":\"32.00\""));
	}

	// An order left unpaid shows 未付款 in my orders; its 去付款 pays that same order
	@Test
	public void unpaidOrderPaidFromMyOrders() {
		Screens.launch();
		String uid = Screens.logIn();
		recharge(uid, "100");
		// pay_type 2 makes an unpaid order, listed as 未付款.
		order(uid, "2");
		MyOrderActivity orders = open(MyOrderActivity.class, "go");
		ListView lv = (ListView) orders.findViewById(R.id.lv_frag_myorder_now);
		waitUntil(() -> lv.getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("订单状态：未付款", shown(row, R.id.tv_list_item_activity_myorder_ordertype));
		row.findViewById(R.id.btn_list_item_activity_myorder_pay).performClick();
		// The row's 去付款 opens the payment for that order with the same 68.00 total.
		PayOffActivity pay = next(orders, PayOffActivity.class);
		assertEquals("合计：¥68.00", text(pay, R.id.tv_activity_payoff_total));
		click(pay, R.id.btn_activity_payoff_sure);
		next(pay, MyOrderActivity.class);
		String now = orders(uid);
		// Counting orderInfo keys proves paying from the row reused the unpaid order instead of
		// submitting a second one, and status 2 marks it paid.
		assertEquals(now, 1, now.split("orderInfo").length - 1);
		assertTrue(now, now.contains("\"status\":\"2\""));
	}

	// A physical deal without an address is refused; one is added from the payment, another chosen; the chosen one is sent, paid by UnionPay
	@Test
	public void physicalDealNeedsAnAddress() {
		Screens.launch();
		String uid = Screens.logIn();
		// Opened straight with deal 9's extras rather than through GoodsActivity; the wait is for
		// the add-address row, shown while the user has no address.
		PayOffActivity pay = open(PayOffActivity.class, deal("9", "168.00", 0));
		waitUntil(() -> pay.findViewById(R.id.layout_activity_payoff_add).getVisibility() == View.VISIBLE);
		click(pay, R.id.btn_activity_payoff_sure);
		assertEquals("您还没有收货地址，去添加收货地址吧", toast());
		click(pay, R.id.layout_activity_payoff_add);
		CreateAddressActivity add = next(pay, CreateAddressActivity.class);
		type(add, R.id.et_activity_createaddress_name, "张三" + uid);
		type(add, R.id.et_activity_createaddress_phone, "13900001111");
		type(add, R.id.et_activity_createaddress_provincecity, "陕西延安");
		type(add, R.id.et_activity_createaddress_addressdetaile, "子长县东街1号");
		type(add, R.id.et_activity_createaddress_postcode, "717300");
		click(add, R.id.btn_activity_createaddress_save);
		// Saving returns to the payment, which then shows the new address; the uid suffix keeps
		// the name unique to this run.
		waitUntil(() -> text(pay, R.id.tv_activity_payoff_address_name).equals("收货人：张三" + uid));
		get("appVipAddress_saveVipAddress.action?vipId=" + uid + "&name=LiSi" + uid + "&phone=1&provinceCity=a&addressDetaile=b&postcode=1");
		// A second address was saved straight on the server, so the chooser lists two and the test
		// can switch to the one not selected.
		click(pay, R.id.layout_activity_payoff_address);
		AddressActivity choose = next(pay, AddressActivity.class);
		ListView lv = (ListView) choose.findViewById(R.id.lv_activity_address);
		waitUntil(() -> lv.getCount() == 2);
		// The list's order is not assumed: the loop clicks whichever of the two rows is named
		// LiSi.
		for (int i = 0; i < 2; i++) {
			if (((Address) lv.getItemAtPosition(i)).getName().startsWith("LiSi")) {
				lv.performItemClick(null, i, i);
			}
		}
		waitUntil(() -> text(pay, R.id.tv_activity_payoff_address_name).equals("收货人：LiSi" + uid));
		((RadioButton) pay.findViewById(R.id.rb_activity_payoff_upomp)).setChecked(true);
		// Makes PayActivity report a paid result; @After sets it back.
		PayActivity.answerPaidForTests(true);
		click(pay, R.id.btn_activity_payoff_sure);
		PayActivity up = next(pay, PayActivity.class);
		// Robolectric does not deliver PayActivity's result on its own, so it is passed to
		// PayOffActivity with the intent, result code and data PayActivity set.
		shadowOf(pay).receiveResult(up.getIntent(), shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		next(pay, MyOrderActivity.class);
		String now = orders(uid);
		// Status 2 with the LiSi name in the order shows that the address chosen later, not the
		// first one added, was sent.
		assertTrue(now, now.contains("\"status\":\"2\"") && now.contains("LiSi" + uid));
	}

	// A balance short of the total is refused: nothing is paid, no order is made, the payment stays open
	@Test
	public void balanceShortOfTotalIsRefused() {
		Screens.launch();
		String uid = Screens.logIn();
		// 50 is less than the 68.00 total.
		recharge(uid, "50");
		PayOffActivity pay = open(PayOffActivity.class, deal("1", "68.00", 1));
		click(pay, R.id.btn_activity_payoff_sure);
		waitUntil(() -> "支付失败".equals(toast()));
		// No started activity and no finishing mean the payment screen stayed open after the
		// refusal.
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		// The balance is still the full 50.00 and no order exists, so nothing was charged and
		// nothing was created.
		assertTrue(get("welcome_getVipById.action?id=" + uid).contains("\"account_balance\":\"50.00\""));
		assertFalse(orders(uid).contains("orderInfo"));
	}

	// UnionPay left unpaid: the order stays unpaid; paying again (by balance) pays that same order, not a new one
	@Test
	public void unionPayLeftUnpaidKeepsTheOrder() {
		Screens.launch();
		String uid = Screens.logIn();
		recharge(uid, "100");
		PayOffActivity pay = open(PayOffActivity.class, deal("1", "68.00", 1));
		((RadioButton) pay.findViewById(R.id.rb_activity_payoff_upomp)).setChecked(true);
		click(pay, R.id.btn_activity_payoff_sure);
		PayActivity up = next(pay, PayActivity.class);
		// The unpaid result is handed back here; the order it submitted stays at status 1.
		shadowOf(pay).receiveResult(up.getIntent(), shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		assertEquals("支付未完成，订单未付款", toast());
		assertTrue(orders(uid).contains("\"status\":\"1\""));
		((RadioButton) pay.findViewById(R.id.rb_activity_payoff_balance)).setChecked(true);
		// Switching to balance on the same screen must pay the order already submitted; the
		// orderInfo count of 1 below proves no second order was made.
		click(pay, R.id.btn_activity_payoff_sure);
		next(pay, MyOrderActivity.class);
		String now = orders(uid);
		assertEquals(now, 1, now.split("orderInfo").length - 1);
		assertTrue(now, now.contains("\"status\":\"2\""));
	}

	// Vouchers bought from their details, chosen in ChooseCouponActivity: an amount off and a discount rate change the total sent
	@Test
	public void voucherDeductionChangesTheTotalSent() {
		Screens.launch();
		String uid = Screens.logIn();
		// 300 has to cover buying both vouchers and then the 136.00 order.
		recharge(uid, "300");
		// Vouchers 1 and 3 are bought through their own detail screens, so the user owns them
		// before the chooser lists them.
		for (String voucher : new String[] { "1", "3" }) {
			CouponDetailsActivity details = open(CouponDetailsActivity.class, new Intent().putExtra("id", voucher));
			waitUntil(() -> text(details, R.id.tv_activity_coupondetails_name).length() > 0);
			click(details, R.id.btn_activity_coupondetails);
			PayOffActivity buy = next(details, PayOffActivity.class);
			click(buy, R.id.btn_activity_payoff_sure);
			next(buy, MyOrderActivity.class);
		}
		// num 2 makes the subtotal 2 × 68.00 = 136.00.
		PayOffActivity pay = open(PayOffActivity.class, deal("1", "68.00", 1).putExtra("num", 2));
		choose(pay, "满100减20券");
		// 满100减20券: 136.00 is at least 100, so 20 off gives 116.00.
		assertEquals("合计：¥116.00", text(pay, R.id.tv_activity_payoff_total));
		choose(pay, "全场8.5折券");
		// The 8.5折 voucher replaces the first rather than stacking: 136.00 × 0.15 = 20.40 off, so
		// 115.60 is the pay_money checked below.
		assertEquals("-¥20.40", text(pay, R.id.tv_activity_payoff_coupon_money));
		click(pay, R.id.btn_activity_payoff_sure);
		next(pay, MyOrderActivity.class);
		assertTrue(orders(uid).contains("\"pay_money\":\"115.60\""));
	}

	/**
	 * Opens the chooser, clicks each row whose name equals voucher, then passes the chooser's
	 * result back to the payment; a name not in the list clicks nothing.
	 */
	private static void choose(PayOffActivity pay, String voucher) {
		click(pay, R.id.layout_activity_payoff_coupon);
		ChooseCouponActivity choose = next(pay, ChooseCouponActivity.class);
		ListView lv = (ListView) choose.findViewById(R.id.lv);
		for (int i = 0; i < lv.getCount(); i++) {
			if (((ItemCoupon) lv.getItemAtPosition(i)).getName().equals(voucher)) {
				lv.performItemClick(null, i, i);
			}
		}
		shadowOf(pay).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	/** The payment a deal's buy opens (GoodsActivity's extras). */
	static Intent deal(String id, String price, int isPhysical) {
		// Builds the extras GoodsActivity passes; merchant 7 goes with object 9 and merchant 1
		// with any other id, is_physical is sent as an int and the price as a string.
		return new Intent("pay").putExtra("name", "团购" + id).putExtra("group_price", price).putExtra("num", 1)
				.putExtra("merchant_id", id.equals("9") ? "7" : "1").putExtra("object_id", id).putExtra("payType", "1")
				.putExtra("is_physical", isPhysical);
	}

	/** Waits until from has started a screen, then opens it. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// peekNextStartedActivity leaves the started intent in place for Screens.follow to take.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return Screens.follow(from, screen);
	}

	/** A paid recharge, as WXPayEntryActivity reports it. */
	static void recharge(String uid, String money) {
		get("appMyWalletInfo_saveMyWalletInfo.action?vipId=" + uid + "&money=" + money);
	}

	/** One 羊肉火锅双人套餐 (68.00) ordered by pay_type (1 balance: paid, 2 WeChat: unpaid); returns its id. */
	static String order(String uid, String payType) {
		// type 1 with object 1 is the 68.00 deal; pay_type is the only part callers vary.
		String reply = get("appVipOrder_submitVipOrder.action?vip_id=" + uid + "&type=1&object_id=1&group_num=1&is_physical=1"
				+ "&address_id=0&offset_money=0.00&pay_type=" + payType + "&vipVouchersInfoIdStr=&id=0");
		// Cuts the reply down to the digits of its first "id" field; a reply with no such field
		// comes back unchanged.
		return reply.replaceAll(".*?\"id\":\"(\\d+)\".*", "$1");
	}

	/** The replacement's current orders of the user, as JSON. */
	static String orders(String uid) {
		// Callers search this reply as text for keys such as orderInfo, status, refund_msg and
		// pay_money rather than parsing it.
		return get("appVipOrder_findNowVipOrderByVipId.action?vip_id=" + uid);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** A list row's text. */
	static String shown(View row, int id) {
		// Casts to TextView, so id must name a TextView inside the row.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
