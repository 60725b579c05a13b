/*
 * Checks login from the Mine tab against an account registered afresh in each test. Success
 * finishes the login screen, stores the server's user id and shows the phone and balance on the
 * Mine tab; a wrong password or malformed input leaves the screen open. The stored user is read
 * through SharePreferences, which the assertions expect to give an empty string when nobody is
 * logged in.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.MD5;
import com.example.yanangroupon.utils.SharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** A user who registered earlier (not logged in here): returns the phone. */
	private static String registered() {
		// The account is registered with the MD5 digest of 123456, while the login form is later
		// given the plain text.
		String phone = newPhone();
		get("welcome_register.action?username=" + phone + "&code=" + code(phone) + "&password=" + MD5.MD5Encode("123456"));
		return phone;
	}

	/** Opens login from the Mine tab. */
	private static LoginActivity login(MainTabActivity main) {
		click(main, R.id.rb_activity_maintab_mine);
		click(main, R.id.btn_frag_mine_login);
		return follow(main, LoginActivity.class);
	}

	private static void submit(LoginActivity login, String phone, String pwd) {
		((EditText) login.findViewById(R.id.et_activity_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_activity_login_pwd)).setText(pwd);
		click(login, R.id.btn_activity_login_login);
	}

	private static String storedUser() {
		return SharePreferences.getLoginPreferences(RuntimeEnvironment.getApplication());
	}

	// Log in from the Mine tab; the tab then shows the user
	@Test
	public void logsInAndMineShowsTheUser() {
		String phone = registered();
		MainTabActivity main = launch();
		LoginActivity login = login(main);
		submit(login, phone, "123456");
		// Login completes asynchronously; the activity finishing marks its end.
		waitUntil(() -> login.isFinishing());
		assertEquals("登录成功", toast());
		// Logging in again directly returns the userid the app is expected to have stored.
		assertEquals(JsonParse.LoginParse(get("welcome_login.action?username=" + phone + "&password=" + MD5.MD5Encode("123456"))).get("userid"), storedUser());
		waitUntil(() -> text(main, R.id.tv_frag_mine_name).equals(phone));
		assertEquals("0.00元", text(main, R.id.tv_frag_mine_account_balance));
	}

	// A wrong password or a malformed phone is refused, says so and stores nothing
	@Test
	public void refusedLoginSaysSoAndStoresNothing() {
		String phone = registered();
		MainTabActivity main = launch();
		LoginActivity login = login(main);
		submit(login, phone, "654321");
		waitUntil(() -> "手机号或密码错误".equals(toast()));
		// A refused login must store no user at all.
		assertEquals("", storedUser());
		assertFalse(login.isFinishing());
		// These two inputs are checked on the screen itself, as their toasts are read without
		// waiting.
		submit(login, "1234", "123456");
		assertEquals("输入手机号不足十一位", toast());
		submit(login, phone, "123");
		assertEquals("请输入6位以上密码", toast());
		assertEquals("", storedUser());
	}
}
