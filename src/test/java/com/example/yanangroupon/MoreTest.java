/*
 * Covers the More tab. With a login, the invite, transaction protection, about and feedback rows
 * open their screens and act for the user. Logging out hides the exit row and clears the stored
 * user while the stored coordinates stay, after which invite, recharge and feedback toast the
 * login prompt instead of opening anything. A last test checks that the WeChat callback activity
 * resolves by name, is exported and stays open when started.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;

import com.example.yanangroupon.utils.SharePreferences;
import com.example.yanangroupon.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	// Invite (share the link, report the share), transaction protection, about with its call dialog, feedback
	@Test
	public void moreTabRows() {
		String id = logIn();
		MainTabActivity main = moreTab();

		click(main, R.id.layout_frag_more_invite);
		InviteActivity invite = follow(main, InviteActivity.class);
		// The invite screen shows a dialog while loading; the share row is used once that dialog
		// has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(invite, R.id.layout_activity_invite_weixin);
		Intent share = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share targets the WeChat package directly, with an invite link that carries the
		// user's id.
		assertEquals("com.tencent.mm", share.getPackage());
		assertEquals("http://www.example.com/invite.html?vipId=" + id, share.getStringExtra(Intent.EXTRA_TEXT));
		// Feeding RESULT_OK back for the share intent makes the screen report the share and toast
		// the points.
		shadowOf(invite).receiveResult(share, Activity.RESULT_OK, null);
		waitUntil(() -> "分享成功，获得10积分".equals(toast()));

		click(main, R.id.layout_frag_more_payhelp);
		PayHelpActivity help = follow(main, PayHelpActivity.class);
		waitUntil(() -> text(help, R.id.tv_activity_payhelp_help).startsWith("交易保障："));

		click(main, R.id.layout_frag_more_about);
		AboutActivity about = follow(main, AboutActivity.class);
		click(about, R.id.layout_activity_about_call);
		// The number dialed is whatever the dialog shows, so the test reads it from the dialog
		// instead of fixing one.
		View call = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_activity_about_phone_num);
		call.performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + ((android.widget.TextView) call).getText(), dial.getDataString());

		click(main, R.id.layout_frag_more_suggest);
		SuggestActivity suggest = follow(main, SuggestActivity.class);
		// An empty submission is refused with a toast, read without waiting.
		click(suggest, R.id.btn_activity_suggest_submit);
		assertEquals("输入不能为空", toast());
		((EditText) suggest.findViewById(R.id.et_activity_suggest)).setText("希望多些火锅团购");
		click(suggest, R.id.btn_activity_suggest_submit);
		waitUntil(() -> "提交成功".equals(toast()));
		// A successful submission finishes the feedback screen.
		assertTrue(suggest.isFinishing());
	}

	// After logging out, invite, recharge and feedback no longer act for the user who
	// left; the user is cleared and the stored location stays
	@Test
	public void logOut() {
		logIn();
		Application app = RuntimeEnvironment.getApplication();
		// The coordinates go into the same login preferences file, so logout is seen to clear the
		// user while keeping these keys.
		app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("latitude", "37.1").putString("longitude", "109.6").commit();
		MainTabActivity main = moreTab();
		click(main, R.id.layout_frag_more_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_exit).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.layout_frag_more_exit).getVisibility());
		assertEquals("", SharePreferences.getLoginPreferences(app));
		assertEquals("37.1", SharePreferences.getMap(app).get("latitude"));
		assertEquals("109.6", SharePreferences.getMap(app).get("longitude"));
		// Drops the intents started so far, so each row's check sees only what its own click
		// started.
		shadowOf(main).clearNextStartedActivities();
		for (int row : new int[] { R.id.layout_frag_more_invite, R.id.layout_farg_more_payoff, R.id.layout_frag_more_suggest }) {
			click(main, row);
			assertNull(shadowOf(main).getNextStartedActivity());
			assertEquals("您还没有登陆呢，赶紧去登陆吧。", toast());
		}
	}

	// The WeChat SDK calls back <package>.wxapi.WXEntryActivity by name
	@Test
	public void weChatShareCallbackIsDeclaredAndOpens() {
		Intent callback = new Intent().setClassName("com.example.yanangroupon", "com.example.yanangroupon.wxapi.WXEntryActivity");
		// resolveActivity finds the class only if the manifest declares it; exported lets another
		// app start it.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0).activityInfo;
		assertTrue(info.exported);
		// Started with the callback intent, the activity must stay open.
		assertFalse(open(WXEntryActivity.class, callback).isFinishing());
	}

	private static MainTabActivity moreTab() {
		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_more);
		return main;
	}
}
