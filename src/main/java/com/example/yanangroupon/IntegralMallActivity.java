/*
 * Points mall showing the user's current points, an ad carousel and a list of redeemable items,
 * all from one request. The points label and carousel live in a header inflated into the list in
 * onCreate. The request is sent in onResume, so it repeats every time the screen returns, and
 * responseHandler fills the header and replaces the list adapter. The header's three category
 * buttons open IntegralListActivity with a category in the "all" extra and the points last loaded.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.IntegralListAdapter;
import com.example.yanangroupon.domain.HomeAds;
import com.example.yanangroupon.domain.IntegralMall;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.ImageIndicatorView;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 积分商城
 */
public class IntegralMallActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private TextView tv_num;
	private ImageIndicatorView imageIndicatorView;
	private ProgressDialog dialog;
	/**
	 * Null until the first successful load; passed to the list adapter and to the category screen.
	 */
	private String mintegral;// 用户的积分

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap = JsonParse.IntegralMallParse(new String(arg2));
			// A mark other than 1 changes nothing and shows no message.
			if ((Integer) hashMap.get("mark") == 1) {
				// Points are read from the first Vip entry of the reply.
				mintegral = ((ArrayList<Vip>) hashMap.get("vip")).get(0).getMintegral();
				tv_num.setText("当前积分：" + mintegral);
				imageIndicatorView.setupLayoutDrawable((ArrayList<HomeAds>) hashMap.get("adList"));
				imageIndicatorView.show();
				// A new adapter is set on every load so each row sees the refreshed points.
				lv.setAdapter(new IntegralListAdapter((ArrayList<IntegralMall>) hashMap.get("pointList"),
						IntegralMallActivity.this, mintegral));
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(IntegralMallActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integralmall);
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.tv_activity_integralmall_discount).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_activity_integralmall);
		// The header is inflated without a parent and added before any adapter is set, which older
		// Android versions require for list header views.
		View header = LayoutInflater.from(this).inflate(R.layout.header_activity_integralmall, null);
		tv_num = (TextView) header.findViewById(R.id.tv_header_activity_integralmall_num);
		imageIndicatorView = (ImageIndicatorView) header.findViewById(R.id.vp_activity_integralmall);
		header.findViewById(R.id.iv_header_activity_integralmall_all).setOnClickListener(this);
		header.findViewById(R.id.iv_header_activity_integralmall_virtual).setOnClickListener(this);
		header.findViewById(R.id.iv_header_activity_integralmall_material).setOnClickListener(this);
		lv.addHeaderView(header);
		// Only created here; onResume shows it before each request.
		dialog = new ProgressDialog(this);
	}

	/** 兑换后积分会变，每次回到本页重新加载 **/
	@Override
	protected void onResume() {
		super.onResume();
		dialog.show();
		String url = BuildConfig.SERVER + "apppoint_findPointMall.action?vipId="
				+ SharePreferences.getLoginPreferences(this);
		new AsyncHttpClient().get(url, responseHandler);
	}

	@Override
	public void onClick(View v) {
		// Built once for the three category cases; the points extra is null if nothing has loaded
		// yet.
		Intent intent = new Intent(this, IntegralListActivity.class);
		intent.putExtra("mintegral", mintegral);
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		// 积分明细
		case R.id.tv_activity_integralmall_discount:
			startActivity(new Intent(this, MyIntegralActivity.class));
			break;
		case R.id.iv_header_activity_integralmall_all:
			intent.putExtra("all", "all");
			startActivity(intent);
			break;
		case R.id.iv_header_activity_integralmall_virtual:
			intent.putExtra("all", "virtual");
			startActivity(intent);
			break;
		case R.id.iv_header_activity_integralmall_material:
			intent.putExtra("all", "material");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
