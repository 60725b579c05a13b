/*
 * Converts dp to whole pixels using the screen density.
 */
package com.example.yanangroupon.utils;

import android.content.Context;

/**
 * dp 转 px.
 */
public class PixelUtil {

	public static int dp2px(float dp, Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
