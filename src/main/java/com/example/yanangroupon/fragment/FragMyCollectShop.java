/*
 * Shows the logged-in user's favourite merchants, following the same flow as the goods list. The
 * stored longitude, latitude and login id form one query URL, initData sends it while a progress
 * dialog is shown, and responseHandler installs a new CollectShopAdapter when the parsed "mark" is
 * 1. Every resume after the first sends the request again without the dialog. A row tap opens
 * ShopDetailsActivity with that merchant's id.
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
import com.example.yanangroupon.R;
import com.example.yanangroupon.ShopDetailsActivity;
import com.example.yanangroupon.adapter.CollectShopAdapter;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 
 * 我的收藏 -- 商家 -- 商家
 */
public class FragMyCollectShop extends Fragment implements OnItemClickListener {

	private ListView listView;
	private CollectShopAdapter adapter;

	/**
	 * Indexed by row position in onItemClick, so it has to stay the list the current adapter was
	 * built from.
	 */
	private ArrayList<HomeDiscoverItem> mList;
	private ProgressDialog dialog;

	private String url;
	private String userid;
	private String longitude, latitude;
	/**
	 * Only its first value matters: onResume increments it once and reloads on every later call.
	 */
	private int i = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_mycollet_shop, container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("login", Context.MODE_PRIVATE);
		longitude = sharedPreferences.getString("longitude", "");
		latitude = sharedPreferences.getString("latitude", "");

		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载中....");
		mList = new ArrayList<HomeDiscoverItem>();
		// The dialog is shown only here; reloads from onResume leave it hidden, and the handler
		// dismisses it only when it is showing.
		dialog.show();
		// 获取vipId
		userid = SharePreferences.getLoginPreferences(getActivity());
		
		// Built once; reloads reuse this URL, so the coordinates and id stay the ones read when
		// the view was created.
		url = BuildConfig.SERVER+"appMyFavorite_findMyFavoriteMerchantByVipId.action?vipId="
				+ userid
				+ "&longitude="
				+ longitude
				+ "&latitude="
				+ latitude;

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, responseHandler);
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.lv_frag_mycollect_shop);

		listView.setOnItemClickListener(this);
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// Skips all UI work when the reply arrives after the fragment has left its activity.
			if (getActivity() == null) return;

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String strJson = new String(responseBody);
			HashMap<String, Object> allMap = new HashMap<String, Object>();
			allMap = JsonParse.CollectShopParse(strJson);

			if (allMap != null) {

				int mark = (Integer) allMap.get("mark");
				// Any mark other than 1 keeps the current list and shows nothing, while a request
				// failure shows a toast.
				if (mark == 1) {
					mList = (ArrayList<HomeDiscoverItem>) allMap.get("list");
					adapter = new CollectShopAdapter(mList, getActivity());
					listView.setAdapter(adapter);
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
			Toast.makeText(getActivity(), "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// The first resume follows the request initData sent, so it only bumps the counter; each
		// later resume, such as returning from a shop page, fetches the list again.
		if (i == 0) {
			i++;
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, responseHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
		intent.putExtra("id", mList.get(position).getId());
		startActivity(intent);
	}

}
