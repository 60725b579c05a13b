package com.example.yanangroupon.utils;

import java.util.HashMap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息和定位 in the "login" file. The user's id and name sit under "userid" and "username",
 * keys no other code uses in that file ("id" and "name" there mean other things).
 */
public class SharePreferences {
	private static final String FILE = "login";
	private static final String USERID = "userid";
	private static final String USERNAME = "username";

	private static SharedPreferences get(Context context) {
		// MODE_PRIVATE keeps the file readable by this app alone.
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** 用户id, "" when nobody is logged in. */
	public static String getLoginPreferences(Context context) {
		return get(context).getString(USERID, "");
	}

	/**
	 * commit() writes before it returns.
	 */
	public static void CommitLoginUseridPreferences(Context context, String userid) {
		get(context).edit().putString(USERID, userid).commit();
	}

	public static void CommitLoginNamePreferences(Context context, String name) {
		get(context).edit().putString(USERNAME, name).commit();
	}

	/** 退出登录: removes the user only; the stored location stays. */
	public static void removeLoginPreferences(Context context) {
		get(context).edit().remove(USERID).remove(USERNAME).commit();
	}

	/** The last location fix, "latitude" and "longitude"; null before the first fix. */
	public static HashMap<String, String> getMap(Context context) {
		SharedPreferences sp = get(context);
		// A new map on each call, so changing it leaves the file alone.
		HashMap<String, String> map = new HashMap<String, String>();
		// Both values are text. A key never written gives null, not "".
		map.put("latitude", sp.getString("latitude", null));
		map.put("longitude", sp.getString("longitude", null));
		return map;
	}
}
