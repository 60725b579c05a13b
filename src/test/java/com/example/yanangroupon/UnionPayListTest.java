/*
 * Builds the class a with three items of kinds 0, 1 and 0 and a callback that records taps, passes
 * it one drawable, calls b() and then checks the child rows it holds. The helpers read a row's
 * text from child 0, its image from child 1, and its background as a StateListDrawable over
 * GradientDrawables. A second, one-item instance checks the corners of a lone row; the final taps
 * check which callback method fires and with what position.
 */
package com.example.yanangroupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.android.model.c;
import com.unionpay.mobile.android.nocard.views.listview.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionPayListTest {

	// One row per item, the row height, kind 0 rows get the first drawable, rounded ends (a lone row all round) that darken
	// when pressed; a row tap and an inner tap report the row's position
	@Test
	public void rowsAndTaps() {
		final List<String> taps = new ArrayList<String>();
		// Kinds 0, 1, 0 put a kind-0 row at each end and a kind-1 row between them, so the
		// drawable checks cover both kinds.
		a list = new a(RuntimeEnvironment.getApplication(), Arrays.asList(new c("工商银行", 0), new c("建设银行", 1), new c("农业银行", 0)),
				new a.b() {
					// Each callback method records its own label with the position, so the last
					// assertion can tell a row tap from an inner tap.
					public void a(int position) {
						taps.add("row " + position);
					}

					public void b(int position) {
						taps.add("inner " + position);
					}
				});
		Drawable icon = new ColorDrawable(0xff3f51b5);
		// The drawable is passed and b() is called before any row is read; the second instance
		// below also calls b() before its row is checked.
		list.a(Collections.singletonList(icon));
		list.b();

		assertEquals(3, list.getChildCount());
		String[] names = { "工商银行", "建设银行", "农业银行" };
		for (int i = 0; i < 3; i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			assertEquals(com.unionpay.mobile.android.global.a.y, row.getLayoutParams().height);
			assertEquals(names[i], ((TextView) row.getChildAt(0)).getText().toString());
			// The colours are compared as the signed ARGB ints that ColorStateList.getDefaultColor
			// returns, and every row is expected to have the same pair.
			assertEquals(-787971, colour(row, false));
			assertEquals(-12607521, colour(row, true));
		}
		assertSame(icon, inner(list, 0).getDrawable());
		assertNull(inner(list, 1).getDrawable());
		// getCornerRadii gives four x/y pairs clockwise from the top left, so index 0 is the
		// top-left corner and index 4 the bottom-right: the first row is rounded only on top, the
		// last only below.
		float[] first = corners(list, 0), middle = corners(list, 1), last = corners(list, 2);
		assertTrue(first[0] > 0 && first[4] == 0);
		assertTrue(middle[0] == 0 && middle[4] == 0);
		assertTrue(last[0] == 0 && last[4] > 0);

		// One item of kind 1 with a null callback; only its corners are checked, and it is never
		// tapped.
		a one = new a(RuntimeEnvironment.getApplication(), Collections.singletonList(new c("工商银行", 1)), null);
		one.b();
		float[] only = corners(one, 0);
		assertTrue(only[0] > 0 && only[4] > 0);

		list.getChildAt(1).performClick();
		inner(list, 2).performClick();
		assertEquals(Arrays.asList("row 1", "inner 2"), taps);
	}

	/**
	 * Child 1 of a row is its image, child 0 its text.
	 */
	private static ImageView inner(a list, int i) {
		return (ImageView) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
	}

	private static GradientDrawable background(ViewGroup row, boolean pressed) {
		Drawable bg = row.getBackground();
		// Setting a state on the StateListDrawable chooses the child getCurrent returns; the empty
		// array is the unpressed state.
		bg.setState(pressed ? new int[] { android.R.attr.state_pressed } : new int[0]);
		return (GradientDrawable) ((StateListDrawable) bg).getCurrent();
	}

	private static int colour(ViewGroup row, boolean pressed) {
		return background(row, pressed).getColor().getDefaultColor();
	}

	private static float[] corners(a list, int i) {
		return background((ViewGroup) list.getChildAt(i), false).getCornerRadii();
	}
}
