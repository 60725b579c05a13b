// Stand-in for the Baidu Map SDK's start-up call (com.baidu.mapapi.SDKInitializer): does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
