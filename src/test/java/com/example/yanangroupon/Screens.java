package com.example.yanangroupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.yanangroupon.fragment.FragDiscover;
import com.example.yanangroupon.fragment.FragHome;
import com.example.yanangroupon.fragment.FragMine;
import com.example.yanangroupon.fragment.FragMore;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.MD5;
import com.example.yanangroupon.utils.SharePreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens in Robolectric against the backend replacement (stubs/server): one
 * replacement per test JVM, with "server" pointed at it before any screen reads BuildConfig.
 */
public final class Screens {

	static {
		// Only the default, which ends in ":0/", starts a replacement; it starts on port 0, a free
		// port the system picks. A server given with -Dserver is kept as it is.
		if (System.getProperty("server", ":0/").endsWith(":0/")) {
			System.setProperty("server", "http://127.0.0.1:" + server.Backend.start(0).port() + "/");
		}
	}

	/**
	 * Keeps phones made in the same second apart; only the last three digits of the count are
	 * used.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger();

	/** The replacement's base URL; screens opened after the first call of any method here reach it. */
	public static String server() {
		return System.getProperty("server");
	}

	/** Replies arrive on async-http's threads and are posted to the main looper: idle it until cond holds. */
	public static void waitUntil(BooleanSupplier cond) {
		// The looper is idled before cond is checked, so a cond that already holds returns without
		// sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the screen did not get there within 10 s");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The app as a user starts it, from the launcher: its tabs register the handlers other screens
	 * post to. Each test is a new process, so the tabs' singletons start empty.
	 */
	public static MainTabActivity launch() {
		try {
			for (Class<?> tab : new Class<?>[] { FragHome.class, FragDiscover.class, FragMine.class, FragMore.class }) {
				// Each tab must have a static field named "m" plus its simple name, such as
				// mFragHome. If one does not, launch fails with an AssertionError.
				Field instance = tab.getDeclaredField("m" + tab.getSimpleName());
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return open(MainTabActivity.class, Intent.ACTION_MAIN);
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass replaces any component the intent had, and keeps its action and extras. setup()
		// takes the screen through creation to resumed and visible.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/**
	 * action may be null, as the tests pass it; the intent then has no action.
	 */
	public static <T extends Activity> T open(Class<T> screen, String action) {
		return open(screen, new Intent(action));
	}

	/** Opens the screen that from started last, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** The intent from started last, which must be for screen. */
	public static Intent started(Activity from, Class<? extends Activity> screen) {
		// Robolectric takes the intent off its record here, so each started screen can be checked
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static String newPhone() {
		// Eight digits are the seconds modulo 100000, times 1000, plus the count modulo 1000.
		// Seconds ending in 23456 with count 7 give 23456007, so the phone is 13923456007. Numbers
		// repeat after 100000 s, or after 1000 calls in one second.
		return "139" + String.format("%08d", (System.currentTimeMillis() / 1000 % 100000) * 1000 + PHONES.incrementAndGet() % 1000);
	}

	/** Asks the replacement for a verification code for phone, which its reply carries (there is no SMS here). */
	public static String code(String phone) {
		return (String) JsonParse.CodeParse(get("welcome_getVaildCode.action?username=" + phone)).get("result");
	}

	/** A new user registered with the replacement (with the code) and stored as RegisterActivity stores it; returns the id. */
	public static String logIn() {
		String phone = newPhone();
		// The verification code is fetched first because registration sends it. Every user gets
		// the same password.
		String id = (String) JsonParse.RegisterParse(get("welcome_register.action?username=" + phone + "&code=" + code(phone) + "&password=" + MD5.MD5Encode("123456"))).get("userid");
		// These are written straight to the app's login preferences. Screens opened or resumed
		// afterwards see a logged-in user.
		SharePreferences.CommitLoginUseridPreferences(RuntimeEnvironment.getApplication(), id);
		SharePreferences.CommitLoginNamePreferences(RuntimeEnvironment.getApplication(), phone);
		return id;
	}

	/** A GET on the replacement, for what a screen does not show. */
	public static String get(String pathAndQuery) {
		try {
			// pathAndQuery is appended as it is, without encoding, so callers keep to characters
			// that are valid in a URL. An error reply makes getInputStream throw, which surfaces
			// as an AssertionError.
			HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.SERVER + pathAndQuery).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// read returns -1 at the end; with a non-empty buffer it never returns 0.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static String text(Activity screen, int id) {
		// Throws if id is not in screen or is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The texts a view shows once laid out 480 px wide (lists in scroll views show all their rows), one per line. */
	public static String shown(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The layout gives children their positions; collect only reads texts and visibility.
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// EditTexts and Buttons are TextViews, so typed text and button labels are included.
			out.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Taps the row of list that shows text, as a user would. */
	public static void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// A fresh row is built for each position, so rows outside the visible area count too.
			// The first row whose text contains text, as a substring, is tapped.
			View row = list.getAdapter().getView(i, null, list);
			if (shown(row).contains(text)) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The user comes back to screen from one it started (a login...): it pauses and resumes. */
	public static void comeBack(Activity screen) {
		// Only pause and resume are called; stop and start are not.
		Instrumentation instrumentation = new Instrumentation();
		instrumentation.callActivityOnPause(screen);
		instrumentation.callActivityOnResume(screen);
	}

	/** The text each row of the list shows in its view id, rows without it (headers, footers) skipped. */
	public static List<String> rows(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<String>();
		// A list without an adapter gives an empty result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View text = list.getAdapter().getView(i, null, list).findViewById(id);
			if (text != null) {
				out.add(((TextView) text).getText().toString());
			}
		}
		return out;
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		// Throws if no popup window has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
