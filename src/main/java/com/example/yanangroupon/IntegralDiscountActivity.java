/*
 * Shows one points-mall item for redemption, lets the user choose a quantity and, for physical
 * items, a delivery address, then redeems it through two chained server calls. On create it
 * requests the item details by the "id" extra and, when is_physical is 0, the user's address list;
 * those responses fill the views and the fields that the submit step reads. Submit checks quantity
 * times required points against the user's points, then a confirm dialog sends a verify request
 * whose success handler posts the order, and the order handler opens the order list. Address
 * changes made on other screens arrive through the two Handlers registered with MyAplication, and
 * one ProgressDialog is shared by all requests.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.domain.IntegralMall;
import com.example.yanangroupon.utils.ImageUtils;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 积分兑换页面
 */
public class IntegralDiscountActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_create;// 点击创建收货地址
	private TextView tv_address;// 收货地址
	private TextView tv_address_name;// 收货人
	private TextView tv_address_phone;// 收货人电话
	private LinearLayout layout_address;// 收货地址整个的布局
	private ImageView iv_jia;// 加号
	private ImageView iv_jian;// 减号
	private ImageView img;// 商品banner
	private TextView tv_num;// 商品数量
	private TextView tv_name;// 商品名称
	private TextView tv_mintegral;// 用户的积分
	private TextView tv_required_point;// 商品兑换所需积分
	private TextView tv_good_info;// 商品简介
	private TextView tv_rest;// 商品剩余量
	private String userid;// 用户id
	private HashMap<String, Object> hashMap;
	private ProgressDialog dialog;// 进度条
	private String name;// 商品名称
	private String rest;// 商品剩余量
	private String required_point;// 商品兑换所需要的积分
	private String merchant_id;// 商户ID
	private String good_info;// 商品简介
	private String mintegral;// 用户的积分
	/**
	 * Read from the "is_physical" extra, defaulting to 2 when absent; with any value other than 0
	 * or 1, submit does nothing after the points check, and only 0 loads the address list.
	 */
	private int is_physical;// 该商品是否为实物，0实物商品，1虚拟商品
	private ArrayList<IntegralMall> mList;// 商品信息list
	private String urlAddress;// 地址接口
	/**
	 * Stays 0 until an address arrives from the address list response or from the address handler;
	 * submit for a physical item refuses while it is 0.
	 */
	private int address_id;// 地址id
	private ArrayList<Address> listAddress;// 地址的list
	private int id;// 商品id
	/**
	 * Starts at 1, and the minus button never takes it below 1; it is sent as buyNum in the verify
	 * request and as group_num in the order.
	 */
	private int i = 1;// 商品数量
	/**
	 * Computed at submit as i times required_point, e.g. 3 × "200" = 600, then sent as
	 * pay_integral in the order request.
	 */
	private int pay_integrl;// 积分兑换所需要支付的积分

	private ImageLoader imageLoader = ImageLoader.getInstance();// 加载图片
	private Address address;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			address = (Address) msg.obj;
			address_id = Integer.parseInt(address.getId());
			tv_address.setText("收货地址：" + address.getProvinceCity()
					+ address.getAddressDetaile());// 设置详细地址
			tv_address_name.setText("收货人：" + address.getName());// 设置收货人名称
			tv_address_phone.setText(address.getPhone()); // 设置收货人电话

		};
	};

	@SuppressLint("HandlerLeak")
	private Handler createAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 re-requests the address list through the Address handler, which
			// redraws the address area; other message codes are ignored.
			if (msg.what == 0) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(urlAddress, Address);
			}
		}
	};

	/**
	 * 兑换前先调用接口校验是否可以兑换，通过后提交订单
	 */
	AsyncHttpResponseHandler Verify = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// The dialog is dismissed first and shown again only when verification passes, so it
			// stays up while the order is being submitted.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json = new String(arg2);
			hashMap = JsonParse.JudgeParse(json);
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					String result = (String) hashMap.get("result");
					// A parsed map with mark 1 and result "success" allows the exchange; any other
					// result shows a failure toast, while a null map or another mark shows
					// nothing.
					if (result.equals("success")) {// 可以兑换
						dialog.show();
						// The money fields are fixed at 0 and type=3; the cost travels as
						// pay_integral, computed at submit, together with quantity i, is_physical
						// and address_id.
						String url = BuildConfig.SERVER+"appVipOrder_submitVipOrder.action?vip_id="
								+ userid
								+ "&merchant_id="
								+ merchant_id
								+ "&object_id="
								+ id
								+ "&type=3&group_num="
								+ i
								+ "&group_price=&is_physical="
								+ is_physical
								+ "&address_id="
								+ address_id
								+ "&offset_money=0&message=&pay_integral="
								+ pay_integrl
								+ "&pay_money=0&pay_type=o&vipVouchersInfoIdStr=&id=0";
						AsyncHttpClient client = new AsyncHttpClient();
						client.get(url, Success);
					} else {
						Toast.makeText(IntegralDiscountActivity.this, "兑换失败",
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
			Toast.makeText(IntegralDiscountActivity.this, "连接异常",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Loads the item details; only the first entry of the parsed list is used, and required_point
	 * stays null until this succeeds, which makes submit do nothing.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {// 进度条
				dialog.dismiss();
			}
			String json = new String(arg2);
			hashMap = JsonParse.IntegralMallDiscountParse(json);// json解析
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					mList = (ArrayList<IntegralMall>) hashMap.get("list");
					if (mList != null && mList.size() > 0) {
						name = mList.get(0).getName();
						rest = mList.get(0).getNum();
						required_point = mList.get(0).getRequired_point();
						merchant_id = mList.get(0).getMerchant_id();
						good_info = mList.get(0).getGood_info();
						tv_good_info.setText(good_info);
						tv_name.setText(name);
						tv_rest.setText("剩余" + rest + "份");
						tv_required_point.setText(required_point);
						// The banner name from the response is a path relative to the server's
						// upload folder.
						imageLoader.displayImage(
								BuildConfig.SERVER+"upload/"
										+ mList.get(0).getApp_banner(), img,
								ImageUtils.getDisplayOptions());
					} else {
						Toast.makeText(IntegralDiscountActivity.this, "数据异常",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(IntegralDiscountActivity.this, "数据异常",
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
			Toast.makeText(IntegralDiscountActivity.this, "连接异常",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Handles the order submission; on mark 1 it opens MyOrderActivity with action "buy" and
	 * finishes, so going back does not return to this screen.
	 */
	AsyncHttpResponseHandler Success = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json = new String(arg2);
			hashMap = JsonParse.SubmitOrderParse(json, 0);
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					Toast.makeText(IntegralDiscountActivity.this, "兑换成功",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(IntegralDiscountActivity.this,
							MyOrderActivity.class);
					intent.setAction("buy");
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(IntegralDiscountActivity.this, "兑换失败",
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
			Toast.makeText(IntegralDiscountActivity.this, "连接异常",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Handles the address list; the first address becomes the selected one and fills the address
	 * area.
	 */
	AsyncHttpResponseHandler Address = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			String json = new String(arg2);
			HashMap<String, Object> hashMap = JsonParse.AddressParse(json);
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					listAddress = (ArrayList<Address>) hashMap.get("list");
					if (listAddress != null && listAddress.size() > 0) {
						layout_address.setVisibility(View.VISIBLE);
						tv_address.setText("收货地址："
								+ listAddress.get(0).getProvinceCity()
								+ listAddress.get(0).getAddressDetaile());
						tv_address_name.setText("收货人:"
								+ listAddress.get(0).getName());
						tv_address_phone.setText(listAddress.get(0).getPhone());
						// The id arrives as a string and is parsed into the int sent with the
						// order.
						address_id = Integer
								.parseInt(listAddress.get(0).getId());
					}
				} else {// 没有收货地址
					layout_address.setVisibility(View.GONE);
					tv_create.setVisibility(View.VISIBLE);
				}
			}
			// Unlike the other handlers, this one dismisses the dialog after parsing, because the
			// initial address request is sent without showing it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(IntegralDiscountActivity.this, "连接异常",
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integraldiscount);
		// initData must run first because initView reads is_physical and mintegral; the callbacks
		// of the requests it starts run after onCreate returns, by which time the views are bound.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Registers both handlers so other screens can push a chosen address or ask for a reload.
		MyAplication.getInstance().setAddressHandler(handler);
		MyAplication.getInstance().setCreateAddressHandler(createAddressHandler);
		userid = SharePreferences.getLoginPreferences(this);
		hashMap = new HashMap<String, Object>();
		mList = new ArrayList<IntegralMall>();
		listAddress = new ArrayList<Address>();
		dialog = new ProgressDialog(this);
		Intent intent = getIntent();
		id = intent.getIntExtra("id", 0);
		is_physical = intent.getIntExtra("is_physical", 2);
		mintegral = intent.getStringExtra("mintegral");
		// An id of 0 means the extra was missing, so no detail request is sent and required_point
		// stays null.
		if (id != 0) {
			dialog.show();
			String url = BuildConfig.SERVER+"apppoint_findPointsById.action?id="
					+ id;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, responseHandler);
		}
		// urlAddress is set only here, so for physical items it is ready before the create or
		// refresh paths reuse it.
		if (is_physical == 0) {
			urlAddress = BuildConfig.SERVER+"appVipAddress_findAllVipAddressByVipId.action?vipId="
					+ userid;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(urlAddress, Address);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_create = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_create);
		tv_create.setOnClickListener(this);
		tv_address = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_address_address);
		tv_address_name = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_address_name);
		tv_address_phone = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_address_phone);
		this.findViewById(R.id.btn_activity_integraldiscount_submit)
				.setOnClickListener(this);
		layout_address = (LinearLayout) this
				.findViewById(R.id.layout_activity_integraldiscount_address);
		layout_address.setOnClickListener(this);
		img = (ImageView) this
				.findViewById(R.id.iv_activity_integraldiscount_img);// banner图片
		tv_num = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_num);
		tv_name = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_name);
		tv_mintegral = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_mintegral);
		tv_mintegral.setText(mintegral);
		tv_required_point = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_required_point);
		tv_good_info = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_good_info);
		tv_rest = (TextView) this
				.findViewById(R.id.tv_activity_integraldiscount_rest);
		iv_jia = (ImageView) this
				.findViewById(R.id.iv_activity_integraldiscount_jia);
		iv_jia.setOnClickListener(this);
		iv_jian = (ImageView) this
				.findViewById(R.id.iv_activity_integraldiscount_jian);
		iv_jian.setOnClickListener(this);
		this.findViewById(R.id.layout_left).setOnClickListener(this);
		// Only virtual items hide the address area; tv_create keeps its layout visibility until
		// the address response reports that no address exists.
		if (is_physical == 1) {// 虚拟商品
			layout_address.setVisibility(View.GONE);
			tv_create.setVisibility(View.GONE);
		} else {
			layout_address.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.iv_activity_integraldiscount_jian:// 点击减号
			// At quantity 1 the minus button disables itself instead of decrementing, e.g. 2 → 1
			// on one press, then disabled on the next; plus re-enables it.
			if (i != 1) {
				i--;
				tv_num.setText(String.valueOf(i));
			} else {
				iv_jian.setClickable(false);
			}
			break;
		case R.id.iv_activity_integraldiscount_jia:// 点击加号
			i++;
			iv_jian.setClickable(true);
			tv_num.setText(String.valueOf(i));
			break;
		case R.id.tv_activity_integraldiscount_create:
			Intent intent = new Intent(this, CreateAddressActivity.class);
			intent.setAction("add");
			// Request code 1; onActivityResult reloads the address list when the created screen
			// returns result code 1.
			startActivityForResult(intent, 1);
			break;
		case R.id.layout_activity_integraldiscount_address:
			Intent intent1 = new Intent(this, AddressActivity.class);
			intent1.setAction("chooseIntegral");
			// Started without a result; the chosen address comes back through the handler
			// registered in initData.
			startActivity(intent1);
			break;
		case R.id.btn_activity_integraldiscount_submit:// 点击兑换
			if (required_point == null) {// 商品信息未取到
				break;
			}
			// For example, 2 items at "150" points give 300, which passes against mintegral "500"
			// but fails against "250" with the not-enough-points toast.
			pay_integrl = i * Integer.parseInt(required_point);
			if (pay_integrl <= Integer.parseInt(mintegral)) {
				if (is_physical == 0) {// 实物
					if (address_id != 0) {
						// The confirm dialog only sends the verify request; the order itself is
						// posted from the Verify handler.
						dialog();
					} else {
						Toast.makeText(this, "您还没有收货地址，去添加收货地址吧",
								Toast.LENGTH_LONG).show();
					}
				} else if (is_physical == 1) {// 虚拟
					dialog();
				}
			} else {
				Toast.makeText(this, "积分不足", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 兑换dialog
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认兑换？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The verify request carries the buyer, buyType 3, the item id and the
						// current quantity.
						String url = BuildConfig.SERVER+"appVipOrder_buy.action?buyVipId="
								+ userid
								+ "&buyType=3&buyObjectId="
								+ id
								+ "&buyNum=" + i;
						// Qualified with the activity because the listener parameter named dialog
						// hides the ProgressDialog field.
						IntegralDiscountActivity.this.dialog.show();
						AsyncHttpClient client = new AsyncHttpClient();
						client.get(url, Verify);
					}
				}).setNegativeButton("再想想", null).create();
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the create screen triggers a reload of the address list into the
		// address area.
		if (resultCode == 1) {// 刷新
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(urlAddress, Address);
		}
	}

}
