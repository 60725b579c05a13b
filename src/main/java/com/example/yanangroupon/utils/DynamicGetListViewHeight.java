package com.example.yanangroupon.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Height of a ListView made in code, measured before it has a parent: header rows count, rows are
 * measured at most screen-wide, and the list gets new layout params.
 */
public class DynamicGetListViewHeight {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int width = listView.getResources().getDisplayMetrics().widthPixels;
		// AT_MOST the screen width, so text that wraps in a row counts all its lines.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int count = listAdapter.getCount();
		// Padding counts toward the height. A list with headers hands back an adapter that
		// includes the header rows.
		int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(widthSpec, heightSpec);
			totalHeight += listItem.getMeasuredHeight();
		}
		if (count > 0) {
			// n rows have n - 1 dividers between them.
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		// New params, because a list with no parent has none to change.
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight));
	}
}
