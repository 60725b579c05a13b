/*
 * Drives my orders and order details through Robolectric, with the orders made by server requests
 * from PayOffTest's helpers rather than through the buying screens. Each test launches, logs in,
 * creates orders by request (order, recharge, and admin_setOrderStatus to mark one used), then
 * opens MyOrderActivity with the "go" action and checks its rows and the details screen. Outcomes
 * are checked twice: by the toast the screen shows and by reading the orders back from the server.
 * A screen that reports success without changing the server therefore still fails.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.PayOffTest.next;
import static com.example.yanangroupon.PayOffTest.order;
import static com.example.yanangroupon.PayOffTest.orders;
import static com.example.yanangroupon.PayOffTest.recharge;
import static com.example.yanangroupon.PayOffTest.shown;
import static com.example.yanangroupon.PayOffTest.type;
import static com.example.yanangroupon.Screens.click;
import static com.example.yanangroupon.Screens.get;
import static com.example.yanangroupon.Screens.open;
import static com.example.yanangroupon.Screens.text;
import static com.example.yanangroupon.Screens.toast;
import static com.example.yanangroupon.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My orders (current and past) and order details: cancel, refund, review. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	// An unpaid order opened from my orders shows 未支付; 取消订单, confirmed, removes it
	@Test
	public void cancelUnpaidOrder() {
		Screens.launch();
		String uid = Screens.logIn();
		// pay_type 2 leaves the order unpaid, which is why the details button reads 取消订单 here
		// rather than leading to a refund.
		order(uid, "2");
		OrderDetailsActivity details = details(open(MyOrderActivity.class, "go"), R.id.lv_frag_myorder_now);
		assertEquals("未支付", text(details, R.id.activity_orderdetails_ordertype));
		assertEquals("取消订单", text(details, R.id.btn_activity_orderdetails_cancel));
		// The same button id opens a confirm dialog for an unpaid order and a refund-reason dialog
		// for a paid one, so the order's status decides which dialog appears.
		click(details, R.id.btn_activity_orderdetails_cancel);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cancel request completes after the click returns, so the server is read only once
		// the toast confirms it finished.
		waitUntil(() -> "取消订单成功".equals(toast()));
		assertFalse(orders(uid).contains("orderInfo"));
	}

	// A paid order's 去退款 sends the reason; the order waits for the refund (退款中)
	@Test
	public void refundPaidOrder() {
		Screens.launch();
		String uid = Screens.logIn();
		// 100 covers the 68.00 deal, so pay_type 1 pays from the balance and the order starts as
		// 已支付.
		recharge(uid, "100");
		order(uid, "1");
		OrderDetailsActivity details = details(open(MyOrderActivity.class, "go"), R.id.lv_frag_myorder_now);
		assertEquals("已支付", text(details, R.id.activity_orderdetails_ordertype));
		click(details, R.id.btn_activity_orderdetails_cancel);
		Dialog refund = ShadowDialog.getLatestDialog();
		((EditText) refund.findViewById(R.id.et_dialog_activity_orderdetails_content)).setText("不想去了");
		refund.findViewById(R.id.btn_dialog_activity_orderdetails_sure).performClick();
		waitUntil(() -> "已提交退款申请，请等待后台审核".equals(toast()));
		String now = orders(uid);
		// Status 6 and the typed reason must both be on the order; the whole reply is the failure
		// message, so a failure prints what the server returned.
		assertTrue(now, now.contains("\"status\":\"6\"") && now.contains("\"refund_msg\":\"不想去了\""));
	}

	// An order the merchant finished is in past orders with 去评价; a grade is asked for, then the review is saved;
	// its refund is refused as used
	@Test
	public void reviewFinishedOrder() {
		Screens.launch();
		String uid = Screens.logIn();
		recharge(uid, "100");
		get("admin_setOrderStatus.action?id=" + order(uid, "1") + "&status=5");
		// The admin request above set the order to status 5, which moves it out of the current
		// list and into past orders.
		MyOrderActivity orders = open(MyOrderActivity.class, "go");
		click(orders, R.id.rb_activity_myorder_old);
		ListView lv = (ListView) orders.findViewById(R.id.lv_frag_myorder_old);
		// Exactly one row: the single order this test made.
		waitUntil(() -> lv.getCount() == 1);
		// A null convertView makes the adapter build a fresh row, so its texts come straight from
		// the adapter's binding of item 0.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("订单状态：已使用", shown(row, R.id.tv_list_item_activity_myorder_old_ordertype));
		row.findViewById(R.id.btn_list_item_activity_myorder_old_evaluate).performClick();
		EvaluateActivity evaluate = next(orders, EvaluateActivity.class);
		type(evaluate, R.id.et_activity_evaluate, "味道很好&实惠#" + uid);
		click(evaluate, R.id.btn_activity_evaluate_submit);
		// The first submit has text but no rating and is refused; the rating is set only after, so
		// both the missing-grade check and a real submit are covered.
		assertEquals("给个等级呗", toast());
		((RatingBar) evaluate.findViewById(R.id.rb_activity_evaluate)).setRating(4);
		click(evaluate, R.id.btn_activity_evaluate_submit);
		waitUntil(() -> "评价成功".equals(toast()));
		// The review text carries the uid, so this search of deal 1's reviews finds this run's
		// review and not one left by another test.
		assertTrue(get("appEvaluate_findEvaluateByMerchantGoodId.action?merchant_good_id=1").contains("味道很好&实惠#" + uid));
		// The past list still holds its one row, so details() can open the used order from it.
		OrderDetailsActivity details = details(orders, R.id.lv_frag_myorder_old);
		click(details, R.id.btn_activity_orderdetails_cancel);
		assertEquals("已消费，退款请联系客服", toast());
	}

	// A points exchange the merchant marks used is in past orders without 去评价, also in a row another used order had
	@Test
	public void usedPointsExchangeHasNoReview() {
		Screens.launch();
		String uid = Screens.logIn();
		recharge(uid, "100");
		get("admin_setOrderStatus.action?id=" + order(uid, "1") + "&status=5");
		// A type 3 order for object 1 is the points exchange that row 0 later shows as 5元话费充值卡;
		// its id is cut from the reply with the same regex order() uses.
		String card = get("appVipOrder_submitVipOrder.action?vip_id=" + uid + "&type=3&object_id=1&group_num=1&is_physical=1"
				+ "&address_id=0&offset_money=0.00&pay_type=o&vipVouchersInfoIdStr=&id=0");
		get("admin_setOrderStatus.action?id=" + card.replaceAll(".*?\"id\":\"(\\d+)\".*", "$1") + "&status=5");
		MyOrderActivity orders = open(MyOrderActivity.class, "go");
		click(orders, R.id.rb_activity_myorder_old);
		ListView lv = (ListView) orders.findViewById(R.id.lv_frag_myorder_old);
		// Two rows: the used deal and the used exchange.
		waitUntil(() -> lv.getCount() == 2);
		// Row 1, the deal, is built first so that its view, with 去评价 visible, can be handed back
		// as a recycled row.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_list_item_activity_myorder_old_evaluate).getVisibility());
		// Passing the previous row as convertView checks that the adapter hides 去评价 even on a
		// reused view where it was shown.
		row = lv.getAdapter().getView(0, row, lv);
		assertEquals("5元话费充值卡", shown(row, R.id.tv_list_item_activity_myorder_old_name));
		assertEquals(View.GONE, row.findViewById(R.id.btn_list_item_activity_myorder_old_evaluate).getVisibility());
	}

	/** Opens the details of the first order in my orders' list. */
	private static OrderDetailsActivity details(MyOrderActivity orders, int list) {
		// Waits for exactly one row, so it suits only a list holding the single order a test made;
		// clicking position 0 opens that order's details.
		ListView lv = (ListView) orders.findViewById(list);
		waitUntil(() -> lv.getCount() == 1);
		lv.performItemClick(null, 0, 0);
		return next(orders, OrderDetailsActivity.class);
	}
}
