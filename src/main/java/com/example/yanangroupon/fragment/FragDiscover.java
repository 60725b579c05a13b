/*
 * Shows a filterable list of nearby merchants together with a Baidu location fix. On view creation
 * it configures and starts the location client, then requests the discover page using coordinates
 * read from preferences. That reply fills both the category list and the merchant list. Three
 * popups (category, area, ranking) each change one of the shared filter fields typeId,
 * typeInfoSql, districtSql and sortSql, then rebuild the whole query URL from all four plus the
 * current coordinates, so earlier choices carry over between popups. Every filtered reply goes
 * through the response handler, which swaps the list adapter and closes the open popup, while
 * location fixes overwrite the coordinate fields and are saved to the "login" preferences.
 */
package com.example.yanangroupon.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.R;
import com.example.yanangroupon.SearchActivity;
import com.example.yanangroupon.ShopDetailsActivity;
import com.example.yanangroupon.adapter.DiscoverAdapter;
import com.example.yanangroupon.adapter.PopAreaAdapter;
import com.example.yanangroupon.adapter.PopDiscoverTypeOneAdapter;
import com.example.yanangroupon.adapter.PopDiscoverTypeTwoAdapter;
import com.example.yanangroupon.domain.GvItem;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.domain.Type;
import com.example.yanangroupon.utils.GetListViewHeight;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.apache.http.Header;

/**
 * The fragment is its own pull-to-refresh listener, list item listener and click listener for the
 * header controls, so all three kinds of callback arrive in the methods below.
 */
@SuppressLint("WorldReadableFiles")
public class FragDiscover extends Fragment implements IXListViewListener,OnItemClickListener,OnClickListener{
	/**
	 * 定位
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Registered with each new LocationClient in onCreateView; its callback writes the coordinate
	 * fields that the later filter URLs read.
	 */
	public BDLocationListener myListener = new MyLocationListner();
	/**
	 * Coordinates are kept as text because they are only ever concatenated into request URLs; they
	 * start from stored preferences and are replaced by each location fix.
	 */
	private String longitude;
	private String latitude;
	private String address;
	
	private static FragDiscover mFragDiscover;
	private TextView tv_location;
	private LinearLayout layout_location;
	private LinearLayout layout_type;
	/**
	 * Shared by the type popup and the area/rank popup, so the dismiss calls in the handlers close
	 * whichever popup was opened last.
	 */
	private PopupWindow mPopupWindow;
	private TextView tv_type;
	private TextView tv_area;
	private TextView tv_rank;
	private LinearLayout layout_left;
	private DiscoverAdapter adapter;
	private ArrayList<Type> listType;
	private ArrayList<HomeDiscoverItem> mList;
	private Handler mHandler;
	private XListView listView;
	private ProgressDialog dialog;// 提示
	private ArrayList<GvItem> listGvitem;// 分类下的二级子目录列表
	private PopDiscoverTypeOneAdapter popDiscoverTypeOneAdapter;
	private ArrayList<Integer> list;// 一级分类选中的下标
	private ArrayList<GvItem> mListRank;// 等级排名区域
	/**
	 * Rebuilt in full on every filter change, so it always carries all four filter values, not
	 * just the one that changed.
	 */
	private String urlScreen;// 筛选工具的链接
	private ArrayList<GvItem> mListArea;// 商圈区域
	private String typeId = "0";// 大分类type，默认为0，表示是全部
	/*参数
	 * 第一个typeInfoSql：表示小分类id
	 * 第二个districtSql：表示商圈区域
	 * 第三个sortSql：表示等级排名*/
	private String typeInfoSql = "0";// 小分类下标，默认为0，表示是全部
	private String districtSql = "No";// 商圈下标，默认为No，表示是全部
	private String sortSql = "No";// 等级下标，默认为No，表示是全部
	
	/**
	 * Lazily creates one instance held in a static field and returns that same object on every
	 * later call.
	 */
	public static FragDiscover getInstance() {
		if (mFragDiscover == null) {
			mFragDiscover = new FragDiscover();
		}
		return mFragDiscover;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_discover, container, false);
		/**
		 *百度地图定位参数设置
		 */
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		// Options are set before start() is called at the end of this method, and initData runs
		// before initView, so listView and adapter are first assigned by initView and the response
		// handlers.
		initBaiduMap();
		initData();
		initView(view);
		
		/**
		 * 开启定位
		 */
		mLocationClient.start();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopped with the view; the next onCreateView makes and starts a new client.
		mLocationClient.stop();
	}
	
	/**
	 * 百度地图定位参数设置
	 * setLocOption：相当于初始化参数
	 * */
	private void initBaiduMap() {
		LocationClientOption option=new LocationClientOption();
		//设置定位模式，高精度、低功耗、仅设备
		option.setLocationMode(LocationMode.Hight_Accuracy);
		//返回的定位结果是百度经纬度，默认值gcj02
		option.setCoorType("bd09ll");
		//设置发起定位请求的间隔，int类型，单位ms
		//如果设置为0，则代表单次定位，即仅定位一次，默认为0
		//如果设置非0，需设置1000ms以上才有效
		option.setScanSpan(5000);
		//设置定位结果包含地址信息
		option.setIsNeedAddress(true);
		//设置返回定位结果时是否需要手机的方向
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}
	
	
	private void initData() {
		mListArea = new ArrayList<GvItem>();
		mListRank = new ArrayList<GvItem>();
		mList = new ArrayList<HomeDiscoverItem>();
		// rank and title are parallel arrays walked with title.length, so they must stay the same
		// length; index 2, for example, shows "离我最近" and sends "distinct" as sortSql.
		String[] rank = { "等级优先", "评价量优先", "离我最近" };
		String[] title = { "garde", "evaluateCount", "distinct" };
		// Each area name is sent to the server unchanged as districtSql; no separate id is stored.
		String[] area = { "齐家湾","安定东路","石窑坪","张家沟", "老城里", "西门坪", "二中", "河东", "陈家洼", "后桥","杨家园则", "马家砭","玉家湾","南沟岔","涧峪岔", "安定","李家岔","余家坪" };
		for (int i = 0; i < title.length; i++) {
			GvItem item = new GvItem();
			item.setName(rank[i]);
			item.setTitle(title[i]);
			mListRank.add(item);
		}
		for (int i = 0; i < area.length; i++) {
			GvItem item = new GvItem();
			item.setName(area[i]);
			mListArea.add(item);
		}
		// Made fresh on each view creation, so the categories that allResponse appends start from
		// an empty list.
		listType = new ArrayList<Type>();
		dialog = new ProgressDialog(getActivity());
		
		HashMap<String, String> map=new HashMap<String,String>();
		map=SharePreferences.getMap(getActivity());
		
		// If a key is absent, map.get yields null and the URL below carries the text "null" for
		// that coordinate.
		longitude = map.get("longitude");
		latitude = map.get("latitude");
		
		String url = BuildConfig.SERVER+"appHomePage_getFindPage.action?longitude="+longitude+"&latitude="+latitude;
		AsyncHttpClient client = new AsyncHttpClient();
		// The reply is handled by allResponse, which loads both the categories and the first
		// merchant list.
		client.get(url, allResponse);
	}

	/**
	 * adapter is still null when this runs; the list gets a real adapter only when a response
	 * handler builds a DiscoverAdapter.
	 */
	private void initView(View view) {
		layout_left=(LinearLayout) view .findViewById(R.id.layout_left);
		layout_left.setVisibility(View.INVISIBLE);
		view.findViewById(R.id.iv_frag_discover_search).setOnClickListener(
				this);
		tv_type = (TextView) view.findViewById(R.id.tv_frag_discover_type);
		tv_area = (TextView) view.findViewById(R.id.tv_frag_discover_area);
		tv_rank = (TextView) view.findViewById(R.id.tv_frag_discover_rank);
		view.findViewById(R.id.layout_frag_discover_area).setOnClickListener(
				this);
		view.findViewById(R.id.layout_frag_discover_rank).setOnClickListener(
				this);
		layout_type = (LinearLayout) view.findViewById(R.id.layout_frag_discover_type);
		layout_type.setOnClickListener(this);
		
		layout_location = (LinearLayout) view.findViewById(R.id.layout_frag_discover_location);
		layout_location.setOnClickListener(this);
		tv_location = (TextView) view.findViewById(R.id.tv_frag_discover_location);
		
		listView = (XListView) view.findViewById(R.id.lv_frag_discover);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		mHandler = new Handler();

	}

	/**
	 * 列表项点击监听器，跳转到商家详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
		// 列表带有头部，下标需减一
		String ID = mList.get(position - 1).getId();
		intent.putExtra("id", ID);
		startActivity(intent);
	}
	
	/**
	 * 顶部统一点击事件及其详情实现
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_frag_discover_search:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_frag_discover_type:
			showPop(v);
			break;
		case R.id.layout_frag_discover_area:
			// The kind string is captured by the popup's listeners and decides whether they edit
			// districtSql or sortSql.
			final String area="area";
			showPopArea(v,area);
			break;
		case R.id.layout_frag_discover_rank:
			final String rank="rank";
			showPopArea(v,rank);
			break;
		// Restarts the location client; the listener stops it again after the first fix and puts
		// the address into tv_location, replacing this placeholder text.
		case R.id.layout_frag_discover_location:
			mLocationClient.start();
			tv_location.setText("正在定位中...");
			break;
		default:
			break;
		}
	}
	

	/**
	 * Ends both the refresh and the load-more indicators and sets an empty refresh time text.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}
	
	/**
	 * 点击弹出筛选area页面实现
	 */
	private void showPopArea(View v,final String kind) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_frag_discover_area, null);
		rootView.findViewById(R.id.btn_pop_area).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
		TextView tv_all=(TextView) rootView.findViewById(R.id.tv_pop_frag_discover_all);
		tv_all.setOnClickListener(new OnClickListener(){//设置全部分类布局的点击事件

			@Override
			public void onClick(View v) {
				// In rank mode this row is hidden below, so in practice only the area path reaches
				// here.
				if (!kind.equals("rank")) {//如果点中的是商圈
					tv_area.setText("全部");
					// "No" is the value meaning no area filter, matching the field's default.
					districtSql = "No";
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen, response);
				}
			}
			
		});
		ListView listView = (ListView) rootView.findViewById(R.id.lv_pop_area);
		if (kind.equals("rank")) {//判断点击的是ranking.还是area
			tv_all.setVisibility(View.GONE);
			PopAreaAdapter adapter = new PopAreaAdapter(mListRank, getActivity());
			listView.setAdapter(adapter);
		} else {
			// Focus is requested on the "全部" row only in area mode, where that row is visible.
			tv_all.setFocusable(true);
		    tv_all.setFocusableInTouchMode(true);
		    tv_all.requestFocus();
			PopAreaAdapter adapter = new PopAreaAdapter(mListArea, getActivity());
			listView.setAdapter(adapter);
		}
		// Fixes the list's height to fit all its rows inside the popup layout.
		GetListViewHeight.setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				if (kind.equals("rank")) {
					// The server receives the title key while the header shows the readable name;
					// choosing the second row sends "evaluateCount" and shows "评价量优先".
					sortSql = mListRank.get(position).getTitle();
					tv_rank.setText(mListRank.get(position).getName());
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen, response);
				} else {
					// For areas the displayed name itself is the filter value.
					districtSql = mListArea.get(position).getName();
					tv_area.setText(mListArea.get(position).getName());
					
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen, response);
				}
			}
		});
		// A full-screen popup with a background drawable set so outside touches can dismiss it;
		// both popup kinds are anchored below the type header.
		mPopupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(layout_type, 0, 0);
	}

	/**
	 * 弹出分类筛选页面，设置选中的type文字
	 * @param v
	 */
	@SuppressLint("ResourceAsColor")
	public void showPop(View v) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_frag_discover_type, null);
		
		Button button=(Button) rootView.findViewById(R.id.btn);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		rootView.findViewById(R.id.tv_pop_frag_discover_type)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tv_type.setText("全部");
						// Resets both category levels to "0" (all), leaving the area and sort
						// filters unchanged.
						typeId = "0";
						typeInfoSql = "0";
						urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
						
						AsyncHttpClient client = new AsyncHttpClient();
						client.get(urlScreen, response);
					}
				});
		final ListView lv_one = (ListView) rootView
				.findViewById(R.id.lv_pop_frag_discover_type_one);// 分类一级子目录列表
		
		final ListView lv_two = (ListView) rootView
				.findViewById(R.id.lv_pop_frag_discover_type_two);// 分类二级子目录列表
		

		lv_one.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				listGvitem = new ArrayList<GvItem>();
				// listGvitem keeps this category's subcategories so the right-hand list's click
				// handler can read the chosen child by position.
				listGvitem = listType.get(position).getGvItems();

				// typeId is set at once, even when the query waits for a subcategory choice on the
				// right.
				typeId = listType.get(position).getId();
				
				// With subcategories, only the right list is filled and no request is sent;
				// without any, the category is queried directly with typeInfoSql "0".
				if (listGvitem.size() > 0) {
					PopDiscoverTypeTwoAdapter adapter = new PopDiscoverTypeTwoAdapter(listGvitem ,getActivity());
					lv_two.setAdapter(adapter);// 二级列表适配器
				} else {
					dialog.dismiss();
					tv_type.setText(listType.get(position).getName());
					typeInfoSql = "0";
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen, response);
				}
				
				// 设置分类左侧子目录列表的点击选中
				list = new ArrayList<Integer>();//list是成员变量，所以每次重新设置一次
				if (list.contains(position)) {
					list.remove(position);
				} else {
					list.clear();
					list.add(position);// 点击谁就添加谁，但是只能是单选，所以添加之前先清空。
				}
				// The adapter receives the selected index so it can highlight that row on redraw.
				popDiscoverTypeOneAdapter.setArrayList(list);
				popDiscoverTypeOneAdapter.notifyDataSetChanged();
			}
			
		});

		lv_two.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Positions here index listGvitem, which the left list's handler filled for the
				// same adapter shown on the right.
				typeInfoSql = listGvitem.get(position).getId();
				
				tv_type.setText(listGvitem.get(position).getName());
				
				urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(urlScreen, response);
			}
		});
		// Stored in a field so allResponse can refresh it if categories arrive while the popup is
		// open.
		popDiscoverTypeOneAdapter=new PopDiscoverTypeOneAdapter(listType ,getActivity());
		lv_one.setAdapter(popDiscoverTypeOneAdapter);
		mPopupWindow = new PopupWindow(rootView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);  
		mPopupWindow.update();  
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(layout_type,0,0);  
	}

	@Override
	public void onRefresh() {
		// Refresh sends no request; it only ends the refresh indicator on the next message loop
		// pass.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// Load-more also fetches nothing; after 2000 ms it just stops the indicator.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 2000);

	}
	
	/**
	 * Handles the initial discover-page reply, which carries both the category list and the
	 * merchant list.
	 */
	AsyncHttpResponseHandler allResponse=new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			// Skips all work once the fragment is detached, since getActivity() is then null.
			if (getActivity() == null) return;
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json=new String(responseBody);
			HashMap<String, Object> map=new HashMap<String, Object>();
			
			map=JsonParse.DiscoverParse(json);
			if (map!=null) {
				// A mark of 1 is the success flag in the parsed map; other values leave the list
				// and categories unchanged.
				int i=(Integer) map.get("mark");
				if (i==1) {
					// The server's categories go into the same listType, so a type popup opened
					// before this response arrives shows them too.
					listType.addAll((ArrayList<Type>) map.get("listType"));
					if (popDiscoverTypeOneAdapter != null) {
						popDiscoverTypeOneAdapter.notifyDataSetChanged();
					}
					mList=(ArrayList<HomeDiscoverItem>) map.get("list");
					// A new adapter is built over the new list rather than refreshing the old one.
					adapter = new DiscoverAdapter(getActivity(), mList);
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
	
	/**
	 * Handles every filter query from the popups; its parse method differs from the discover-page
	 * reply's.
	 */
	AsyncHttpResponseHandler response=new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (getActivity() == null) return;
			String json=new String(responseBody);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map=JsonParse.SearchShopListParse(json);
			if (map!=null) {
				int i=(Integer) map.get("mark");
				if (i==1) {
					mList=(ArrayList<HomeDiscoverItem>) map.get("list");
					adapter = new DiscoverAdapter(getActivity(), mList);
					listView.setAdapter(adapter);
				}else {
					Toast.makeText(getActivity(), "无数据", Toast.LENGTH_LONG).show();
					mList=(ArrayList<HomeDiscoverItem>) map.get("list");
					adapter = new DiscoverAdapter(getActivity(), mList);
					listView.setAdapter(adapter);
				}
				// The popup closes only after a parsed reply; on a network failure it stays open
				// so the user can pick again.
				mPopupWindow.dismiss();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (getActivity() == null) return;
			Toast.makeText(getActivity(), "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Receives location fixes from the Baidu client and updates the coordinates used by later
	 * filter URLs.
	 */
	public class MyLocationListner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (getActivity() == null) return;
			if (location != null) {
				address = location.getAddrStr();
				latitude = location.getLatitude()+"";
				longitude = location.getLongitude()+"";
				
				// Stopping after the first fix means the 5000 ms scan interval set in initBaiduMap
				// yields one result per start().
				mLocationClient.stop();
				
				tv_location.setText(address);
				// Saved to the "login" preferences file in private mode, with all three values
				// written as strings in one commit.
				SharedPreferences spf = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
				spf.edit().putString("latitude", latitude).putString("longitude", longitude).putString("address", address).commit();
			}
		}
	}
}
