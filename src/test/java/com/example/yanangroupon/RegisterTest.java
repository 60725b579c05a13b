/*
 * Tests registration and password reset from the login screen, taking the verification code from
 * the activity's private field named code, read by reflection. Server requests check each result:
 * userOf logs in with an MD5 hash of the password and yields the userid, with an empty string
 * where the login is expected to fail. storedUser reads the logged-in user the app kept in its
 * preferences. The last two tests call the server before launching, using code(phone) from
 * Screens, to set up or refuse a phone.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.MD5;
import com.example.yanangroupon.utils.SharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Login, opened from the Mine tab. */
	private static LoginActivity login(MainTabActivity main) {
		// Opens login from the Mine tab; follow takes the activity that click started.
		click(main, R.id.rb_activity_maintab_mine);
		click(main, R.id.btn_frag_mine_login);
		return follow(main, LoginActivity.class);
	}

	private static RegisterActivity register(LoginActivity login) {
		click(login, R.id.btn_activity_login_register);
		return follow(login, RegisterActivity.class);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Asks for a code for the phone typed and returns the code the SMS brings (the screen got the same one). */
	private static String sms(Activity screen, int button) throws Exception {
		// The field is looked up on the screen's own class, so RegisterActivity and ForgetActivity
		// both need a field named code; the wait ends once the request has filled it.
		click(screen, button);
		Field code = screen.getClass().getDeclaredField("code");
		code.setAccessible(true);
		waitUntil(() -> {
			try {
				return code.get(screen) != null;
			} catch (IllegalAccessException e) {
				// A failed read ends the wait with an AssertionError instead of polling on.
				throw new AssertionError(e);
			}
		});
		return (String) code.get(screen);
	}

	/** Fills the form but the code, asks for a code; returns it. */
	private static String fill(RegisterActivity reg, String phone) throws Exception {
		type(reg, R.id.et_activity_register_phone, phone);
		type(reg, R.id.et_activity_register_pwd, "123456");
		type(reg, R.id.et_activity_register_pwd_again, "123456");
		return sms(reg, R.id.btn_activity_register_code);
	}

	/**
	 * Logs in with the same MD5 hash the app sends and returns the parsed userid.
	 */
	private static Object userOf(String phone, String pwd) {
		return JsonParse.LoginParse(get("welcome_login.action?username=" + phone + "&password=" + MD5.MD5Encode(pwd))).get("userid");
	}

	private static String storedUser() {
		return SharePreferences.getLoginPreferences(RuntimeEnvironment.getApplication());
	}

	// Register from login with the code sent by SMS; the user agreement opens from the form
	@Test
	public void registersWithTheCodeAndIsLoggedIn() throws Exception {
		MainTabActivity main = launch();
		LoginActivity login = login(main);
		RegisterActivity reg = register(login);
		click(reg, R.id.tv_activity_register_useragreement);
		UserAgreementActivity agreement = follow(reg, UserAgreementActivity.class);
		// layout_left closes the agreement, leaving the form underneath.
		click(agreement, R.id.layout_left);
		assertTrue(agreement.isFinishing());

		String phone = newPhone();
		type(reg, R.id.et_activity_register_code, fill(reg, phone));
		click(reg, R.id.btn_activity_register_sure);
		waitUntil(() -> reg.isFinishing());
		assertEquals("注册成功", toast());
		assertEquals(userOf(phone, "123456"), storedUser());
		// Login started register for a result; Robolectric passes that result back only through
		// receiveResult, here with the register screen's result code and no data.
		Intent sent = shadowOf(login).getNextStartedActivityForResult().intent;
		shadowOf(login).receiveResult(sent, shadowOf(reg).getResultCode(), null);
		assertTrue(login.isFinishing());
		// The mine tab shows the new user's phone as its name.
		waitUntil(() -> text(main, R.id.tv_frag_mine_name).equals(phone));
	}

	// A mistyped code is refused and makes no user; a phone registered before is refused
	@Test
	public void refusesAWrongCodeAndAPhoneRegisteredTwice() throws Exception {
		MainTabActivity main = launch();
		RegisterActivity reg = register(login(main));
		String phone = newPhone();
		String code = fill(reg, phone);
		// Picks a code certain to differ from the one sent: 000000, or 111111 if the sent code
		// happens to be 000000.
		type(reg, R.id.et_activity_register_code, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.btn_activity_register_sure);
		assertEquals("验证码错误", toast());
		// An empty userid means the login failed, so no user was made.
		assertEquals("", userOf(phone, "123456"));

		get("welcome_register.action?username=" + phone + "&code=" + code + "&password=" + MD5.MD5Encode("abcdef"));
		// The phone was just registered by request with the right code and another password, so
		// the same code is now refused as already registered.
		type(reg, R.id.et_activity_register_code, code);
		click(reg, R.id.btn_activity_register_sure);
		waitUntil(() -> "该手机号已经注册过了".equals(toast()));
		// Nothing was stored as logged in.
		assertEquals("", storedUser());
		// Still no user with 123456; the phone's account holds abcdef.
		assertEquals("", userOf(phone, "123456"));
	}

	// The replacement registers a phone or resets its password only with the code it sent to that phone
	@Test
	public void refusesToRegisterOrResetWithoutTheCodeSent() {
		String phone = newPhone();
		get("welcome_register.action?username=" + phone + "&password=" + MD5.MD5Encode("123456"));
		// Without a code the register request makes no user.
		assertEquals("", userOf(phone, "123456"));
		get("welcome_register.action?username=" + phone + "&code=" + code(phone) + "&password=" + MD5.MD5Encode("123456"));
		get("welcome_updatePassword.action?username=" + phone + "&password=" + MD5.MD5Encode("654321"));
		// The reset sent without a code left the password at 123456.
		assertFalse("".equals(userOf(phone, "123456")));
	}

	// Reset the password from login with a code; a mistyped code is refused there too
	@Test
	public void resetsThePasswordWithTheCode() throws Exception {
		String phone = newPhone();
		get("welcome_register.action?username=" + phone + "&code=" + code(phone) + "&password=" + MD5.MD5Encode("123456"));
		LoginActivity login = login(launch());
		click(login, R.id.tv_activity_login_forget);
		ForgetActivity forget = follow(login, ForgetActivity.class);
		type(forget, R.id.et_activity_forget_phone, phone);
		type(forget, R.id.et_activity_forget_pwd, "654321");
		type(forget, R.id.et_activity_forget_pwd_again, "654321");
		String code = sms(forget, R.id.btn_activity_forget_code);
		// Same wrong-code choice as in registration; on this screen the code field is
		// et_activity_forget_timeCount.
		type(forget, R.id.et_activity_forget_timeCount, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.btn_activity_forget);
		assertEquals("验证码错误", toast());
		// The refused reset kept 123456.
		assertFalse("".equals(userOf(phone, "123456")));

		type(forget, R.id.et_activity_forget_timeCount, code);
		click(forget, R.id.btn_activity_forget);
		waitUntil(() -> forget.isFinishing());
		assertEquals("找回密码成功", toast());
		// After the reset, 123456 no longer logs in.
		assertEquals("", userOf(phone, "123456"));
		type(login, R.id.et_activity_login_phone, phone);
		type(login, R.id.et_activity_login_pwd, "654321");
		click(login, R.id.btn_activity_login_login);
		waitUntil(() -> "登录成功".equals(toast()));
		// The stored user is the one 654321 logs in as.
		assertEquals(userOf(phone, "654321"), storedUser());
	}
}
