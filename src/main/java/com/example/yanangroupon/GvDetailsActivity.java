/*
 * Lists the deals for the home page's daily recommendation or specials section, chosen by the
 * intent action. "meiri" gets the first title and any other action gets the second. The action is
 * also sent as the code parameter, along with the stored longitude and latitude. responseHandler
 * fills the list and keeps the rows in mList, and tapping a row opens GoodsActivity with that
 * deal's id.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.GvDetailsAdapter;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 主页 每日推荐(action "meiri") 和 特惠(action "tehui") 的商品列表
 */
public class GvDetailsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView lv;
	private ProgressDialog dialog;
	/**
	 * Null until a successful response; row clicks index into it.
	 */
	private ArrayList<GvDetails> mList;

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap = JsonParse.GoodsListParse(new String(arg2));
			// Any mark other than 1 leaves the list empty and shows a toast.
			if ((Integer) hashMap.get("mark") == 1) {
				mList = (ArrayList<GvDetails>) hashMap.get("list");
				lv.setAdapter(new GvDetailsAdapter(GvDetailsActivity.this, mList));
			} else {
				Toast.makeText(GvDetailsActivity.this, "无数据", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(GvDetailsActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gvdetails);
		String action = getIntent().getAction();
		findViewById(R.id.layout_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_activity_gvdetails_title))
				.setText(action.equals("meiri") ? "每日推荐" : "特惠");
		lv = (ListView) findViewById(R.id.lv_activity_gvitem);
		lv.setOnItemClickListener(this);
		HashMap<String, String> map = SharePreferences.getMap(this);
		String url = BuildConfig.SERVER + "appHomePage_getEverydaySpecialGood.action?longitude="
				+ map.get("longitude") + "&latitude=" + map.get("latitude") + "&code=" + action;
		dialog = new ProgressDialog(this);
		dialog.show();
		new AsyncHttpClient().get(url, responseHandler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GoodsActivity.class);
		// No header view is added, so the click position maps straight to mList.
		intent.putExtra("id", mList.get(position).getId());
		startActivity(intent);
	}
}
