/*
 * Shows the logged-in user's favourite goods. It reads the stored coordinates and login id, builds
 * one query URL, and fetches it with AsyncHttpClient while a progress dialog is shown. The shared
 * responseHandler parses the reply with JsonParse.CollectGoodsParse. When "mark" is 1 it replaces
 * mList and the list adapter, and any other mark shows a "no data" toast. Every resume after the
 * first sends the same request again, and tapping a row opens GoodsActivity with that item's id.
 */
package com.example.yanangroupon.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.GoodsActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.adapter.CollectGoodsAdapter;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 我的收藏 -- 商品
 */
public class FragMyCollectGoods extends Fragment implements
		OnItemClickListener {

	private ListView listView;
	private CollectGoodsAdapter adapter;

	/**
	 * Backs both the adapter and onItemClick; list-view positions index into it, so it is replaced
	 * together with the adapter.
	 */
	private ArrayList<GvDetails> mList;
	/**
	 * Built once in initData; reloads reuse it, so a location or login that changes after the view
	 * is created is not picked up.
	 */
	private String url;
	private String userid;
	private String longitude, latitude;
	private ProgressDialog dialog;
	/**
	 * Counts resumes; it is 0 on the first onResume, which follows the request initData already
	 * sent, so only later resumes reload.
	 */
	private int i;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater
				.inflate(R.layout.frag_mycollet_goods, container, false);
		// initData sends the request before initView finds listView; the reply is delivered
		// asynchronously, after onCreateView has returned.
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("login", Context.MODE_PRIVATE);
		// Missing keys default to empty strings, which then go into the query as empty values.
		longitude = sharedPreferences.getString("longitude", "");
		latitude = sharedPreferences.getString("latitude", "");
		userid = SharePreferences.getLoginPreferences(getActivity());
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载中...");
		mList = new ArrayList<GvDetails>();
		url = BuildConfig.SERVER+"appMyFavorite_findMyFavoriteMerchantGoodByVipId.action?vipId="
				+ userid + "&longitude=" + longitude + "&latitude=" + latitude;

		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, responseHandler);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (i > 0) {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, responseHandler);
		}
		i++;
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_frag_mycollect_goods);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String id2 = mList.get(position).getId();
		Intent intent = new Intent(getActivity(), GoodsActivity.class);
		intent.putExtra("id", id2);
		startActivity(intent);

	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// A reply can arrive after the fragment is detached; getActivity() is null then, and
			// all the dialog, toast and adapter work below is skipped.
			if (getActivity() == null) return;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Decoded with the platform default charset.
			String strJson = new String(responseBody);
			HashMap<String, Object> allMap = new HashMap<String, Object>();
			allMap = JsonParse.CollectGoodsParse(strJson);
			if (allMap != null) {
				// Mark 1 means favourites were found; mark 0, for example, keeps the previous list
				// and adapter and only shows the toast.
				int mark = (Integer) allMap.get("mark");
				if (mark == 1) {
					mList = (ArrayList<GvDetails>) allMap.get("list");
					adapter = new CollectGoodsAdapter(mList, getActivity());
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(getActivity(), "无数据", Toast.LENGTH_LONG)
							.show();
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (getActivity() == null) return;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_LONG).show();
		}
	};

}
