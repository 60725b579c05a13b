/*
 * Loads merchants and their vouchers near the location saved in the "login" preferences, and
 * stacks one ListView per merchant into a LinearLayout. initData shows a progress dialog and
 * starts the request; the response handler dismisses the dialog on success or failure. On success
 * each merchant's list gets a header row, its own adapter and the voucher list as its tag, and a
 * tap opens that voucher's details. initView must assign layout in onCreate, because the success
 * handler adds every list to it. The "my coupons" link sends users who are not logged in to
 * LoginActivity instead.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.CouponAdapter;
import com.example.yanangroupon.domain.Coupon;
import com.example.yanangroupon.domain.ItemCoupon;
import com.example.yanangroupon.utils.DynamicGetListViewHeight;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog dialog;
	private LinearLayout layout;
	/**
	 * Holds each per-merchant list built from the response, in merchant order.
	 */
	private ArrayList<ListView> mListViews;
	/**
	 * Reassigned for every merchant, so after loading it points only at the last merchant's
	 * adapter.
	 */
	private CouponAdapter mAdapter;
	private ArrayList<Coupon> mLiCoupons;
	/**
	 * Logged-in user id; empty or null means no login. onResume reloads it, so a login made in
	 * LoginActivity counts on return.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon);
		initData();
		initView();
	}

	@SuppressLint("WorldReadableFiles")
	private void initData() {

		SharedPreferences pam = getSharedPreferences("login", Context.MODE_PRIVATE);
		String longitude = pam.getString("longitude", "");
		String latitude = pam.getString("latitude", "");
		userid = SharePreferences.getLoginPreferences(this);
		dialog = new ProgressDialog(this);
		mListViews = new ArrayList<ListView>();
		mLiCoupons = new ArrayList<Coupon>();
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// Coordinates are joined into the query as stored; missing preferences give empty
		// longitude and latitude values.
		String url = BuildConfig.SERVER+"appMerchant_findAllMerchantAndVoucher.action?" + "longitude=" + longitude + "&latitude=" + latitude;
		client.get(url, responseHandler);
	}

	private void initView() {

		findViewById(R.id.tv_activity_coupon_mycoupon).setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.layout_activity_coupon);

	}

	@Override
	protected void onResume() {
		super.onResume();
		userid = SharePreferences.getLoginPreferences(this);

	}

	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.layout_left:
			finish();
			break;
		case R.id.tv_activity_coupon_mycoupon:
			if (userid == null || userid.equals("")) {
				Toast.makeText(CouponActivity.this, "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG).show();
				intent.setClass(this, LoginActivity.class);
				// The "loginbuy" action is passed to LoginActivity with the login request.
				intent.setAction("loginbuy");
				startActivity(intent);
			} else {
				intent.setClass(this, MyCouponActivity.class);
				startActivity(intent);
			}

			break;

		default:
			break;
		}

	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			String text = new String(arg2);
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps = JsonParse.CouponParse(text);
			// A null parse result shows nothing at all, with no toast, though the dialog is
			// already gone.
			if (maps != null) {
				// Only mark 1 carries merchant data; any other mark shows the "no data" toast.
				if ((Integer) maps.get("mark") == 1) {
					mLiCoupons = (ArrayList<Coupon>) maps.get("list");
					if (mLiCoupons != null) {
						for (int i = 0; i < mLiCoupons.size(); i++) {
							// A new ListView per merchant lets each hold its own header and
							// voucher items inside the shared layout.
							final ListView listView = new ListView(CouponActivity.this);
							mListViews.add(listView);
							listView.setPadding(0, 10, 0, 0);
							View headerView = LayoutInflater.from(CouponActivity.this).inflate(R.layout.list_item_header_activity_coupon, null);
							LinearLayout layout1 = (LinearLayout) headerView.findViewById(R.id.layout_list_item_header_activity_coupon);
							layout1.setClickable(false);
							layout1.setFocusable(false);
							TextView tv = (TextView) headerView.findViewById(R.id.tv_list_item_header_activity_coupon_shopname);
							TextView tv2 = (TextView) headerView.findViewById(R.id.tv_list_item_header_activity_coupon_distance);
							Coupon coupon = mLiCoupons.get(i);
							tv.setText(coupon.getName());
							tv2.setText(coupon.getDistinct());
							ArrayList<ItemCoupon> list = coupon.getList();

							mAdapter = new CouponAdapter(CouponActivity.this, list);
							listView.addHeaderView(headerView);
							listView.setAdapter(mAdapter);
							// The tag keeps this merchant's vouchers so the click listener can
							// find the tapped one.
							listView.setTag(list);
							// Called only after addHeaderView and setAdapter, so the header row
							// and all the voucher rows are in place when it runs.
							DynamicGetListViewHeight.setListViewHeightBasedOnChildren(listView);
							layout.addView(listView);

							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									// position 0 is the shop header
									if (position != 0) {
										ArrayList<ItemCoupon> sss = (ArrayList<ItemCoupon>) listView.getTag();
										Intent intent = new Intent(CouponActivity.this, CouponDetailsActivity.class);
										// Positions count the header, so position 1 maps to
										// voucher 0 and position 3 to voucher 2.
										String id2 = sss.get(position - 1).getId();
										intent.putExtra("id", id2);
										startActivity(intent);
									}
								}
							});

						}
					}
				} else {
					Toast.makeText(CouponActivity.this, "当前没数据", Toast.LENGTH_LONG).show();
				}
			}

		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Any failed request ends with this connection error toast and no lists.
			Toast.makeText(CouponActivity.this, "连接异常", Toast.LENGTH_LONG).show();

		}
	};

}
