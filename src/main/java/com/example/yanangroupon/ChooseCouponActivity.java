/*
 * Shows the coupons handed in by the caller and returns the pick to that caller. initData reads
 * the coupon list and the order total from the Intent before initViews builds the list, so the
 * adapter and click check can use them. Tapping a coupon whose threshold the total meets finishes
 * with result code 0 and the coupon's value and id. The button returns code 1 and the back key
 * returns code 2, both with value "0" and id 0.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.domain.ItemCoupon;

import java.util.ArrayList;

/**
 * 选择优惠券
 */
public class ChooseCouponActivity extends BaseActivity {

	private ListView lv;
	ArrayList<ItemCoupon> mListCoupon;
	/**
	 * Order total read from the "string" extra; it is 0 when absent, so any coupon with a positive
	 * threshold is refused.
	 */
	private float sum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_coupon);
		initData();
		initViews();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		mListCoupon = (ArrayList<ItemCoupon>) intent.getSerializableExtra("list");
		sum = intent.getFloatExtra("string", 0);

	}

	private void initViews() {
		lv = (ListView) findViewById(R.id.lv);
		final CouponAdapter adapter = new CouponAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The threshold is a string parsed on each tap: with sum 30, a threshold of "50"
				// shows the toast, while "20" returns the coupon.
				if (sum < Float.parseFloat(mListCoupon.get(position).getSatisfiedAmount()))
					Toast.makeText(ChooseCouponActivity.this, "该优惠券需消费满" + Float.parseFloat(mListCoupon.get(position).getSatisfiedAmount()) + "元才可以使用",
							Toast.LENGTH_LONG).show();
				else {
					String text = mListCoupon.get(position).getValue();
					Intent intent = new Intent();
					intent.putExtra("haha", text);
					intent.putExtra("ids", mListCoupon.get(position).getVipVouchersInfoId());
					// Result code 0 marks a real choice; "haha" carries the coupon's value string
					// and "ids" its voucher info id.
					setResult(0, intent);
					finish();
				}
			}
		});
		
		findViewById(R.id.btn_activity_choose_coupon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent =new Intent();
				// Value "0" and id 0 tell the caller that no coupon is applied, under result code
				// 1.
				intent.putExtra("haha", "0");
				intent.putExtra("ids",0);
				setResult(1,intent);
				finish();
				
			}
		});
		
		
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				
		// Keys other than back keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intent =new Intent();
		intent.putExtra("haha", "0");
		intent.putExtra("ids",0);
		// Back reports the same empty choice as the button, but with result code 2.
		setResult(2,intent);
		finish();
		
		return super.onKeyDown(keyCode, event);
	}
	class CouponAdapter extends BaseAdapter {

		public int getCount() {
			// A missing list shows an empty screen instead of failing.
			return mListCoupon != null ? mListCoupon.size() : 0;
		}

		public Object getItem(int position) {
			return mListCoupon != null ? mListCoupon.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			RadioHolder holder = null;
			// Rows are reused: the holder is made once per inflated view and kept in its tag, so
			// findViewById runs only for new rows.
			if (view == null) {

				view = LayoutInflater.from(ChooseCouponActivity.this).inflate(R.layout.list_item_dialog_activity_payoff_coupon, null);
				holder = new RadioHolder(view);

				view.setTag(holder);
			} else {

				holder = (RadioHolder) view.getTag();
			}

			// Each row shows the coupon name followed by its value after a yuan sign.
			holder.textView.setText(mListCoupon.get(position).getName() + "     ￥" + mListCoupon.get(position).getValue());

			return view;
		}

	}

	class RadioHolder {

		private TextView textView;

		public RadioHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv_list_item_dialog_activity_payoff_name);

		}
	}
}
