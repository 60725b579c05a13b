package com.example.yanangroupon.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 嵌套在 ScrollView 中: gives the list the height of all its rows.
 */
public class GetListViewHeight {

	/** Does nothing while the list has no adapter. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int count = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) is UNSPECIFIED both ways, so rows are measured unwrapped and long text
			// counts as one line.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		if (count > 0) {
			totalHeight += listView.getDividerHeight() * (count - 1);
		}
		// Uses the list's existing params, so the list must already sit in a layout.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
