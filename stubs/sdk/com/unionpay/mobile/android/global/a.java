// Stand-in for the UnionPay plug-in's global sizes (com.unionpay.mobile.android.global.a): y is the height
// in px of a row in the plug-in's list (nocard.views.listview.a).
package com.unionpay.mobile.android.global;

public final class a {
	public static int y = 72;
}
