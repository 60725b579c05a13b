/*
 * Loads one merchant from the "id" extra, sending the member id and the stored coordinates, and
 * fills a header plus three lists (deals, reviews, nearby deals) from a single response. initView
 * must run before initData, because the response handler writes into the header and list views
 * that initView creates. The static helpers take the activity and views as parameters and use no
 * instance state. collect keeps the favourite state in the icon's selected flag, which setCollect
 * sets from server answers. Taps in both the deals list and the nearby list open GoodsActivity
 * with the tapped item's id.
 */
package com.example.yanangroupon;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.ShopDetailsEvaluateAdapter;
import com.example.yanangroupon.adapter.ShopDetailsGroupAdapter;
import com.example.yanangroupon.adapter.ShopDetailsNearAdapter;
import com.example.yanangroupon.domain.Evaluate;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.domain.HomeDiscoverItem;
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
 * 商家详情: header, group-buy deals, reviews and nearby deals of one shop (extra "id").
 * The call dialog, the login check and the favourite toggle are shared with GoodsActivity.
 */
public class ShopDetailsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * One dialog covers both the detail load and favourite requests; each handler dismisses it
	 * only if it is still showing.
	 */
	private ProgressDialog dialog;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView iv_img, iv_collect;
	private TextView tv_name, tv_distinct, tv_garde, tv_address, tv_group_num,
			tv_evaluate_num;
	private RatingBar rb;
	private ListView lv_group, lv_evaluate, lv_near;
	/**
	 * phone stays null until the detail response arrives, and the call dialog shows whatever value
	 * it holds when tapped.
	 */
	private String id, userid, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_shopdetails);
		initView();
		initData();
	}

	/**
	 * Re-read on every resume, so after the login screen started by needLogin, the favourite
	 * toggle uses the new member id.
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
		// The coordinates come from the map stored in SharePreferences; tv_distinct later shows
		// the server's "distinct" text as-is.
		String url = BuildConfig.SERVER + "appMerchant_findMerchantById.action?id=" + id
				+ "&vipId=" + userid + "&longitude=" + map.get("longitude")
				+ "&latitude=" + map.get("latitude");
		AsyncHttpClient client = new AsyncHttpClient();
		dialog.show();
		client.get(url, responseHandler);
	}

	private void initView() {
		View header = LayoutInflater.from(this).inflate(R.layout.header_activity_shopdetails, null);
		iv_img = (ImageView) header.findViewById(R.id.iv_activity_shopdetails_img);
		tv_name = (TextView) header.findViewById(R.id.tv_activity_shopdetails_name);
		tv_distinct = (TextView) header.findViewById(R.id.tv_activity_shopdetails_distinct);
		rb = (RatingBar) header.findViewById(R.id.rb_activity_shopdetails);
		tv_garde = (TextView) header.findViewById(R.id.tv_activity_shopdetails_garde);
		tv_address = (TextView) header.findViewById(R.id.tv_activity_shopdetails_address);
		tv_group_num = (TextView) header.findViewById(R.id.tv_header_activity_shopdetails_group_num);
		header.findViewById(R.id.layout_activity_details_phone).setOnClickListener(this);
		lv_group = (ListView) findViewById(R.id.lv_activity_shopdetails_group);
		// The header is added as a non-selectable row, so deal positions are offset by one;
		// onItemClick uses getItemAtPosition to account for that.
		lv_group.addHeaderView(header, null, false);
		lv_group.setOnItemClickListener(this);
		lv_evaluate = (ListView) findViewById(R.id.lv_activity_shopdetails_evaluate);
		lv_near = (ListView) findViewById(R.id.lv_activity_shopdetails_near);
		lv_near.setOnItemClickListener(this);
		iv_collect = (ImageView) findViewById(R.id.iv_activity_shopdetails_collect);
		tv_evaluate_num = (TextView) findViewById(R.id.tv_activity_shopdetails_evaluate_num);
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.layout_activity_shopdetails_collect).setOnClickListener(this);
		findViewById(R.id.layout_activity_shopdetails_imagetext).setOnClickListener(this);
		findViewById(R.id.layout_activity_shopdetails_more).setOnClickListener(this);
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> map = JsonParse.ShopDetailsParse(new String(arg2));
			if ((Integer) map.get("mark") == 1) {
				// isExitsMyFavorite 1 marks the icon as selected, which later decides whether
				// collect saves or deletes.
				setCollect(iv_collect, (Integer) map.get("isExitsMyFavorite") == 1);
				// Only the first shop in shopList is shown; its garde text must parse as a float
				// for the rating bar.
				HomeDiscoverItem shop = ((ArrayList<HomeDiscoverItem>) map.get("shopList")).get(0);
				phone = shop.getPhone();
				imageLoader.displayImage(BuildConfig.SERVER + "upload/" + shop.getApp_banner(),
						iv_img, ImageUtils.getDisplayOptions());
				tv_name.setText(shop.getName());
				tv_distinct.setText(shop.getDistinct());
				rb.setRating(Float.parseFloat(shop.getGarde()));
				tv_garde.setText(shop.getGarde() + "分");
				tv_address.setText("地址：" + shop.getAddress());
				tv_evaluate_num.setText("评价(" + shop.getEvaluateCount() + ")");
				ArrayList<GvDetails> shopgoods = (ArrayList<GvDetails>) map.get("shopgoods");
				tv_group_num.setText("团购(" + shopgoods.size() + ")");
				lv_group.setAdapter(new ShopDetailsGroupAdapter(ShopDetailsActivity.this, shopgoods));
				// Each list's height is recomputed right after its adapter is set, so the
				// measurement uses the new rows.
				GetListViewHeight.setListViewHeightBasedOnChildren(lv_group);
				lv_evaluate.setAdapter(new ShopDetailsEvaluateAdapter(ShopDetailsActivity.this,
						(ArrayList<Evaluate>) map.get("listEvaluate")));
				GetListViewHeight.setListViewHeightBasedOnChildren(lv_evaluate);
				lv_near.setAdapter(new ShopDetailsNearAdapter(ShopDetailsActivity.this,
						(ArrayList<GvDetails>) map.get("listGoods")));
				GetListViewHeight.setListViewHeightBasedOnChildren(lv_near);
			} else {
				Toast.makeText(ShopDetailsActivity.this, "当前无数据", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(ShopDetailsActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_activity_shopdetails_collect:
			// The shop is identified by "merchantId=" plus the extra id; the current userid
			// decides whether a login is needed first.
			collect(this, userid, "merchantId=" + id, iv_collect, dialog);
			break;
		case R.id.layout_activity_details_phone:
			showCallDialog(this, phone);
			break;
		case R.id.layout_activity_shopdetails_imagetext:// 图文详情
			intent.setClass(this, ImageTextActivity.class);
			intent.setAction("shop");
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.layout_activity_shopdetails_more:// 全部评价
			intent.setClass(this, EvaluateListActivity.class);
			intent.setAction("shop");
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * A deal of the shop or a nearby deal: opens its details.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// getItemAtPosition goes through the list's own adapter, which includes the header offset,
		// and the item is cast to GvDetails.
		GvDetails details = (GvDetails) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, GoodsActivity.class);
		intent.putExtra("id", details.getId());
		startActivity(intent);
	}

	/**
	 * 没有登录: the toast and the login screen (action "loginbuy"), as on the voucher details.
	 */
	static boolean needLogin(Activity activity, String userid) {
		// A null or empty member id shows the toast, starts LoginActivity with "loginbuy" and
		// returns true, so callers must stop.
		if (userid == null || userid.equals("")) {
			Toast.makeText(activity, "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.setAction("loginbuy");
			activity.startActivity(intent);
			return true;
		}
		return false;
	}

	/** The favourite icon shows the state and keeps it as its selected flag. */
	static void setCollect(ImageView iv, boolean on) {
		// The selected flag is the only record of the favourite state; collect reads it to choose
		// the next request.
		iv.setSelected(on);
		iv.setImageResource(on ? R.drawable.icon_onconcern : R.drawable.icon_concern);
	}

	/**
	 * 收藏/取消收藏 the shop or deal that param names ("merchantId=" or "merchantGoodId=" and the
	 * id); the icon flips when the server answers mark 1. Needs a login.
	 */
	static void collect(final Activity activity, String userid, String param,
			final ImageView iv, final ProgressDialog dialog) {
		if (needLogin(activity, userid)) {
			return;
		}
		// on is the opposite of the current state. Example: an unselected icon gives on = true, a
		// saveMyFavorite call, and after mark 1 a selected icon. Any other answer leaves the icon
		// unchanged.
		final boolean on = !iv.isSelected();
		String url = BuildConfig.SERVER
				+ (on ? "appMyFavorite_saveMyFavorite" : "appMyFavorite_deleteMyFavorite")
				+ ".action?vipId=" + userid + "&" + param;
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (JsonParse.MarkParse(new String(arg2)) == 1) {
					setCollect(iv, on);
					Toast.makeText(activity, on ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(activity, "链接异常", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 弹出拨打电话的对话框, as on the about screen, with the shop's number.
	 */
	static void showCallDialog(final Activity activity, String phone) {
		// The dialog sits at the bottom at 90% of the display width, e.g. 1080 px → 972. Its
		// attributes are applied after show(), once the window exists.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_activity_about_call, null);
		final TextView tv_dialog_call = (TextView) view
				.findViewById(R.id.tv_dialog_activity_about_phone_num);
		tv_dialog_call.setText(phone);
		final Dialog callDialog = new Dialog(activity, R.style.custom_dialog);
		callDialog.setCanceledOnTouchOutside(true);
		callDialog.setContentView(view);
		Window dialogWindow = callDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		callDialog.show();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		tv_dialog_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.dismiss();
				// ACTION_CALL dials directly, without the dialer's confirmation, which Android
				// allows only with the CALL_PHONE permission; the number is the dialog's trimmed
				// text.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + tv_dialog_call.getText().toString().trim()));
				activity.startActivity(intent);
			}
		});
		view.findViewById(R.id.tv_dialog_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		});
	}
}
