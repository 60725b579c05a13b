/*
 * Lists the logged-in user's current orders. initData builds the query from the stored login id
 * and sends it while a progress dialog is shown. responseHandler parses the reply with
 * JsonParse.OrderOldParse and puts an OrderNowAdapter over the resulting OrderInfo list. Every
 * resume after the first reloads the list. Tapping a row passes that entry's orders, addresses and
 * objects lists to OrderDetailsActivity as extras, unless the first order's type is "3".
 */
package com.example.yanangroupon.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.example.yanangroupon.OrderDetailsActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.adapter.OrderNowAdapter;
import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.domain.Order;
import com.example.yanangroupon.domain.OrderInfo;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class FragMyOrderNow extends Fragment implements OnItemClickListener {

	private ListView lv;

	private OrderNowAdapter adapter;
	private ProgressDialog dialog;

	private String url; 
	
	/**
	 * One entry per list row; onItemClick indexes it by row position, so it is replaced together
	 * with the adapter.
	 */
	private ArrayList<OrderInfo> orderInfos;
	/**
	 * Filled from the tapped entry just before it is put into the details intent, as are addresses
	 * and objects.
	 */
	private ArrayList<Order> orders;
	private ArrayList<com.example.yanangroupon.domain.Object> objects;
	private ArrayList<Address> addresses; 
	/**
	 * Resume counter starting at 0; the first onResume follows initData's own request.
	 */
	private int i;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater
				.inflate(R.layout.frag_myorder_now, container, false);

		
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		orderInfos = new ArrayList<OrderInfo>();
		orders = new ArrayList<Order>();
		objects = new ArrayList<com.example.yanangroupon.domain.Object>();
		addresses = new ArrayList<Address>();
		dialog = new ProgressDialog(getActivity());
		String userid = SharePreferences.getLoginPreferences(getActivity());
		url = BuildConfig.SERVER+"appVipOrder_findNowVipOrderByVipId.action?vip_id="+userid;
	
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, responseHandler);
	}

	private void initView(View view) {
		lv = (ListView) view.findViewById(R.id.lv_frag_myorder_now);
		lv.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Skips the first resume because onCreateView already sent the request; later resumes,
		// such as returning from order details, show the dialog and fetch again.
		if (i >= 1) {
			dialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, responseHandler);
		}
		i++;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Requires each entry to hold at least one order; only the first order's trimmed type
		// decides whether the row opens.
		String str = orderInfos.get(position).getOrders().get(0).getType().toString().trim();
		// orders of type "3" do not open the details page
		if (!str.equals("3")) {
			Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
			orders = orderInfos.get(position).getOrders();
			addresses = orderInfos.get(position).getAddresses();
			objects = orderInfos.get(position).getObjects();
			// The ArrayList goes through the Serializable putExtra overload, so its elements are
			// serialized along with it.
			intent.putExtra("orders", orders);
			intent.putExtra("addresses", addresses);
			intent.putExtra("objects", objects);
			startActivity(intent);
			
		}
	}
	
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (getActivity() == null) return;
			String strJson = new String(responseBody);
			
			
			
			HashMap<String, Object> allMap = new HashMap<String, Object>();
			allMap = JsonParse.OrderOldParse(strJson);

			
			if (allMap != null) {

				// Unboxing expects the parse result to hold an Integer under "mark".
				int mark = (Integer) allMap.get("mark");
				// Both branches install the returned list, so a mark other than 1 also replaces
				// the rows with whatever list the parser supplied.
				if (mark == 1) {
					orderInfos = (ArrayList<OrderInfo>) allMap.get("list");
					adapter = new OrderNowAdapter(getActivity(),orderInfos);
					lv.setAdapter(adapter);
				} else { 
					//相应失败
					orderInfos = (ArrayList<OrderInfo>) allMap.get("list");
					adapter = new OrderNowAdapter(getActivity(),orderInfos);
					lv.setAdapter(adapter);
				}
			}
			// Sits outside the null check, so the dialog also closes when the parser returns null.
			if (dialog.isShowing()) {
				dialog.dismiss();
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
}
