// Stand-in for the UnionPay plug-in's list row (com.unionpay.mobile.android.nocard.views.listview.d): the
// label with the left and right drawables beside it, and an inner clickable image of the middle drawable
// that carries the row's position as its tag and the listener handed to it.
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class d extends LinearLayout {
	private final TextView label;
	private final ImageView button;

	d(Context context, Drawable left, Drawable middle, Drawable right) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		label = new TextView(context);
		label.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
		addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		button = new ImageView(context);
		button.setImageDrawable(middle);
		addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void a(String text) {
		label.setText(text);
	}

	void a(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	void a(int position) {
		button.setTag(position);
	}
}
