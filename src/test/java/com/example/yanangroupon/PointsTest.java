/*
 * Tests the points mall: opening it from the mine tab, picking an item from its physical or
 * virtual list, and confirming an exchange on IntegralDiscountActivity. The helpers run in order,
 * mall then item then exchange, and item works from the mall activity the test keeps open. Tests
 * that open the mall start at 100 points, which mall() asserts. apppoint_findPointMall requests
 * then check on the server what was spent.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	// A physical item goes to the user's address, the points are taken off and show in the history
	@Test
	public void exchangeAPhysicalItem() {
		String id = logIn();
		get("appVipAddress_saveVipAddress.action?vipId=" + id + "&name=Li&phone=13911112222&provinceCity=Yanan&addressDetaile=No.1&isDefault=1");
		IntegralMallActivity mall = mall();
		IntegralDiscountActivity screen = item(mall, R.id.iv_header_activity_integralmall_material, "实物物品", "延安红枣礼盒");
		// The default address saved just above shows as provinceCity and addressDetaile joined,
		// YananNo.1.
		waitUntil(() -> text(screen, R.id.tv_activity_integraldiscount_address_address).equals("收货地址：YananNo.1"));
		assertTrue(text(screen, R.id.tv_activity_integraldiscount_rest).matches("剩余\\d+份"));
		exchange(screen);
		// The exchange starts my orders with the buy action; the intent is inspected without
		// following it.
		Intent orders = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("buy", orders.getAction());
		click(mall, R.id.tv_activity_integralmall_discount);
		MyIntegralActivity history = follow(mall, MyIntegralActivity.class);
		ListView lv = (ListView) history.findViewById(R.id.lv_activity_myintegral);
		// Two history rows after one exchange; row 0 is the exchange of 80 points.
		waitUntil(() -> lv.getChildCount() == 2);
		// 100 points at mall() minus the box's 80 leaves 20.
		assertEquals("当前积分：20", text(history, R.id.tv_activity_myintegral_score));
		assertEquals("积分兑换", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_list_item_activity_myintegral_type)).getText().toString());
		assertEquals("80", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_list_item_activity_myintegral_num)).getText().toString());
	}

	// More points than the user has are refused and nothing is spent; a physical item needs an address;
	// the quantity buttons set what a virtual exchange costs
	@Test
	public void exchangeRules() {
		String id = logIn();
		IntegralMallActivity mall = mall();
		IntegralDiscountActivity phone = item(mall, R.id.iv_header_activity_integralmall_virtual, "虚拟物品", "5元话费充值卡");
		// Two presses from 1 make 3 copies.
		click(phone, R.id.iv_activity_integraldiscount_jia);
		click(phone, R.id.iv_activity_integraldiscount_jia);
		assertEquals("3", text(phone, R.id.tv_activity_integraldiscount_num));
		click(phone, R.id.btn_activity_integraldiscount_submit);
		// At 50 points a copy, as the last check shows, 3 copies cost 150, more than the 100 held.
		assertEquals("积分不足", toast());
		click(phone, R.id.iv_activity_integraldiscount_jian);
		click(phone, R.id.iv_activity_integraldiscount_jian);
		// Three presses from 3 stop at 1, so the count does not drop below 1.
		click(phone, R.id.iv_activity_integraldiscount_jian);
		assertEquals("1", text(phone, R.id.tv_activity_integraldiscount_num));
		// The server still holds 100 points after the refusal.
		assertTrue(get("apppoint_findPointMall.action?vipId=" + id).contains("\"mintegral\":\"100\""));

		// No address was saved in this test, so the physical box is refused with the add-address
		// toast.
		IntegralDiscountActivity box = item(mall, R.id.iv_header_activity_integralmall_material, "实物物品", "延安红枣礼盒");
		click(box, R.id.btn_activity_integraldiscount_submit);
		assertEquals("您还没有收货地址，去添加收货地址吧", toast());

		// phone is still a live screen at quantity 1, so this exchange spends 50 and leaves 50.
		exchange(phone);
		assertTrue(get("apppoint_findPointMall.action?vipId=" + id).contains("\"mintegral\":\"50\""));
	}

	// An item that did not load (gone from the mall): 立即兑换 does nothing
	@Test
	public void exchangeOfAnItemThatDidNotLoadDoesNothing() {
		launch();
		// Item 99 is not in the mall; the screen reports 数据异常 when its load fails.
		IntegralDiscountActivity gone = open(IntegralDiscountActivity.class, new Intent().putExtra("id", 99).putExtra("is_physical", 1).putExtra("mintegral", "100"));
		waitUntil(() -> "数据异常".equals(toast()));
		// Counting the shown dialogs before and after the click proves no confirm dialog opened.
		int dialogs = ShadowDialog.getShownDialogs().size();
		click(gone, R.id.btn_activity_integraldiscount_submit);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** The mall as a user opens it: launcher, the mine tab, 我的积分. */
	private static IntegralMallActivity mall() {
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_mine);
		click(main, R.id.layout_frag_mine_myintegral);
		IntegralMallActivity mall = follow(main, IntegralMallActivity.class);
		ListView lv = (ListView) mall.findViewById(R.id.lv_activity_integralmall);
		// Waits for the adapter to be set and hold more than one entry before the points are read.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
		assertEquals("当前积分：100", text(mall, R.id.tv_header_activity_integralmall_num));
		return mall;
	}

	/** Opens the list of one kind from the mall's header and the exchange screen of the named item. */
	private static IntegralDiscountActivity item(IntegralMallActivity mall, int kind, String title, String name) {
		click(mall, kind);
		IntegralListActivity list = follow(mall, IntegralListActivity.class);
		assertEquals(title, text(list, R.id.tv_activity_integrallist_title));
		ListView lv = (ListView) list.findViewById(R.id.lv_activity_integrallist);
		// Only rows laid out as children are searched, so the named item must be among the rows
		// the list has drawn.
		waitUntil(() -> lv.getChildCount() > 0);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView row = (TextView) lv.getChildAt(i).findViewById(R.id.tv_list_item_activity_integralmall_name);
			if (row.getText().toString().equals(name)) {
				lv.getChildAt(i).findViewById(R.id.btn_list_item_activity_integralmall_discount).performClick();
				IntegralDiscountActivity screen = follow(list, IntegralDiscountActivity.class);
				waitUntil(() -> text(screen, R.id.tv_activity_integraldiscount_name).equals(name));
				return screen;
			}
		}
		throw new AssertionError(name + " is not in " + title);
	}

	/** 立即兑换, 确认, until the screen says it went through. */
	private static void exchange(IntegralDiscountActivity screen) {
		click(screen, R.id.btn_activity_integraldiscount_submit);
		// Confirms the dialog that 立即兑换 opens; the toast is polled because the request completes
		// later.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "兑换成功".equals(toast()));
	}
}
