// Stand-in for the JPush push service (cn.jpush.android.api.JPushInterface): does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
