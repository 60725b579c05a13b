/*
 * Shows the reviews of either a merchant or a single goods item. The choice comes from the
 * launching Intent's action, "shop" or "goods", and the id from its "id" extra. initData starts
 * the request before initView looks up the list view. The response handler fills the list with
 * ShopDetailsEvaluateAdapter only when the parsed mark is 1 and at least one review came back.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.ShopDetailsEvaluateAdapter;
import com.example.yanangroupon.domain.Evaluate;
import com.example.yanangroupon.utils.JsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 评论列表
 */
public class EvaluateListActivity extends BaseActivity implements OnClickListener {
	private ListView lv;

	private String id;
	private String action;
	private String url;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluatelist);

		initData();
		initView();
	}

	/**
	 * 初始数据
	 */
	private void initData() {

		dialog = new ProgressDialog(this);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		action = intent.getAction();
		// Shown before the request and closed by both callbacks of responseHandler.
		dialog.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Only the endpoint and query key differ, merchant_id for a shop and merchant_good_id for
		// an item; both responses go through the same parser.
		if (action.equals("shop")) {
			url = BuildConfig.SERVER
					+ "appEvaluate_findEvaluateByMerchantId.action?merchant_id="
					+ id;
		} else if (action.equals("goods")) {
			url = BuildConfig.SERVER
					+ "appEvaluate_findEvaluateByMerchantGoodId.action?merchant_good_id="
					+ id;
		}
		client.get(url, responseHandler);

	}

	/**
	 * 初始布局
	 */
	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(this);

		lv = (ListView) findViewById(R.id.lv);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			String string = new String(arg2);
			HashMap<String, Object> meg = new HashMap<String, Object>();
			meg = JsonParse.EvaluateListParse(string);
			// A null map or a mark other than 1 leaves the list empty with no message; only a
			// failed request shows a toast.
			if (meg != null) {
				int mark = (Integer) meg.get("mark");
				if (mark == 1) {
					ArrayList<Evaluate> listEvaluate = new ArrayList<Evaluate>();

					listEvaluate = (ArrayList<Evaluate>) meg.get("listEvaluate");
					if (listEvaluate != null && listEvaluate.size() > 0) {

						ShopDetailsEvaluateAdapter adapt = new ShopDetailsEvaluateAdapter(
								EvaluateListActivity.this, listEvaluate);

						lv.setAdapter(adapt);
					}
				}
			}
			// Dismissed after the adapter is set, so the dialog stays up through parsing as well
			// as the download.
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
			Toast.makeText(EvaluateListActivity.this, "链接异常", Toast.LENGTH_LONG)
					.show();
		}
	};
}
