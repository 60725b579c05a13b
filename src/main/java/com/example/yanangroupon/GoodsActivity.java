/*
 * Shows one group-buy deal, chosen by the "id" extra, and lets a logged-in user buy a quantity of
 * it. initData sends a single GET with the deal id, the stored login id and the stored location,
 * and responseHandler fills every view from the reply and keeps the parsed deal in goods. The buy
 * button opens a quantity dialog whose buttons route back into onClick. Confirming sends an order
 * request that judge handles; on success it starts PayOffActivity with the deal's details and the
 * chosen count. The one progress dialog is shared by the detail request, the order request and the
 * collect action.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.HotGoodsAdapter;
import com.example.yanangroupon.adapter.ShopDetailsEvaluateAdapter;
import com.example.yanangroupon.domain.Evaluate;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.domain.HomeDiscoverItem;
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

import org.apache.http.Header;

/**
 * 团购详情: one deal (extra "id"), its shop, hot deals and reviews; buying it.
 */
public class GoodsActivity extends BaseActivity implements View.OnClickListener {
	private ProgressDialog dialog;
	/**
	 * Purchase dialog, rebuilt by every showDialog call; the cancel button and a successful order
	 * response both dismiss it.
	 */
	private Dialog mDialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView iv_img, iv_collect;
	private TextView tv_group_price, tv_price, tv_num, tv_name, tv_good_info,
			tv_sales_num, tv_rest_time, tv_shop_num, tv_shop_name, tv_distinct,
			tv_address, tv_youxiaoqi, tv_shiyongshijian, tv_group_rules,
			tv_evaluate_num, tv_buy_num, tv_total;
	private GridView gridView;
	private ListView listView;
	/**
	 * Replaced by each successful detail response; grid clicks index into it by position.
	 */
	private ArrayList<GvDetails> hotList;
	/**
	 * Null until the first successful detail response, which is why the buy button checks it
	 * before opening the dialog.
	 */
	private GvDetails goods;// 当前团购
	/**
	 * Phone of the first listed shop; stays null if the reply has no shops, and is passed as-is to
	 * the call dialog and ImageTextActivity.
	 */
	private String id, userid, phone;
	/**
	 * Kept between 1 and the stock by the minus and plus buttons; showDialog resets it to 1.
	 */
	private int i = 1;// 购买数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_goodsdetails);
		initView();
		initData();
	}

	/**
	 * Re-reads the login id whenever the screen returns, so collect and buy use an id saved by a
	 * login screen opened from here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userid = SharePreferences.getLoginPreferences(this);
	}

	private void initData() {
		userid = SharePreferences.getLoginPreferences(this);
		id = getIntent().getStringExtra("id");
		dialog = new ProgressDialog(this);
		HashMap<String, String> map = SharePreferences.getMap(this);
		// Values are concatenated without encoding; a location missing from the stored map is
		// inserted as the text "null".
		String url = BuildConfig.SERVER + "appMerchantGood_findMerchantGoodById.action?id=" + id
				+ "&vipId=" + userid + "&longitude=" + map.get("longitude")
				+ "&latitude=" + map.get("latitude");
		AsyncHttpClient client = new AsyncHttpClient();
		dialog.show();
		client.get(url, responseHandler);
	}

	private void initView() {
		iv_img = (ImageView) findViewById(R.id.iv_activity_goodsdetails_img);
		iv_img.setFocusable(true);
		iv_img.setFocusableInTouchMode(true);
		iv_img.requestFocus();
		iv_collect = (ImageView) findViewById(R.id.iv_activity_goodsdetails_collect);
		tv_group_price = (TextView) findViewById(R.id.tv_activity_goodsdetails_group_price);
		tv_price = (TextView) findViewById(R.id.tv_activity_goodsdetails_price);
		tv_num = (TextView) findViewById(R.id.tv_activity_goodsdetails_num);
		tv_name = (TextView) findViewById(R.id.tv_activity_goodsdetails_name);
		tv_good_info = (TextView) findViewById(R.id.tv_activity_goodsdetails_good_info);
		tv_sales_num = (TextView) findViewById(R.id.tv_activity_goodsdetails_sales_num);
		tv_rest_time = (TextView) findViewById(R.id.tv_activity_goodsdetails_rest_time);
		tv_shop_num = (TextView) findViewById(R.id.tv_activity_goodsdetails_shop_num);
		tv_shop_name = (TextView) findViewById(R.id.tv_activity_goodsdetails_shop_namess);
		tv_distinct = (TextView) findViewById(R.id.tv_activity_goodsdetails_distinct);
		tv_address = (TextView) findViewById(R.id.tv_activity_goodsdetails_address);
		tv_youxiaoqi = (TextView) findViewById(R.id.tv_activity_goodsdetails_group_youxiaoqi);
		tv_shiyongshijian = (TextView) findViewById(R.id.tv_activity_goodsdetails_group_shiyongshijian);
		tv_group_rules = (TextView) findViewById(R.id.tv_activity_goodsdetails_group_rules);
		tv_evaluate_num = (TextView) findViewById(R.id.tv_activity_goodsdetails_evaluate_num);
		listView = (ListView) findViewById(R.id.lv_activity_goodsdetails);
		gridView = (GridView) findViewById(R.id.gv_activity_goodsdetails);
		// A tapped hot deal opens a new GoodsActivity on top of this one rather than reloading
		// this screen.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				Intent intent = new Intent(GoodsActivity.this, GoodsActivity.class);
				intent.putExtra("id", hotList.get(position).getId());
				startActivity(intent);
			}
		});
		// Every click target registered here, plus the dialog buttons added in showDialog, is
		// dispatched by the one onClick switch.
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.layout_activity_goodsdetails_collect).setOnClickListener(this);
		findViewById(R.id.btn_activity_goodsdetails).setOnClickListener(this);
		findViewById(R.id.layout_activity_goodsdetails_imagetext).setOnClickListener(this);
		findViewById(R.id.layout_activity_goodsdetails_phone).setOnClickListener(this);
		findViewById(R.id.layout_activity_goodsdetails_evaluate_more).setOnClickListener(this);
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> map = JsonParse.GoodsParse(new String(arg2));
			// Only mark 1 means the reply holds a deal; any other value leaves the screen empty
			// and shows a toast.
			if ((Integer) map.get("mark") == 1) {
				// The collect icon state comes from the server's favorite flag, 1 meaning already
				// collected.
				ShopDetailsActivity.setCollect(iv_collect, (Integer) map.get("isExitsMyFavorite") == 1);
				// Only the first deal in listGood is used.
				goods = ((ArrayList<GvDetails>) map.get("listGood")).get(0);
				imageLoader.displayImage(BuildConfig.SERVER + "upload/" + goods.getApp_banner(),
						iv_img, ImageUtils.getDisplayOptions());
				tv_group_price.setText("￥" + goods.getGroup_price());
				tv_price.setText("￥" + goods.getPrice());
				// The original price is struck through so it reads as the pre-discount price.
				tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tv_num.setText("剩余：" + goods.getNum());
				tv_name.setText(goods.getName());
				tv_good_info.setText(goods.getGood_info());
				tv_sales_num.setText("已售：" + goods.getSales_num());
				tv_rest_time.setText(restTime(goods.getEnd_time()));
				// The server sends the text "null" for a missing date; if either end is missing
				// the validity is shown as unlimited.
				if (goods.getBegin_time().equals("null") || goods.getEnd_time().equals("null")) {
					tv_youxiaoqi.setText("有效期：无限制");
				} else {
					tv_youxiaoqi.setText("有效期：" + DateChange.ChangeTimeDay(goods.getBegin_time())
							+ "~" + DateChange.ChangeTimeDay(goods.getEnd_time()));
				}
				tv_shiyongshijian.setText("使用时间：" + goods.getUsetime_des());
				tv_group_rules.setText("团购规则：" + goods.getGroup_rules());
				tv_shop_num.setText("(" + map.get("mgCount") + ")家");
				ArrayList<HomeDiscoverItem> listShop = (ArrayList<HomeDiscoverItem>) map.get("listShop");
				// Only the first shop is shown; with no shops the shop views and phone keep their
				// previous values.
				if (listShop != null && listShop.size() > 0) {
					phone = listShop.get(0).getPhone();
					tv_shop_name.setText(listShop.get(0).getName());
					tv_distinct.setText(listShop.get(0).getDistinct());
					tv_address.setText(listShop.get(0).getAddress());
				}
				hotList = (ArrayList<GvDetails>) map.get("hotList");
				HotGoodsAdapter hotAdapter = new HotGoodsAdapter(hotList, GoodsActivity.this);
				gridView.setAdapter(hotAdapter);
				if (hotList.size() > 0) {
					// 两列; the grid sits in the ScrollView, so it gets the height of all its rows
					View cell = hotAdapter.getView(0, null, gridView);
					cell.measure(0, 0);
					// measure(0, 0) asks for the cell's unconstrained size; rows are rounded up
					// for two columns, so 5 hot deals give (5 + 1) / 2 = 3 rows and a height of
					// three cell heights.
					gridView.getLayoutParams().height = cell.getMeasuredHeight() * ((hotList.size() + 1) / 2);
				}
				ArrayList<Evaluate> listEvaluate = (ArrayList<Evaluate>) map.get("listEvaluate");
				tv_evaluate_num.setText("评价(" + listEvaluate.size() + ")");
				listView.setAdapter(new ShopDetailsEvaluateAdapter(GoodsActivity.this, listEvaluate));
				// The review list gets the full height of its rows, the same way the grid is sized
				// above.
				GetListViewHeight.setListViewHeightBasedOnChildren(listView);
			} else {
				Toast.makeText(GoodsActivity.this, "当前无数据", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(GoodsActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	AsyncHttpResponseHandler judge = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> map = JsonParse.JudgeParse(new String(arg2));
			if ((Integer) map.get("mark") == 1) {
				// A mark of 1 with any result other than "success" shows the server's message; a
				// mark other than 1 shows nothing.
				if (map.get("result").equals("success")) {
					mDialog.dismiss();
					Intent intent = new Intent(GoodsActivity.this, PayOffActivity.class);
					intent.putExtra("name", goods.getName());
					intent.putExtra("group_price", goods.getGroup_price());
					// The chosen quantity travels to the payment screen, together with the deal id
					// as object_id.
					intent.putExtra("num", i);
					intent.putExtra("merchant_id", goods.getMerchant_id());
					intent.setAction("pay");
					intent.putExtra("object_id", id);
					intent.putExtra("payType", "1");
					intent.putExtra("is_physical", goods.getIs_physical());
					startActivity(intent);
				} else {
					Toast.makeText(GoodsActivity.this, (String) map.get("message"),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(GoodsActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		// Only the image-text and all-reviews cases use this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_activity_goodsdetails_collect:
			ShopDetailsActivity.collect(this, userid, "merchantGoodId=" + id, iv_collect, dialog);
			break;
		case R.id.layout_activity_goodsdetails_phone:
			ShopDetailsActivity.showCallDialog(this, phone);
			break;
		case R.id.layout_activity_goodsdetails_imagetext:// 图文详情
			intent.setClass(this, ImageTextActivity.class);
			intent.setAction("goods");
			intent.putExtra("id", id);
			intent.putExtra("phone", phone);
			startActivity(intent);
			break;
		case R.id.layout_activity_goodsdetails_evaluate_more:// 全部评价
			intent.setClass(this, EvaluateListActivity.class);
			intent.setAction("goods");
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.btn_activity_goodsdetails:
			// Needs the deal loaded and a logged-in user; needLogin returning true stops the
			// dialog from opening.
			if (goods != null && !ShopDetailsActivity.needLogin(this, userid)) {
				showDialog();
			}
			break;
		case R.id.iv_dialog_activity_goods_jian:
			// The count never drops below 1.
			if (i > 1) {
				i--;
				setTotal();
			}
			break;
		case R.id.iv_dialog_activity_goods_jia:
			// The stock text is the ceiling: with num "3", taps take i from 1 to 2 to 3, and
			// further taps are ignored.
			if (i < Integer.parseInt(goods.getNum())) {
				i++;
				setTotal();
			}
			break;
		case R.id.btn_dialog_activity_goods_cancle:
			mDialog.dismiss();
			break;
		case R.id.btn_dialog_activity_goods_sure:
			// Sends the order with buyType=1, the deal id and the current count; judge handles the
			// reply while the progress dialog is shown.
			String url = BuildConfig.SERVER + "appVipOrder_buy.action?buyVipId=" + userid
					+ "&buyType=1&buyObjectId=" + id + "&buyNum=" + i;
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, judge);
			break;
		default:
			break;
		}
	}

	/**
	 * 剩余时间 until end_time (epoch milliseconds); other text means no end.
	 */
	private String restTime(String end_time) {
		try {
			// Integer division splits the remaining time: 90,000,000 ms gives 90,000,000 /
			// 86,400,000 = 1 day and 90,000,000 / 3,600,000 = 25, and 25 % 24 = 1 hour, so
			// "剩余1天1小时".
			long rest = Long.parseLong(end_time) - System.currentTimeMillis();
			if (rest <= 0) {
				return "已结束";
			}
			return "剩余" + rest / 86400000 + "天" + rest / 3600000 % 24 + "小时";
		} catch (NumberFormatException e) {
			return "不限时";
		}
	}

	/** 数量和总价 */
	private void setTotal() {
		// Writes into the dialog views assigned by showDialog, so it is only reached once a dialog
		// has been built.
		tv_buy_num.setText(i + "");
		// Unit price times count, rounded to two decimals: "12.5" × 3 gives "37.50".
		tv_total.setText("总价：￥" + String.format("%.2f", Float.parseFloat(goods.getGroup_price()) * i));
	}

	/**
	 * 购买对话框: name, price, a quantity from 1 to the stock and the total.
	 */
	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_activity_goods, null);
		((TextView) view.findViewById(R.id.tv_dialog_activity_goods_name)).setText(goods.getName());
		((TextView) view.findViewById(R.id.tv_dialog_activity_goods_price))
				.setText("单价：￥" + goods.getGroup_price());
		// These fields are rebound to the new dialog's views every time, so setTotal always
		// updates the dialog currently open.
		tv_buy_num = (TextView) view.findViewById(R.id.tv_dialog_activity_goods_num);
		tv_total = (TextView) view.findViewById(R.id.tv_dialog_activity_goods_total);
		view.findViewById(R.id.iv_dialog_activity_goods_jian).setOnClickListener(this);
		view.findViewById(R.id.iv_dialog_activity_goods_jia).setOnClickListener(this);
		view.findViewById(R.id.btn_dialog_activity_goods_cancle).setOnClickListener(this);
		view.findViewById(R.id.btn_dialog_activity_goods_sure).setOnClickListener(this);
		// Resets the count before the first total is shown, so each dialog starts at 1.
		i = 1;
		setTotal();
		mDialog = new Dialog(this, R.style.custom_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);// 居中
		mDialog.show();
		// The window is given the full screen width and a height that wraps its content, applied
		// after show().
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
	}
}
