/*
 * Listener that getView registers; passes the clicked view's tagged position to the outer list
 * listener's b method, if one is set.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/*交给子项视图的点击监听器*/

final class c implements View.OnClickListener {
    final a.a_2 adapter;

    c( a.a_2 adapter) {
        this.adapter = adapter;
    }

    @Override
	public final void onClick(View v) {
        if (adapter.owner.f != null)
        	adapter.owner.f.b((Integer) v.getTag());
    }


};
