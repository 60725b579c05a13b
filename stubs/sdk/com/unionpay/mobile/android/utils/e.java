// Stand-in for the UnionPay plug-in's drawable helper (com.unionpay.mobile.android.utils.e): solid row
// backgrounds with chosen corners rounded, and a pressed/normal StateListDrawable of two of them.
package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class e {
	private static final float RADIUS = 10;

	/** Background of a list's only row, all corners rounded: true the normal colour, false the pressed one. */
	public static Drawable a(boolean normal) {
		return b(normal ? -787971 : -12607521, 15);
	}

	/** A rounded rectangle of colour argb; corners bits 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left. */
	public static Drawable b(int argb, int corners) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(argb);
		float[] radii = new float[8];
		for (int i = 0; i < 4; i++) {
			if ((corners & (1 << i)) != 0) {
				radii[2 * i] = radii[2 * i + 1] = RADIUS;
			}
		}
		drawable.setCornerRadii(radii);
		return drawable;
	}

	public static Drawable a(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
