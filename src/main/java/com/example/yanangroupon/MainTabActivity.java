/*
 * Hosts the four main tab fragments in one container. All four are added once in onCreate, and a
 * tab change shows the checked one and hides the rest, so none are recreated on switching. TABS
 * and fragments are parallel arrays: TABS[i] is the radio button for fragments[i]. The activity
 * also registers itself with ActivityManager.
 */
package com.example.yanangroupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioGroup;

import com.example.yanangroupon.fragment.FragDiscover;
import com.example.yanangroupon.fragment.FragHome;
import com.example.yanangroupon.fragment.FragMine;
import com.example.yanangroupon.fragment.FragMore;
import com.example.yanangroupon.utils.ActivityManager;

/*
 * 主页面：首页、发现、我的、更多四个标签。四个Fragment启动时全部加入，切换时显示/隐藏。
 */
public class MainTabActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final int[] TABS = { R.id.rb_activity_maintab_home, R.id.rb_activity_maintab_discover,
			R.id.rb_activity_maintab_mine, R.id.rb_activity_maintab_more };
	private FragmentManager mManager;
	private Fragment[] fragments;
	private ActivityManager manager = ActivityManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintab);
		manager.pushOneActivity(this);
		// The order must match TABS, since onCheckedChanged pairs the two arrays by index.
		fragments = new Fragment[] { FragHome.getInstance(), FragDiscover.getInstance(), FragMine.getInstance(),
				FragMore.getInstance() };
		mManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = mManager.beginTransaction();
		for (Fragment fragment : fragments) {
			mTransaction.add(R.id.layout_activity_maintab, fragment);
		}
		mTransaction.commit();
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_activity_maintab);
		group.setOnCheckedChangeListener(this);
		// Called directly because no checked-change event fires at start; the home id matches
		// TABS[0], so fragments[0] is shown and the other three are hidden.
		onCheckedChanged(group, R.id.rb_activity_maintab_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction mTransaction = mManager.beginTransaction();
		// An id missing from TABS hides every fragment.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				mTransaction.show(fragments[i]);
			} else {
				mTransaction.hide(fragments[i]);
			}
		}
		mTransaction.commit();
	}
}
