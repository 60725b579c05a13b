/*
 * Tests the wallet with a new user per test, made by logIn, topped up with a direct GET on the
 * replacement backend before the app is launched. wallet goes from the Mine tab to the wallet once
 * both show the expected balance, and withdraw fills and submits the withdrawal form from there.
 * Results are checked both on the screens and, through balance, straight from the backend, so a
 * withdrawal the screens refuse is shown to take nothing.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yanangroupon.domain.MyWallet;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.JsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** The wallet, opened from the Mine tab once it shows the balance. */
	private static MyWalletActivity wallet(MainTabActivity main, String balance) {
		// Both waits compare the exact text, with "元" on the Mine tab and none in the wallet, so
		// the caller starts from loaded data.
		click(main, R.id.rb_activity_maintab_mine);
		waitUntil(() -> text(main, R.id.tv_frag_mine_account_balance).equals(balance + "元"));
		click(main, R.id.layout_frag_mine_mywallet);
		MyWalletActivity wallet = follow(main, MyWalletActivity.class);
		waitUntil(() -> text(wallet, R.id.tv_activity_mywallet_account_balance).equals(balance));
		return wallet;
	}

	/**
	 * Only the amount varies; the card number, bank and name are fixed, and the form is returned
	 * still open so callers can check whether it finished.
	 */
	private static ReflectActivity withdraw(MyWalletActivity wallet, String money) {
		click(wallet, R.id.tv_activity_mywallet_reflect);
		ReflectActivity reflect = follow(wallet, ReflectActivity.class);
		type(reflect, R.id.et_activity_reflect_money, money);
		type(reflect, R.id.et_activity_reflect_num, "6222020000000000");
		type(reflect, R.id.et_activity_reflect_bank_name, "工商银行");
		type(reflect, R.id.et_activity_reflect_name, "张三");
		click(reflect, R.id.btn_activity_reflect_submit);
		return reflect;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@SuppressWarnings("unchecked")
	private static String balance(String id) {
		// Reads the first vip entry's balance from the backend, independently of anything a screen
		// shows.
		return ((ArrayList<Vip>) JsonParse.MineParse(get("welcome_getVipById.action?id=" + id)).get("list")).get(0).getAccount_balance();
	}

	// The wallet shows the balance and the records (times in 24 hours); a withdrawal lowers the balance
	@Test
	public void showsBalanceAndRecordsAndWithdraws() {
		// Logging in before launch lets the Mine tab start as this user; the 100 top-up makes the
		// one 充值 record checked below.
		String id = logIn();
		get("appMyWalletInfo_saveMyWalletInfo.action?vipId=" + id + "&money=100");
		MainTabActivity main = launch();
		MyWalletActivity wallet = wallet(main, "100.00");
		ListView records = (ListView) wallet.findViewById(R.id.lv_activity_mywallet);
		waitUntil(() -> records.getCount() == 1);
		// The record's time, in ms since the epoch, is read from the backend to build the expected
		// text.
		@SuppressWarnings("unchecked")
		long time = Long.parseLong(((ArrayList<MyWallet>) JsonParse.MyWalletParse(
				get("appMyWalletInfo_findAllMyWalletInfo.action?vipId=" + id)).get("list")).get(0).getTime());
		// The default zone is JVM-wide, so it is restored in finally whether or not the checks
		// pass.
		TimeZone zone = TimeZone.getDefault();
		// The offset moves the record's hour to 15: a UTC hour of 7 gives (15 − 7) × 3600000, +8
		// h, and a UTC hour of 20 gives −5 h, both 15:xx local. A 12-hour display would show 03
		// and fail.
		try {
			// a zone where the record was made at 15:xx
			TimeZone.setDefault(new SimpleTimeZone((int) ((15 - time / 3600000 % 24) * 3600000), "afternoon"));
			View row = records.getAdapter().getView(0, null, records);
			assertEquals("充值", ((TextView) row.findViewById(R.id.tv_list_item_activity_mywallet_type)).getText().toString());
			assertEquals("¥100.00", ((TextView) row.findViewById(R.id.tv_list_item_activity_mywallet_money)).getText().toString());
			String shown = ((TextView) row.findViewById(R.id.tv_list_item_activity_mywallet_time)).getText().toString();
			// This formatter is made while the shifted zone is the default, so its date, minutes
			// and seconds match the screen's, and its hour is the literal 15.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd 15:mm:ss").format(new Date(time)), shown);
		} finally {
			TimeZone.setDefault(zone);
		}

		// 30 out of 100 leaves 70.00, which the wallet and then, after back, the Mine tab must
		// show.
		ReflectActivity reflect = withdraw(wallet, "30");
		waitUntil(() -> reflect.isFinishing());
		assertEquals("申请提现成功，请等待后台处理", toast());
		waitUntil(() -> text(wallet, R.id.tv_activity_mywallet_account_balance).equals("70.00"));
		click(wallet, R.id.layout_left);
		waitUntil(() -> text(main, R.id.tv_frag_mine_account_balance).equals("70.00元"));
	}

	// A lone dot as the amount is refused; a bank name with a branch number (#) is sent whole
	@Test
	public void refusesALoneDotAndWithdrawsToABranch() {
		String id = logIn();
		get("appMyWalletInfo_saveMyWalletInfo.action?vipId=" + id + "&money=100");
		// A lone "." is refused with the empty-input toast and the form stays open, so the same
		// form is corrected and sent again.
		ReflectActivity reflect = withdraw(wallet(launch(), "100.00"), ".");
		assertEquals("输入不能为空", toast());
		type(reflect, R.id.et_activity_reflect_money, "30");
		type(reflect, R.id.et_activity_reflect_bank_name, "工商银行#3支行");
		click(reflect, R.id.btn_activity_reflect_submit);
		waitUntil(() -> reflect.isFinishing());
		// The backend's own balance confirms the withdrawal with the '#' bank name went through.
		assertEquals("70.00", balance(id));
	}

	// Withdrawing with no balance, or more than the balance, is refused and takes nothing
	@Test
	public void refusesToWithdrawMoreThanTheBalance() {
		String id = logIn();
		MainTabActivity main = launch();
		// A new user with no top-up starts at 0.00.
		MyWalletActivity empty = wallet(main, "0.00");
		click(empty, R.id.tv_activity_mywallet_reflect);
		assertEquals("余额不足", toast());
		// With no balance the withdraw link only toasts; no form is started.
		assertNull(shadowOf(empty).getNextStartedActivity());
		// Back on the main screen, wallet can click the Mine tab again for the second half.
		click(empty, R.id.layout_left);

		get("appMyWalletInfo_saveMyWalletInfo.action?vipId=" + id + "&money=10");
		MyWalletActivity wallet = wallet(main, "10.00");
		ReflectActivity reflect = withdraw(wallet, "20");
		assertEquals("余额不足", toast());
		// Idles the main looper once so any reply already posted is handled before the balance and
		// the form are checked.
		waitUntil(() -> true);
		assertEquals("10.00", balance(id));
		assertFalse(reflect.isFinishing());
	}
}
