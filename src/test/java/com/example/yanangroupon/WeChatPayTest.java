package com.example.yanangroupon;

import static com.example.yanangroupon.PayOffTest.deal;
import static com.example.yanangroupon.PayOffTest.next;
import static com.example.yanangroupon.PayOffTest.orders;
import static com.example.yanangroupon.PayOffTest.type;
import static com.example.yanangroupon.Screens.click;
import static com.example.yanangroupon.Screens.get;
import static com.example.yanangroupon.Screens.open;
import static com.example.yanangroupon.Screens.text;
import static com.example.yanangroupon.Screens.toast;
import static com.example.yanangroupon.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.example.yanangroupon.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharging the wallet and paying an order via WeChat, and WXPayEntryActivity's answer to the result. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

	@After
	public void unpaid() {
		WXAPIFactory.answerPaidForTests(false);
	}

	// A recharge from the More tab via WeChat; paid, it is credited and the wallet opens with the new balance
	@Test
	public void rechargeFromMoreTabCreditsTheWallet() {
		Screens.logIn();
		MainTabActivity main = Screens.launch();
		click(main, R.id.layout_farg_more_payoff);
		PayOffActivity pay = next(main, PayOffActivity.class);
		assertEquals("在线充值", text(pay, R.id.tv_activity_payoff_title));
		type(pay, R.id.et_activity_payoff, "50");
		WXAPIFactory.answerPaidForTests(true);
		click(pay, R.id.btn_activity_payoff_sure);
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		MyWalletActivity wallet = next(wx, MyWalletActivity.class);
		assertEquals("充值成功", toast());
		waitUntil(() -> text(wallet, R.id.tv_activity_mywallet_account_balance).equals("50.00"));
	}

	// An order paid by WeChat: the result marks it paid, says so and opens my orders
	@Test
	public void weChatPaidOrderOpensMyOrders() {
		Screens.launch();
		String uid = Screens.logIn();
		PayOffActivity pay = open(PayOffActivity.class, deal("1", "68.00", 1));
		((RadioButton) pay.findViewById(R.id.rb_activity_payoff_wchat)).setChecked(true);
		WXAPIFactory.answerPaidForTests(true);
		click(pay, R.id.btn_activity_payoff_sure);
		WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
		next(wx, MyOrderActivity.class);
		assertEquals("支付成功", toast());
		String now = orders(uid);
		assertTrue(now, now.contains("\"status\":\"2\"") && now.contains("\"pay_type\":\"2\""));
	}

	// An empty recharge amount is refused; WeChat answers left unpaid credit nothing: no balance, the order stays unpaid
	@Test
	public void unpaidWeChatCreditsNothing() {
		Screens.launch();
		String uid = Screens.logIn();
		PayOffActivity recharge = open(PayOffActivity.class, "chongzhi");
		click(recharge, R.id.btn_activity_payoff_sure);
		assertEquals("输入不能为空", toast());
		assertNull(shadowOf(recharge).getNextStartedActivity());
		type(recharge, R.id.et_activity_payoff, "50");
		click(recharge, R.id.btn_activity_payoff_sure);
		WXPayEntryActivity wx = next(recharge, WXPayEntryActivity.class);
		PayOffActivity pay = open(PayOffActivity.class, deal("1", "68.00", 1));
		((RadioButton) pay.findViewById(R.id.rb_activity_payoff_wchat)).setChecked(true);
		click(pay, R.id.btn_activity_payoff_sure);
		WXPayEntryActivity wx2 = next(pay, WXPayEntryActivity.class);
		assertTrue(wx.isFinishing() && wx2.isFinishing());
		assertNull(shadowOf(wx).getNextStartedActivity());
		assertNull(shadowOf(wx2).getNextStartedActivity());
		assertTrue(get("welcome_getVipById.action?id=" + uid).contains("\"account_balance\":\"0.00\""));
		String now = orders(uid);
		assertTrue(now, now.contains("\"status\":\"1\""));
	}
}
