// Stand-in for the UnionPay plug-in's list item (com.unionpay.mobile.android.model.c): c() is the row's
// label, d() its kind (kind 0 rows get the list's first row drawable).
package com.unionpay.mobile.android.model;

public class c {
	private final String label;
	private final int kind;

	public c(String label, int kind) {
		this.label = label;
		this.kind = kind;
	}

	public String c() {
		return label;
	}

	public int d() {
		return kind;
	}
}
