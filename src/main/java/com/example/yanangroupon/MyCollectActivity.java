/*
 * Shows the user's collected deals or collected shops, as two fragments sharing one container.
 * Both are added once in onCreate, and the radio group shows one and hides the other, so each
 * keeps its loaded state across switches. The activity also registers itself with ActivityManager.
 */
package com.example.yanangroupon;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.example.yanangroupon.fragment.FragMyCollectGoods;
import com.example.yanangroupon.fragment.FragMyCollectShop;
import com.example.yanangroupon.utils.ActivityManager;

/*
 * 我的收藏页面，分收藏的商品和收藏的商家。
 */
public class MyCollectActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private FragmentManager mManager;
	private FragMyCollectGoods fragGoods;
	private FragMyCollectShop fragShop;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollect);
		ActivityManager.getInstance().pushOneActivity(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
		mManager = getSupportFragmentManager();
		fragGoods = new FragMyCollectGoods();
		fragShop = new FragMyCollectShop();
		// 两个fragment都加入，先显示收藏的商品
		mManager.beginTransaction().add(R.id.layout_activity_mycollect, fragGoods)
				.add(R.id.layout_activity_mycollect, fragShop)
				.show(fragGoods).hide(fragShop).commit();
		((RadioGroup) findViewById(R.id.rg_activity_mycollect)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_left) {
			finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_activity_mycollect_goods:
			mManager.beginTransaction().show(fragGoods).hide(fragShop).commit();
			break;
		case R.id.rb_activity_mycollect_shop:
			mManager.beginTransaction().hide(fragGoods).show(fragShop).commit();
			break;
		// Any other id leaves the current visibility unchanged.
		default:
			break;
		}
	}
}
