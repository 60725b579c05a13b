package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/*交给子项视图的点击监听器*/

final class c implements View.OnClickListener {
    final a.a_2 a_4;

    c( a.a_2 adapter) {
        this.a_4 = adapter;
    }

    @Override
	public final void onClick(View v) {
        if (a_4.owner.f != null)
        	a_4.owner.f.b((Integer) v.getTag());
    }


};
