/*
 * Drives the payment screen for three intent actions: a "chongzhi" top-up goes straight to WeChat
 * Pay, with the amount kept in the "login" preferences, while "pay" and "payOrder" show an item's
 * price, an optional coupon and a delivery address, then submit the order to the server. initData
 * reads the intent and starts the balance and address requests. initView runs in the same onCreate
 * call, so the views exist before any response callback reaches the main thread. Submit then
 * branches on pay_type: balance ends in paid(), WeChat hands off through the preferences, and
 * UnionPay comes back through onActivityResult, which confirms the payment via PaySuccess.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.domain.ItemCoupon;
import com.example.yanangroupon.domain.Order;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 支付页面："chongzhi" 在线充值（仅微信），"pay" 新订单，"payOrder" 未付款的订单
 */
public class PayOffActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";// 与WXPayEntryActivity相同
	private static final int REQUEST_COUPON = 2;// 选择优惠券
	/**
	 * onActivityResult treats this request code as the UnionPay plugin's result, carrying
	 * "pay_result" in its data.
	 */
	private static final int REQUEST_UPPAY = 10;// 银联支付结果

	private TextView tv_account_balance;// 账户余额
	private EditText et_money;// 充值金额
	private TextView tv_coupon;// 优惠券
	private TextView tv_coupon_money;// 优惠金额
	private TextView tv_total;// 合计
	private TextView tv_address;// 收货地址
	private TextView tv_address_name;// 收货人
	private TextView tv_address_phone;// 收货人电话
	private View layout_address;// 收货地址整个的布局
	private View layout_add;// 添加收货地址
	private RadioButton rb_balance;// 余额支付 1
	private RadioButton rb_wchat;// 微信支付 2
	private ProgressDialog dialog;// 进度条
	private String action;// chongzhi, pay, payOrder
	private String userid;// 用户id
	private String name;// 商品名称
	private String group_price;// 单价
	private int num;// 数量
	private String remark;// 留言
	private String merchant_id;// 商户ID
	private String object_id;// 商品或代金券id
	private String payType;// 订单类型
	private int is_physical;// 0实物商品，1虚拟商品
	/**
	 * Overwritten with the server's order id after a UnionPay submit, so a retry resubmits that
	 * order and the paySuccess call names it.
	 */
	private int id;// 订单id，新订单为0
	/**
	 * 0 means no address. The submit check blocks physical goods while it stays 0; showAddress and
	 * the Address handler are what set it.
	 */
	private int address_id;// 地址id
	/**
	 * num * group_price, e.g. 3 × "12.50" = 37.5; offset_money is subtracted from it whenever an
	 * amount due is shown or sent.
	 */
	private double total;// 总价
	private double offset_money;// 优惠金额
	/**
	 * Drives idStr(): 0 sends an empty voucher id string, and any other value sends its decimal
	 * text.
	 */
	private int ids;// 选中的优惠券id，0为不使用
	/**
	 * Derived on each confirm tap from the radio buttons; if neither balance nor WeChat is
	 * checked, the value is 4.
	 */
	private int pay_type;// 1余额 2微信 4银联
	private String urlAddress;// 地址接口
	/**
	 * Filled by the Coupon handler before ChooseCouponActivity is started; onActivityResult looks
	 * up the chosen id in this list.
	 */
	private ArrayList<ItemCoupon> mListCoupon;// 可用的优惠券

	/**
	 * Registered with MyAplication in initData, so another screen can post an Address in msg.obj;
	 * that address replaces the shown one and address_id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler addressPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			showAddress((Address) msg.obj);
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler createAddressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 triggers a reload; it refetches the list with the same urlAddress and
			// Address handler that initData used.
			if (msg.what == 0) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(urlAddress, Address);
			}
		}
	};

	AsyncHttpResponseHandler Balance = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HashMap<String, Object> hashMap = JsonParse.MineParse(new String(arg2));
			// Only a non-null map with mark 1 updates the text, and it reads the first Vip; any
			// other answer leaves the balance line as laid out.
			if (hashMap != null && (Integer) hashMap.get("mark") == 1) {
				ArrayList<Vip> vips = (ArrayList<Vip>) hashMap.get("list");
				tv_account_balance.setText("账户余额："
						+ vips.get(0).getAccount_balance() + "元");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			Toast.makeText(PayOffActivity.this, "链接异常", Toast.LENGTH_LONG)
					.show();
		}
	};

	AsyncHttpResponseHandler Address = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HashMap<String, Object> hashMap = JsonParse.AddressParse(new String(arg2));
			ArrayList<Address> listAddress = (ArrayList<Address>) hashMap.get("list");
			// A missing or empty list switches to the add-address layout, and the reset to 0 makes
			// the confirm tap refuse physical goods.
			if (listAddress != null && listAddress.size() > 0) {
				// 订单已有的地址，否则第一个
				Address address = listAddress.get(0);
				// No break: the last address whose id equals address_id wins. For a new order
				// address_id is 0, nothing matches, and the first address stays.
				for (Address a : listAddress) {
					if (a.getId().equals(String.valueOf(address_id))) {
						address = a;
					}
				}
				showAddress(address);
			} else {// 没有收货地址
				address_id = 0;
				layout_address.setVisibility(View.GONE);
				layout_add.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			Toast.makeText(PayOffActivity.this, "链接异常", Toast.LENGTH_LONG)
					.show();
		}
	};

	AsyncHttpResponseHandler Coupon = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap = JsonParse.DialogCouponParse(new String(arg2));
			if ((Integer) hashMap.get("mark") == 1) {
				mListCoupon = (ArrayList<ItemCoupon>) hashMap.get("list");
				if (mListCoupon != null && mListCoupon.size() > 0) {
					Intent intent = new Intent(PayOffActivity.this,
							ChooseCouponActivity.class);
					intent.putExtra("list", mListCoupon);
					// The total is passed as a float under "string", beside the coupon list under
					// "list"; the result returns with REQUEST_COUPON.
					intent.putExtra("string", (float) total);
					startActivityForResult(intent, REQUEST_COUPON);
				} else {
					Toast.makeText(PayOffActivity.this, "暂无可用优惠券",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(PayOffActivity.this, "数据异常", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(PayOffActivity.this, "链接异常", Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * 提交订单后按支付方式支付
	 */
	AsyncHttpResponseHandler Submit = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// pay_type is passed to the parser so it can read the fields that differ by method:
			// "orders" for WeChat, "id" and "tn" for UnionPay.
			HashMap<String, Object> hashMap = JsonParse.SubmitOrderParse(
					new String(arg2), pay_type);
			if ((Integer) hashMap.get("mark") != 1) {// 服务器拒绝，如余额不足
				Toast.makeText(PayOffActivity.this, "支付失败", Toast.LENGTH_LONG)
						.show();
			} else if (pay_type == 1) {// 余额支付，服务器已扣款
				paid();
			} else if (pay_type == 2) {// 微信支付，由WXPayEntryActivity完成
				Order order = ((ArrayList<Order>) hashMap.get("orders")).get(0);
				// commit() writes synchronously, so the order id, voucher ids and amount due are
				// stored before sendPayReq finishes this activity.
				getSharedPreferences("login", Context.MODE_PRIVATE).edit()
						.putString("action", "pay")
						.putString("id", order.getId())
						.putString("idStr", idStr())
						.putString("money", money(total - offset_money))
						.commit();
				sendPayReq();
			} else {// 银联支付；未付款时再次提交的是这个订单
				// The "tn" from the response goes to startPay. The result returns to
				// onActivityResult under REQUEST_UPPAY, where id is needed again.
				id = (Integer) hashMap.get("id");
				UPPayAssistEx.startPay(PayOffActivity.this, null, null,
						(String) hashMap.get("tn"), "00");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(PayOffActivity.this, "链接异常", Toast.LENGTH_LONG)
					.show();
		}
	};

	AsyncHttpResponseHandler PaySuccess = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap = JsonParse.SubmitOrderParse(
					new String(arg2), 0);
			// Reached only after a UnionPay success; mark 1 means the server recorded the payment
			// for id.
			if ((Integer) hashMap.get("mark") == 1) {
				paid();
			} else {
				Toast.makeText(PayOffActivity.this, "支付失败", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(PayOffActivity.this, "链接异常", Toast.LENGTH_LONG)
					.show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payoff);
		// initData runs before initView, so action is already known when initView picks the top-up
		// or order layout.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		MyAplication.getInstance().setAddressPayHandler(addressPayHandler);
		MyAplication.getInstance().setCreateAddressHandler(createAddressHandler);
		userid = SharePreferences.getLoginPreferences(this);
		dialog = new ProgressDialog(this);
		Intent intent = getIntent();
		action = intent.getAction();
		name = intent.getStringExtra("name");
		group_price = intent.getStringExtra("group_price");
		// Defaults: num 1, is_physical 1 (virtual) and id 0 (new order). Because of these, an
		// address is fetched only when the caller sends is_physical 0.
		num = intent.getIntExtra("num", 1);
		remark = intent.getStringExtra("remark");
		merchant_id = intent.getStringExtra("merchant_id");
		object_id = intent.getStringExtra("object_id");
		payType = intent.getStringExtra("payType");
		is_physical = intent.getIntExtra("is_physical", 1);
		id = intent.getIntExtra("id", 0);
		String addressId = intent.getStringExtra("address_id");
		// The literal text "null" is treated like a missing extra and leaves address_id at 0; any
		// other text must parse as an int.
		if (addressId != null && !addressId.equals("null")) {
			address_id = Integer.parseInt(addressId);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(BuildConfig.SERVER + "welcome_getVipById.action?id="
				+ userid, Balance);
		// A top-up has no price or address, so total stays 0 and no address request is made.
		if (!action.equals("chongzhi")) {
			total = num * Double.parseDouble(group_price);
			if (is_physical == 0) {
				urlAddress = BuildConfig.SERVER
						+ "appVipAddress_findAllVipAddressByVipId.action?vipId="
						+ userid;
				client.get(urlAddress, Address);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.findViewById(R.id.layout_left).setOnClickListener(this);
		this.findViewById(R.id.btn_activity_payoff_sure).setOnClickListener(this);
		tv_account_balance = (TextView) this
				.findViewById(R.id.tv_activity_payoff_account_balance);
		et_money = (EditText) this.findViewById(R.id.et_activity_payoff);
		tv_coupon = (TextView) this.findViewById(R.id.tv_activity_payoff_coupon);
		tv_coupon_money = (TextView) this
				.findViewById(R.id.tv_activity_payoff_coupon_money);
		tv_total = (TextView) this.findViewById(R.id.tv_activity_payoff_total);
		tv_address = (TextView) this
				.findViewById(R.id.tv_activity_payoff_address_address);
		tv_address_name = (TextView) this
				.findViewById(R.id.tv_activity_payoff_address_name);
		tv_address_phone = (TextView) this
				.findViewById(R.id.tv_activity_payoff_address_phone);
		layout_address = this.findViewById(R.id.layout_activity_payoff_address);
		layout_address.setOnClickListener(this);
		layout_add = this.findViewById(R.id.layout_activity_payoff_add);
		layout_add.setOnClickListener(this);
		View layout_coupon = this.findViewById(R.id.layout_activity_payoff_coupon);
		layout_coupon.setOnClickListener(this);
		rb_balance = (RadioButton) this.findViewById(R.id.rb_activity_payoff_balance);
		rb_wchat = (RadioButton) this.findViewById(R.id.rb_activity_payoff_wchat);
		// Hiding the balance and UnionPay radios and checking WeChat keeps a top-up on the WeChat
		// path, where pay_type becomes 2.
		if (action.equals("chongzhi")) {// 充值只用微信
			((TextView) this.findViewById(R.id.tv_activity_payoff_title))
					.setText("在线充值");
			this.findViewById(R.id.layout_activity_payoff_chongzhi)
					.setVisibility(View.VISIBLE);
			this.findViewById(R.id.layout_activity_payoff_details)
					.setVisibility(View.GONE);
			layout_coupon.setVisibility(View.GONE);
			rb_wchat.setChecked(true);
			rb_balance.setVisibility(View.GONE);
			this.findViewById(R.id.rb_activity_payoff_upomp).setVisibility(View.GONE);
		} else {
			((TextView) this.findViewById(R.id.tv_activity_payoff_name)).setText(name);
			((TextView) this.findViewById(R.id.tv_activity_payoff_group_price))
					.setText("单价：¥" + group_price);
			((TextView) this.findViewById(R.id.tv_activity_payoff_num))
					.setText("数量：" + num);
			// With no coupon chosen yet, ids is 0, so the discount text is empty and the total
			// line shows the full price.
			showMoney();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_activity_payoff_address:
			Intent intent = new Intent(this, AddressActivity.class);
			intent.setAction("choosePay");
			startActivity(intent);
			break;
		case R.id.layout_activity_payoff_add:
			Intent intent1 = new Intent(this, CreateAddressActivity.class);
			intent1.setAction("add");
			startActivity(intent1);
			break;
		case R.id.layout_activity_payoff_coupon:
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			// The request asks which coupons fit this merchant and amount; money(total) sends,
			// e.g., 37.5 as "37.50".
			client.get(BuildConfig.SERVER
					+ "appVipVouchersInfo_findUsableVipVouchersInfo.action?vipId="
					+ userid + "&merchant_id=" + merchant_id + "&money="
					+ money(total), Coupon);
			break;
		case R.id.btn_activity_payoff_sure:
			pay_type = rb_balance.isChecked() ? 1 : rb_wchat.isChecked() ? 2 : 4;
			if (action.equals("chongzhi")) {
				String money = et_money.getText().toString().trim();
				// Only emptiness is checked; the trimmed text is stored as-is under "money" for
				// the WeChat result screen.
				if (TextUtils.isEmpty(money)) {
					Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
				} else {
					getSharedPreferences("login", Context.MODE_PRIVATE).edit()
							.putString("action", "chongzhi")
							.putString("money", money).commit();
					sendPayReq();
				}
			} else if (is_physical == 0 && address_id == 0) {
				Toast.makeText(this, "您还没有收货地址，去添加收货地址吧",
						Toast.LENGTH_LONG).show();
			} else {
				submit();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交订单，参数同IntegralDiscountActivity
	 */
	private void submit() {
		dialog.show();
		String url = BuildConfig.SERVER
				+ "appVipOrder_submitVipOrder.action?vip_id=" + userid
				+ "&merchant_id=" + merchant_id
				+ "&object_id=" + object_id
				+ "&type=" + payType
				+ "&group_num=" + num
				+ "&group_price=" + group_price
				+ "&is_physical=" + is_physical
				+ "&address_id=" + address_id
				+ "&offset_money=" + money(offset_money)
				+ "&message=" + (remark == null ? "" : Uri.encode(remark))
				+ "&pay_integral=0&pay_money=" + money(total - offset_money)
				+ "&pay_type=" + pay_type
				+ "&vipVouchersInfoIdStr=" + idStr()
				+ "&id=" + id;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, Submit);
	}

	/**
	 * 通过微信支付，WXPayEntryActivity读取login中的action、id、idStr、money完成后续
	 */
	private void sendPayReq() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		api.sendReq(req);
		finish();
	}

	/**
	 * Opens the order list with action "buy" and closes the payment screen, so Back does not
	 * return to a paid form.
	 */
	private void paid() {
		Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this, MyOrderActivity.class);
		intent.setAction("buy");
		startActivity(intent);
		finish();
	}

	private void showAddress(Address address) {
		// The address id must be numeric text; it becomes the address_id that submit sends.
		address_id = Integer.parseInt(address.getId());
		layout_address.setVisibility(View.VISIBLE);
		layout_add.setVisibility(View.GONE);
		tv_address.setText("收货地址：" + address.getProvinceCity()
				+ address.getAddressDetaile());
		tv_address_name.setText("收货人：" + address.getName());
		tv_address_phone.setText(address.getPhone());
	}

	private void showMoney() {
		tv_coupon_money.setText(ids == 0 ? "" : "-¥" + money(offset_money));
		tv_total.setText("合计：¥" + money(total - offset_money));
	}

	private String idStr() {
		return ids == 0 ? "" : String.valueOf(ids);
	}

	/**
	 * Locale.US keeps a dot as the decimal separator in URLs and labels on any device locale, e.g.
	 * 32.5 → "32.50".
	 */
	private static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COUPON) {
			// 0为选中（"haha"面值/折扣，"ids"），1不使用，2返回
			ids = resultCode == 0 && data != null ? data.getIntExtra("ids", 0) : 0;
			offset_money = 0;
			tv_coupon.setText("使用优惠券（点击选择）");
			// offset_money is rebuilt from 0 each time. Discount types 2 and 3 read "haha" in
			// tenths: total 50 with value 8 gives 50 − 40 = 10. Other types subtract a fixed value
			// capped at total: value 60 with total 50 gives 50.
			for (ItemCoupon coupon : mListCoupon) {
				if (ids != 0 && coupon.getVipVouchersInfoId() == ids) {
					double value = Double.parseDouble(data.getStringExtra("haha"));
					if (coupon.getType() == 2 || coupon.getType() == 3) {// 折扣，如8为八折
						offset_money = total - total * value / 10;
					} else {// 1、4 减免
						offset_money = Math.min(value, total);
					}
					tv_coupon.setText(coupon.getName());
				}
			}
			showMoney();
		} else if (requestCode == REQUEST_UPPAY) {
			// The "pay_result" text is compared case-insensitively. Anything but "success" leaves
			// the order unpaid with its id kept, so the next confirm resubmits it.
			if (data != null && "success".equalsIgnoreCase(data.getStringExtra("pay_result"))) {
				dialog.show();
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(BuildConfig.SERVER + "appVipOrder_paySuccess.action?id="
						+ id + "&vipVouchersInfoIdStr=" + idStr(), PaySuccess);
			} else {
				Toast.makeText(this, "支付未完成，订单未付款", Toast.LENGTH_LONG).show();
			}
		}
	}

}
