package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/*子项点击监听器*/

final class b implements View.OnClickListener {
    final a a_4;

    b(a layout) {
        a_4 = layout;
    }

    @Override
	public final void onClick(View v) {
        if (a_4.f != null)
            a_4.f.a((Integer) v.getTag());
    }

};
