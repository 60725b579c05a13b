/*
 * Shows one voucher's details and lets a signed-in user choose a quantity and start an order.
 * onCreate runs initData first, which starts an async GET for the voucher and its merchants, and
 * then runs initView, which binds the widgets that the response handler later fills. The quantity
 * counter i is kept between 1 and the remaining stock num. The plus and minus buttons change it,
 * and the order URL sends it. The buy button checks the stored login and calls the order endpoint.
 * The judge handler then opens PayOffActivity on success. Both requests share one progress dialog:
 * they show it before sending, and each handler dismisses it.
 */
package com.example.yanangroupon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.CouponDetailsAdapter;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.domain.ItemCoupon;
import com.example.yanangroupon.utils.DateChange;
import com.example.yanangroupon.utils.GetListViewHeight;
import com.example.yanangroupon.utils.ImageUtils;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 购买预约券界面
 * 
 */
public class CouponDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Merchants parsed from the details response; stays an empty list until a response with
	 * merchants arrives.
	 */
	private List<HomeDiscoverItem> mList;// 关联商户
	/**
	 * The part of mList the adapter shows, which is only its first entry.
	 */
	private List<HomeDiscoverItem> mListShow;
	private CouponDetailsAdapter adapter;
	private ArrayList<ItemCoupon> itemCoupons;// 预约券详情列表
	private ProgressDialog dialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView iv_img, iv_jia, iv_jian;
	private TextView tv_buy_num, tv_name, tv_num, tv_before_price, tv_now_price,
			tv_sales_num, tv_instructions, tv_buy_time, tv_vaild_time,
			tv_vouchers_desc, tv_shop_num, tv_group_rules;
	private ListView listView;
	/**
	 * Purchase quantity, starting at 1; it goes into the order URL and the PayOffActivity extras.
	 */
	private int i = 1;
	/**
	 * num is the remaining stock as text and is null until the details response sets it, so the
	 * plus button does nothing before then.
	 */
	private String num, userid, now_price, before_price, name, sales_num,
			instructions, vouchers_desc, validTimeBegin, validTimeEnd, id,
			buyTimeBegin, buyTimeEnd, merchant_id, group_rules,
			remark;
	/**
	 * Used only by showDialog.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_coupondetails);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the login here so that, after the buy button has sent the user to
		// LoginActivity, the next tap sees the new user id.
		userid = SharePreferences.getLoginPreferences(this);
	}

	private void initData() {
		userid = SharePreferences.getLoginPreferences(this);
		id = getIntent().getStringExtra("id");
		dialog = new ProgressDialog(this);
		mList = new ArrayList<HomeDiscoverItem>();
		mListShow = new ArrayList<HomeDiscoverItem>();
		itemCoupons = new ArrayList<ItemCoupon>();
		HashMap<String, String> map = SharePreferences.getMap(this);
		String longitude = map.get("longitude");
		// HashMap.get returns null for a missing key, and string concatenation then writes the
		// text null into the URL.
		String latitude = map.get("latitude");
		String url = BuildConfig.SERVER+"appVoucher_findVoucherAndLikeMerchant.action?id=" + id + "&longitude="
				+ longitude + "&latitude=" + latitude;
		AsyncHttpClient client = new AsyncHttpClient();
		// Shown before the request; both outcomes of responseHandler dismiss it.
		dialog.show();
		client.get(url, responseHandler);
	}

	private void initView() {
		iv_jia = (ImageView) findViewById(R.id.iv_dialog_activity_goods_jia);
		iv_jia.setOnClickListener(this);
		iv_jian = (ImageView) findViewById(R.id.iv_dialog_activity_goods_jian);
		iv_jian.setOnClickListener(this);
		tv_buy_num = (TextView) findViewById(R.id.tv_dialog_activity_goods_num);
		tv_shop_num = (TextView) findViewById(R.id.tv_activity_coupondetails_shopnum);
		iv_img = (ImageView) findViewById(R.id.iv_activity_coupondetails_img);
		iv_img.setFocusable(true);
		iv_img.requestFocus();
		iv_img.setFocusableInTouchMode(true);
		findViewById(R.id.btn_activity_coupondetails).setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_activity_coupondetails);
		GetListViewHeight.setListViewHeightBasedOnChildren(listView);
		tv_now_price = (TextView) findViewById(R.id.tv_activity_coupondetails_now_price);
		tv_before_price = (TextView) findViewById(R.id.tv_activity_coupondetails_before_price);
		tv_num = (TextView) findViewById(R.id.tv_activity_coupondetails_num);
		tv_name = (TextView) findViewById(R.id.tv_activity_coupondetails_name);
		tv_sales_num = (TextView) findViewById(R.id.tv_activity_coupondetails_sales_num);
		tv_instructions = (TextView) findViewById(R.id.tv_activity_coupondetails_instructions);
		tv_vaild_time = (TextView) findViewById(R.id.tv_activity_coupondetails_validtime);
		tv_buy_time = (TextView) findViewById(R.id.tv_activity_coupondetails_buytime);
		tv_group_rules = (TextView) findViewById(R.id.tv_activity_coupondetails_group_rules);
		tv_vouchers_desc = (TextView) findViewById(R.id.tv_activity_coupondetails_vouchers_desc);
	}

	/**
	 * Parses the voucher details and fills the screen. Only the first ItemCoupon in the list is
	 * read.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String s = new String(arg2);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map = JsonParse.CouponDetailsParse(s);
			// A null parse result leaves the screen unfilled and shows no message; the dialog has
			// already been dismissed.
			if (map != null) {
				int mark = (Integer) map.get("mark");
				if (mark == 1) {
					itemCoupons = (ArrayList<ItemCoupon>) map.get("list");
					now_price = itemCoupons.get(0).getNow_price();
					before_price = itemCoupons.get(0).getBefore_price();
					num = itemCoupons.get(0).getNum();
					name = itemCoupons.get(0).getName();
					sales_num = itemCoupons.get(0).getSales_num();
					instructions = itemCoupons.get(0).getInstructions();
					vouchers_desc = itemCoupons.get(0).getVouchers_desc();
					validTimeBegin = itemCoupons.get(0).getValidTimeBegin();
					validTimeEnd = itemCoupons.get(0).getValidTimeEnd();
					merchant_id = itemCoupons.get(0).getMerchant_id();
					buyTimeBegin = itemCoupons.get(0).getBuyTimeBegin();
					buyTimeEnd = itemCoupons.get(0).getBuyTimeEnd();
					group_rules = itemCoupons.get(0).getGroup_rules();
					imageLoader
							.displayImage(
									BuildConfig.SERVER+"upload/"
											+ itemCoupons.get(0).getApp_banner(),
									iv_img, ImageUtils.getDisplayOptions());
					tv_now_price.setText("\uffe5" + now_price);
					tv_before_price.setText("\uffe5" + before_price);
					// Draws a line through the original price so it reads as the crossed-out price
					// next to the current one.
					tv_before_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					tv_num.setText("\u5269\u4f59\uff1a" + num);
					tv_name.setText(name);
					tv_sales_num.setText("\u5df2\u552e\uff1a" + sales_num);
					tv_instructions.setText(instructions);
					tv_vouchers_desc.setText(vouchers_desc);
					// Unset valid-time fields arrive as the text null and are checked before
					// formatting. In that case the no-limit label is shown instead of a date
					// range.
					if (validTimeBegin.equals("null")
							|| validTimeEnd.equals("null")) {
						tv_vaild_time.setText("\u6709\u6548\u671f:\u65e0\u9650\u5236");
					} else {
						String begin = DateChange.ChangeTimeDay(validTimeBegin);
						String end = DateChange.ChangeTimeDay(validTimeEnd);
						tv_vaild_time.setText("\u6709\u6548\u671f:" + begin + "~" + end);
					}
					String begin = DateChange.ChangeTimeMin(buyTimeBegin);
					String end = DateChange.ChangeTimeMin(buyTimeEnd);
					// Here the check runs on the formatted strings, so the no-limit label depends
					// on what DateChange.ChangeTimeMin returns for unset input.
					if (begin.equals("null") || end.equals("null")) {
						tv_buy_time.setText("\u62a2\u8d2d\u65f6\u95f4:\u65e0\u9650\u5236");
					} else {
						tv_buy_time.setText("\u62a2\u8d2d\u65f6\u95f4:" + begin + "~" + end);
					}
					tv_group_rules.setText("\u5176\u4ed6\u987b\u77e5\uff1a" + group_rules);
					mList = (List<HomeDiscoverItem>) map.get("mList");
					if (mList != null && mList.size() > 0) {
						// The count shows the full merchant total while the list shows one row.
						// For example, 3 merchants give a count of 3 and a one-item subList view
						// of mList.
						tv_shop_num.setText("(" + mList.size() + ")\u5bb6");
						mListShow = mList.subList(0, 1);
						adapter = new CouponDetailsAdapter(mListShow,
								CouponDetailsActivity.this);
						listView.setAdapter(adapter);
					}
				} else {
					Toast.makeText(CouponDetailsActivity.this, "\u5f53\u524d\u65e0\u6570\u636e",
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(CouponDetailsActivity.this, "\u8fde\u63a5\u5f02\u5e38",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Handles the order check. With mark 1 and result success it opens the payment screen; with
	 * mark 1 and any other result it toasts the server's message. Any other mark only dismisses
	 * the dialog.
	 */
	AsyncHttpResponseHandler judge = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String s = new String(arg2);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map = JsonParse.JudgeParse(s);
			if (map != null) {
				int mark = (Integer) map.get("mark");
				if (mark == 1) {
					String result = (String) map.get("result");
					if (result.equals("success")) {
						Intent intent = new Intent();
						intent.setClass(CouponDetailsActivity.this,
								PayOffActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("group_price", now_price);
						// The quantity goes as an int extra, while the price goes as the string
						// taken from the details response.
						intent.putExtra("num", i);
						intent.putExtra("remark", remark);
						intent.putExtra("merchant_id", merchant_id);
						intent.setAction("pay");
						intent.putExtra("object_id", id);
						// The value "2" matches the buyType=2 that the order request sends for
						// this voucher purchase.
						intent.putExtra("payType", "2");
						intent.putExtra("is_physical", 1);
						startActivity(intent);
					} else {
						String text = (String) map.get("message");
						Toast.makeText(CouponDetailsActivity.this, text,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(CouponDetailsActivity.this, "\u94fe\u63a5\u5f02\u5e38",
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.btn_activity_coupondetails:
			// With no stored user id, the login screen opens with action loginbuy. onResume then
			// picks up the id on return.
			if (userid == null || userid.equals("")) {
				Toast.makeText(this, "\u60a8\u8fd8\u6ca1\u6709\u767b\u9646\u5462\uff0c\u8d76\u7d27\u53bb\u767b\u9646\u5427\u3002", Toast.LENGTH_LONG)
						.show();
				intent.setClass(this, LoginActivity.class);
				intent.setAction("loginbuy");
				startActivity(intent);
			} else {
				// The order request carries the user id, the voucher id from the launching intent
				// and the current quantity i.
				String url = BuildConfig.SERVER+"appVipOrder_buy.action?buyVipId=" + userid
						+ "&buyType=2&buyObjectId=" + id + "&buyNum=" + i;
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(url, judge);
			}
			break;
		case R.id.iv_dialog_activity_goods_jian:
			// At 1 the minus button disables itself instead of decrementing, so i never drops
			// below 1. For example, i=2 becomes 1 after one tap, and the next tap disables the
			// button.
			if (i <= 1) {
				iv_jian.setClickable(false);
				iv_jian.setFocusable(false);
			} else {
				// Going down re-enables plus, which may have been disabled at the stock limit.
				i--;
				iv_jia.setClickable(true);
				tv_buy_num.setText(i + "");
			}
			break;
		case R.id.iv_dialog_activity_goods_jia:
			if (num == null) {
				break;
			}
			// num must be numeric text for parseInt. With num "3", taps move i through 1, 2 and 3,
			// and the next tap disables plus.
			if (i == Integer.parseInt(num)) {
				iv_jia.setClickable(false);
				iv_jia.setFocusable(false);
			} else {
				i++;
				iv_jian.setClickable(true);
				tv_buy_num.setText(i + "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示在中间的对话框
	 */
	private void showDialog() {
		// Builds a centered, full-screen dialog whose confirm button sends the same order request
		// as the buy button, routed to judge. Cancel only closes the dialog.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_activity_goods, null);
		Button cancle = (Button) view
				.findViewById(R.id.btn_dialog_activity_goods_cancle);
		Button sure = (Button) view
				.findViewById(R.id.btn_dialog_activity_goods_sure);
		mDialog = new Dialog(this, R.style.custom_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.show();
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);// 居中
		// 获取对话框当前的参数值
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Layout params are applied after show(), which is when the window exists with its
		// attributes; MATCH_PARENT on both axes makes the dialog fill the screen.
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = BuildConfig.SERVER+"appVipOrder_buy.action?buyVipId=" + userid
						+ "&buyType=2&buyObjectId=" + id + "&buyNum=" + i;
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(url, judge);
			}
		});
	}
}
