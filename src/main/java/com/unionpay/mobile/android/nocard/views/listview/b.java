/*
 * Row click listener added by a(); forwards the clicked view's tagged position to the list
 * listener's a method, when set.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/*子项点击监听器*/

final class b implements View.OnClickListener {
    final a list;

    b(a layout) {
        list = layout;
    }

    @Override
	public final void onClick(View v) {
        if (list.f != null)
            list.f.a((Integer) v.getTag());
    }

};
