/*
 * Tests the shipping-address screens under Robolectric. They add, edit and delete an address
 * reached from my data. They pick a non-default address for a goods payment and for a points
 * exchange, and they check which keys close the list. Addresses are created through the form or
 * straight through the server action. Because rows and toasts appear only once data is back, each
 * step waits for a list count, a row text or a toast before asserting.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** The address list from, kept as the system keeps it, to come back to (onResume). */
	private static ActivityController<AddressActivity> addresses(Activity from) {
		// The intent is the one the from screen just started. It is checked to target
		// AddressActivity and then built into a new activity. The tests pause and resume the
		// returned controller as the system would when a child screen closes, and expect the list
		// to show the change after that.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddressActivity.class, intent).setup();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_activity_address);
	}

	/** The text of a view in row i of the address list. */
	private static String row(Activity screen, int i, int id) {
		ListView lv = list(screen);
		// The row is built from the adapter, so its text can be read whatever the ListView has
		// laid out.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Saves an address for vipId through the server action, not the form. Phone, region and
	 * postcode are fixed, and isDefault=0 on each.
	 */
	private static void add(String vipId, String name) {
		get("appVipAddress_saveVipAddress.action?vipId=" + vipId + "&name=" + name
				+ "&phone=13800000000&provinceCity=shaanxi&addressDetaile=zichang&postcode=717300&isDefault=0");
	}

	// From my data, the user's address list: add (it is the user's), edit, delete
	@Test
	public void addsEditsAndDeletesTheUsersAddresses() {
		logIn();
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_mine);
		// The name appearing shows the profile has loaded before my data is opened.
		waitUntil(() -> !text(main, R.id.tv_frag_mine_name).isEmpty());
		click(main, R.id.layout_frag_mine_user_up);
		MyDataActivity data = follow(main, MyDataActivity.class);
		click(data, R.id.layout_activity_mydata_address);
		ActivityController<AddressActivity> back = addresses(data);
		AddressActivity list = back.get();
		// A new user has no addresses, so the list starts empty and says so in a toast.
		waitUntil(() -> "您还没有收货地址，赶紧去添加吧".equals(toast()));

		click(list, R.id.tv_activity_address_add);
		CreateAddressActivity create = follow(list, CreateAddressActivity.class);
		type(create, R.id.et_activity_createaddress_name, "张三");
		type(create, R.id.et_activity_createaddress_phone, "13800000000");
		type(create, R.id.et_activity_createaddress_provincecity, "陕西省延安市");
		type(create, R.id.et_activity_createaddress_addressdetaile, "子长县一号");
		type(create, R.id.et_activity_createaddress_postcode, "717300");
		click(create, R.id.btn_activity_createaddress_save);
		// The form finishes once the save is done, and its toast reports the creation.
		waitUntil(() -> create.isFinishing());
		assertEquals("创建成功", toast());
		// This stands in for coming back to the list after the form closes. The list should then
		// hold the one new row.
		back.pause().resume();
		waitUntil(() -> list(list).getCount() == 1);
		assertEquals("姓  名：张三", row(list, 0, R.id.tv_list_item_activity_address_name));

		// Tapping a row opens the same form filled with that address, as the check on the detail
		// field shows.
		list(list).performItemClick(null, 0, 0);
		CreateAddressActivity edit = follow(list, CreateAddressActivity.class);
		assertEquals("子长县一号", text(edit, R.id.et_activity_createaddress_addressdetaile));
		type(edit, R.id.et_activity_createaddress_addressdetaile, "子长县二号");
		click(edit, R.id.btn_activity_createaddress_save);
		waitUntil(() -> edit.isFinishing());
		assertEquals("修改成功", toast());
		back.pause().resume();
		// The edit counts as done when row 0's detail text changes, read again through the adapter
		// on each wait.
		waitUntil(() -> row(list, 0, R.id.tv_list_item_activity_address_details).equals("详  址：子长县二号"));

		ListView lv = list(list);
		// The delete control sits inside the row. Its confirmation dialog is accepted with the
		// positive button.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.layout_list_item_activity_address_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list(list).getCount() == 0);
		// Once the last address is gone, the empty-list toast shows again.
		assertEquals("您还没有收货地址，赶紧去添加吧", toast());
	}

	// An address is chosen from the list for a new order of physical goods and for a points exchange
	@Test
	public void choosesAnAddressForAnOrderAndAnExchange() {
		// The id logIn returns owns the two addresses added next, in the order jia, yi.
		String id = logIn();
		add(id, "jia");
		add(id, "yi");
		launch();
		PayOffActivity pay = open(PayOffActivity.class, new Intent("pay").putExtra("name", "陕北红枣酒一箱")
				.putExtra("group_price", "168.00").putExtra("num", 1).putExtra("merchant_id", "7")
				.putExtra("object_id", "9").putExtra("payType", "1").putExtra("is_physical", 0));
		// The payment screen fills in the first address (jia) on its own. The address row then
		// opens the list for choosing another.
		waitUntil(() -> text(pay, R.id.tv_activity_payoff_address_name).equals("收货人：jia"));
		click(pay, R.id.layout_activity_payoff_address);
		chooseSecond(pay);
		assertEquals("收货人：yi", text(pay, R.id.tv_activity_payoff_address_name));

		IntegralDiscountActivity exchange = open(IntegralDiscountActivity.class, new Intent()
				.putExtra("id", 2).putExtra("is_physical", 0).putExtra("mintegral", "100"));
		// Only the ending is checked for the first address. After choosing, the full label is
		// compared.
		waitUntil(() -> text(exchange, R.id.tv_activity_integraldiscount_address_name).endsWith("jia"));
		click(exchange, R.id.layout_activity_integraldiscount_address);
		chooseSecond(exchange);
		assertEquals("收货人：yi", text(exchange, R.id.tv_activity_integraldiscount_address_name));
	}

	// A volume key leaves the address list open; back closes it
	@Test
	public void closesOnBackOnly() {
		logIn();
		AddressActivity list = open(AddressActivity.class, "mydata");
		// A key other than back must leave the screen open.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(list.isFinishing());
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
	}

	/** In the address list from opened, taps the second address. */
	private static void chooseSecond(Activity from) {
		AddressActivity choose = addresses(from).get();
		waitUntil(() -> list(choose).getCount() == 2);
		// Position 1 is yi, the second address added. The list closes at once with the choice.
		list(choose).performItemClick(null, 1, 1);
		assertTrue(choose.isFinishing());
		// This always-true wait comes between the list closing and the caller checking its address
		// label.
		waitUntil(() -> true);
	}
}
