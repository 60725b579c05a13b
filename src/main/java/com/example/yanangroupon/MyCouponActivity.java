/*
 * Shows the logged-in member's coupons in one list and switches between unused and used coupons
 * with two radio buttons. onCreate runs initData before initView. initData shows a shared progress
 * dialog and fires two GET requests keyed by the stored login id, and each response handler parses
 * its JSON into CouponInfo entries in its own list. The unused handler binds the list view as soon
 * as its data arrives, but the used list is only displayed after its radio button is clicked.
 * Leaving by the back arrow or the back key sends message 0 to the application's handler.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.yanangroupon.adapter.MyCouponAdapter;
import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.CouponInfo;
import com.example.yanangroupon.domain.VipVouchersInfo;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

	private RadioButton rb_unused;
	private RadioButton rb_used;
	private ListView lv;
	private ProgressDialog dialog;
	private ArrayList<CouponInfo> mListUnUsed;
	private ArrayList<CouponInfo> mListUsed;
	private MyCouponAdapter adapter;

	/**
	 * Handles the used-coupon request. It only fills mListUsed and never touches the list view, so
	 * these entries appear only when the "used" radio button builds an adapter over them.
	 */
	AsyncHttpResponseHandler Used = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Both requests share one progress dialog, so whichever response arrives first closes
			// it; the isShowing check stops the second response from dismissing it again.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json = new String(responseBody);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.CouponUsedParse(json);
			if (hashMap != null) {
				if ((Integer) hashMap.get("mark") == 1) {
					ArrayList<com.example.yanangroupon.domain.Object> objects = (ArrayList<com.example.yanangroupon.domain.Object>) hashMap.get("objects");
					ArrayList<VipVouchersInfo> vipVouchersInfos = (ArrayList<VipVouchersInfo>) hashMap.get("vipVouchersInfos");
					if (objects != null) {
						// Adds one CouponInfo per voucher, and each entry holds the whole objects
						// and vouchers lists rather than a single voucher. With 3 vouchers,
						// mListUsed gains 3 entries that all carry the same two lists.
						for (int i = 0; i < vipVouchersInfos.size(); i++) {
							CouponInfo couponInfo = new CouponInfo();
							couponInfo.setObjects(objects);
							couponInfo.setVipVouchersInfos(vipVouchersInfos);
							mListUsed.add(couponInfo);
						}

					}

				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(MyCouponActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	AsyncHttpResponseHandler UnUsed = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json = new String(responseBody);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.CouponUnUsedParse(json);
			if (hashMap != null) {
				if ((Integer) hashMap.get("mark") == 1) {
					ArrayList<com.example.yanangroupon.domain.Object> objects = (ArrayList<com.example.yanangroupon.domain.Object>) hashMap.get("objects");
					ArrayList<VipVouchersInfo> vipVouchersInfos = (ArrayList<VipVouchersInfo>) hashMap.get("vipVouchersInfos");
					if (objects != null) {
						// Unlike the used handler, a successful response here adds exactly one
						// CouponInfo, which carries both complete lists.
						CouponInfo couponInfo = new CouponInfo();
						couponInfo.setObjects(objects);
						couponInfo.setVipVouchersInfos(vipVouchersInfos);
						mListUnUsed.add(couponInfo);
						// The list view is rebound here because the unused list is the one the
						// screen shows first. lv is only assigned in initView, so this relies on
						// the response arriving after onCreate has finished.
						adapter = new MyCouponAdapter(mListUnUsed, MyCouponActivity.this);
						lv.setAdapter(adapter);
					}

				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(MyCouponActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycoupon);
		initData();
		initView();

	}

	private void initData() {
		dialog = new ProgressDialog(this);
		mListUsed = new ArrayList<CouponInfo>();
		mListUnUsed = new ArrayList<CouponInfo>();
		// The stored login id becomes the vipId query parameter of both URLs.
		String userid = SharePreferences.getLoginPreferences(this);
		String urlUsed = BuildConfig.SERVER+"appVipVouchersInfo_findVipVouchersInfoUsedByVipId.action?vipId=" + userid;
		String urlUnUsed = BuildConfig.SERVER+"appVipVouchersInfo_findVipVouchersInfoNotUseByVipId.action?vipId=" + userid;
		AsyncHttpClient clientUsed = new AsyncHttpClient();
		AsyncHttpClient clientUnUsed = new AsyncHttpClient();
		dialog.show();
		clientUnUsed.get(urlUnUsed, UnUsed);
		clientUsed.get(urlUsed, Used);
	}

	private void initView() {
		rb_unused = (RadioButton) findViewById(R.id.rb_activity_mycoupon_unuse);
		rb_used = (RadioButton) findViewById(R.id.rb_activity_mycoupon_used);
		rb_unused.setOnClickListener(this);
		rb_used.setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_activity_mycoupon);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Each tab press builds a new adapter over the current contents of its list, so it picks
		// up data that arrived after the previous press.
		case R.id.rb_activity_mycoupon_unuse:
			adapter = new MyCouponAdapter(mListUnUsed, MyCouponActivity.this);
			lv.setAdapter(adapter);
			break;
		case R.id.rb_activity_mycoupon_used:
			adapter = new MyCouponAdapter(mListUsed, MyCouponActivity.this);
			lv.setAdapter(adapter);
			break;
		case R.id.layout_left:
			// finish comes first, and then the application's handler gets message 0, the same
			// message the back key sends.
			this.finish();
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key sends the message. The call to super still runs for every key, so the
		// default back handling still closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
		}
		return super.onKeyDown(keyCode, event);
	};

}
