/*
 * Lists points-mall items in one of three groups chosen by the "all" extra: "all", "virtual", or
 * any other value for physical items. initData reads the extras and requests the full item list,
 * and initView sets the title from the same group key. The response handler then picks the
 * matching list from the parsed map and binds it to the ListView through IntegralListAdapter,
 * passing along the user's points.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.IntegralListAdapter;
import com.example.yanangroupon.domain.IntegralMall;
import com.example.yanangroupon.utils.JsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 积分物品列表
 */
public class IntegralListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv;
	private String integral;
	private TextView tv_title;
	private IntegralListAdapter adapter;
	private ProgressDialog dialog;
	private ArrayList<IntegralMall> all;
	private ArrayList<IntegralMall> virtual;
	private ArrayList<IntegralMall> material;
	/**
	 * Passed unchanged to the adapter for each list it builds.
	 */
	private String mintegral;// 用户的积分

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json = new String(arg2);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.IntegralListParse(json);
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				// With a null map or a mark other than 1, the list stays empty and no message is
				// shown.
				if (mark == 1) {
					all = (ArrayList<IntegralMall>) hashMap.get("all");
					virtual = (ArrayList<IntegralMall>) hashMap.get("virtual");
					material = (ArrayList<IntegralMall>) hashMap
							.get("material");
					// Uses the same three-way choice as the title in initView, so the heading and
					// the shown group always match.
					if (integral.equals("all")) {
						adapter = new IntegralListAdapter(all,
								IntegralListActivity.this, mintegral);
						lv.setAdapter(adapter);
					} else if (integral.equals("virtual")) {
						adapter = new IntegralListAdapter(virtual,
								IntegralListActivity.this, mintegral);
						lv.setAdapter(adapter);
					} else {
						adapter = new IntegralListAdapter(material,
								IntegralListActivity.this, mintegral);
						lv.setAdapter(adapter);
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
			Toast.makeText(IntegralListActivity.this, "链接异常",
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integrallist);
		initData();
		// initView reads integral, which initData sets; lv is bound here before the request
		// callback can run, since that runs after onCreate returns.
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		// The extra named "all" holds the group name itself, not a flag.
		integral = intent.getStringExtra("all");
		mintegral = intent.getStringExtra("mintegral");
		all = new ArrayList<IntegralMall>();
		virtual = new ArrayList<IntegralMall>();
		material = new ArrayList<IntegralMall>();
		dialog = new ProgressDialog(this);
		dialog.show();
		String url = BuildConfig.SERVER+"apppoint_findAllPoints.action";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, responseHandler);
	}

	private void initView() {
		this.findViewById(R.id.layout_left).setOnClickListener(this);
		tv_title = (TextView) this
				.findViewById(R.id.tv_activity_integrallist_title);
		if (integral.equals("all")) {
			tv_title.setText("所有物品");
		} else if (integral.equals("virtual")) {
			tv_title.setText("虚拟物品");
		} else {
			tv_title.setText("实物物品");
		}
		lv = (ListView) this.findViewById(R.id.lv_activity_integrallist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;

		default:
			break;
		}
	}

}
