/*
 * Tests the shop details screen of 老城羊肉火锅 (id "1"), reached from the home list through fromHome.
 * The first test checks the sections the screen shows and the screen or call each tapped link
 * starts; the second checks that favouriting first asks for a login and then toggles on and off.
 * The helpers read the intents the shop started, oldest first, so each click is checked before the
 * next one; a skipped check leaves the later ones reading an earlier intent.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {

	/** The app from its launcher; the home page's row of 老城羊肉火锅 opens its details, loaded. */
	static ShopDetailsActivity fromHome() {
		final MainTabActivity main = launch();
		final AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_frag_home);
		// The home rows come from an async reply, so tapping before the list fills would fail with
		// "no row shows".
		waitUntil(() -> list.getCount() > 0);
		tapRow(list, "老城羊肉火锅");
		final ShopDetailsActivity shop = follow(main, ShopDetailsActivity.class);
		// An empty name means the details reply has not been applied yet; waiting on it lets
		// callers read every section.
		waitUntil(() -> text(shop, R.id.tv_activity_shopdetails_name).length() > 0);
		return shop;
	}

	/** The call dialog shows phone; tapping the number calls it. */
	static void callsFrom(Activity screen, String phone) {
		// The latest dialog is the one the phone link opened just before this is called.
		TextView number = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_activity_about_phone_num);
		assertEquals(phone, number.getText().toString());
		number.performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/**
	 * Adds checks on the action and the "id" extra to started: shop-wide links carry action "shop"
	 * and the shop's id, while deal rows carry a null action and the deal's id.
	 */
	static void startedFor(Activity from, Class<? extends Activity> screen, String action, String id) {
		Intent intent = started(from, screen);
		assertEquals(action, intent.getAction());
		assertEquals(id, intent.getStringExtra("id"));
	}

	// Header, group-buy deals, reviews, nearby deals; picture-and-text, all reviews, call, a deal
	@Test
	public void showsTheShopAndOpensWhatItLinksTo() {
		ShopDetailsActivity shop = fromHome();
		// shown lays the whole window out 480 px wide, so the lists in scroll views give all their
		// rows, and the text goes into each failure message.
		String screen = shown(shop.getWindow().getDecorView());
		for (String s : new String[] { "老城羊肉火锅", "地址：子长县老城里东街12号", "团购(2)", "羊肉火锅双人套餐", "￥128.00",
				"羊肉新鲜，汤底很香。", "附近团购", "陕北小吃拼盘" }) {
			assertTrue(s + " in\n" + screen, screen.contains(s));
		}
		click(shop, R.id.layout_activity_shopdetails_imagetext);
		startedFor(shop, ImageTextActivity.class, "shop", "1");
		click(shop, R.id.layout_activity_shopdetails_more);
		startedFor(shop, EvaluateListActivity.class, "shop", "1");
		// The phone link opens a dialog rather than a call; callsFrom then taps the number in it.
		click(shop, R.id.layout_activity_details_phone);
		callsFrom(shop, "0911-7110001");
		tapRow((AdapterView<?>) shop.findViewById(R.id.lv_activity_shopdetails_group), "羊肉火锅四人套餐");
		startedFor(shop, GoodsActivity.class, null, "2");
		tapRow((AdapterView<?>) shop.findViewById(R.id.lv_activity_shopdetails_near), "陕北小吃拼盘");
		startedFor(shop, GoodsActivity.class, null, "3");
	}

	// Favourite: logged out, the toast and the login screen; once logged in, on (kept: a new visit shows it) and off
	@Test
	public void favouriteNeedsALoginThenGoesOnAndOff() {
		ShopDetailsActivity shop = fromHome();
		click(shop, R.id.layout_activity_shopdetails_collect);
		assertEquals("您还没有登陆呢，赶紧去登陆吧。", toast());
		// Logged out, the tap toasts and starts the login with action "loginbuy" instead of
		// favouriting.
		assertEquals("loginbuy", started(shop, LoginActivity.class).getAction());
		logIn();
		// logIn only writes preferences; the screen is paused and resumed, as on returning from
		// the login, before the second tap.
		comeBack(shop);
		click(shop, R.id.layout_activity_shopdetails_collect);
		final ImageView icon = (ImageView) shop.findViewById(R.id.iv_activity_shopdetails_collect);
		waitUntil(() -> "收藏成功".equals(toast()));
		assertTrue(icon.isSelected());
		// A second screen for the same id shows the icon selected once its reply arrives, which
		// proves the favourite was kept beyond the first screen's icon.
		final ShopDetailsActivity again = open(ShopDetailsActivity.class, new Intent().putExtra("id", "1"));
		final ImageView shown = (ImageView) again.findViewById(R.id.iv_activity_shopdetails_collect);
		waitUntil(shown::isSelected);
		click(again, R.id.layout_activity_shopdetails_collect);
		waitUntil(() -> "已取消收藏".equals(toast()));
		assertFalse(shown.isSelected());
	}
}
