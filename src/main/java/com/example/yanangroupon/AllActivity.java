/*
 * Shows a merchant list for the district: it loads once from the server with saved coordinates,
 * then queries again whenever the user picks a type, district or sort order in a popup. The filter
 * fields typeId, typeInfoSql, districtSql and sortSql are shared state. Each filter change
 * rewrites one or two of them and rebuilds the whole doubleQueryMerchant query from all of them
 * plus latitude and longitude, so earlier choices carry over. A Baidu LocationClient runs
 * alongside, writing its fix into the fields and preferences and showing the address. Both network
 * handlers replace mList and install a new DiscoverAdapter.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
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

import org.apache.http.Header;

/** 
* @ClassName: AllActivity 
* @Description: TODO(行政区全部) 
*/
@SuppressLint("WorldReadableFiles")
public class AllActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener,View.OnClickListener{
	
	private static AllActivity mAllActivity;
	
	/**
	 * Fixed choices for the district popup, filled once in initData; only each item's name is
	 * used.
	 */
	private ArrayList<GvItem> mListArea;
	/**
	 * Sort choices; each item's title is the value sent as sortSql and its name is the label shown
	 * on the rank tab.
	 */
	private ArrayList<GvItem> mListRank;
	/**
	 * Rows behind the main list; replaced wholesale by each successful response and indexed by
	 * onItemClick.
	 */
	private ArrayList<HomeDiscoverItem> mList;
	
	/**
	 * First-level merchant types from the initial response; stays empty if that request fails or
	 * returns a mark other than 1, and then the type popup has no rows.
	 */
	private ArrayList<Type> listType;
	/**
	 * Shared by both popups; each show call replaces it, and the filter response handler dismisses
	 * whichever one is current.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Selection handed to the first-level type adapter; rebuilt on every tap to hold just the
	 * tapped index.
	 */
	private ArrayList<Integer> list;
	/**
	 * Sub-types of the last tapped first-level type; the second-level click handler indexes into
	 * it, so it must match what plv_two is showing.
	 */
	private ArrayList<GvItem> listGvitem;
	private ProgressDialog dialog;
	
	private LinearLayout layout_type;
	private LinearLayout layout_location,layout_left;
	private TextView tv_location,tv_type,tv_area,tv_rank;
	private XListView listView;
	
	private DiscoverAdapter adapter;
	private PopDiscoverTypeOneAdapter popDiscoverTypeOneAdapter;
	
	private Handler mHandler;
	private String latitude;
	private String longitude;
	private String address;
	/**
	 * Id of the chosen first-level type; "0" is what the defaults and the 全部 row send.
	 */
	private String typeId="0";
	/**
	 * 筛选条件：类别 typeInfoSql，行政区 districtSql，排序 sortSql
	 */
	private String typeInfoSql="0",districtSql="No",sortSql="No";
	//刷新url  按条件筛选
	private String urlScreen;
	
	/* 声明LocationClient类*/
	public LocationClient mLocationClient = null;
	/**
	 * Stops the client after its first non-null fix, so the 5000 ms scan span only matters until a
	 * location arrives.
	 */
	public BDLocationListener myListener = new MyLocationListner();
	
	public static AllActivity getInstance() {
		if (mAllActivity == null) {
			mAllActivity = new AllActivity();
		}
		return mAllActivity;
	}
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_discover);
		
		/* 声明LocationClient类*/
		mLocationClient = new LocationClient(getApplicationContext());
		/* 注册监听函数*/
		mLocationClient.registerLocationListener( myListener ); 
		
		// Options must be set before start() at the end; initData only sends its request, and its
		// callback uses listView, which initView binds before onCreate returns.
		initBaiduMap();
		initData();
		initView();
		mLocationClient.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any location run still in progress, for example one restarted by the location
		// button.
		mLocationClient.stop();
	}
	/**
	* @Title: initBaiduMap
	* @Description: TODO(初始化定位)
	* @return void  
	*/
	private void initBaiduMap() {
		//需要对Client进行参数设置，
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
	}
	/**
	* @Title: initData
	* @Description: TODO(初始化数据,权重,排序,行政区)
	* void  
	*/
	private void initData() {
		mListArea = new ArrayList<GvItem>();
		mListRank = new ArrayList<GvItem>();
		mList = new ArrayList<HomeDiscoverItem>();
		
		//Rank  排序
		String[] name = {"等级优先","评价量优先","离我最近" };
		// name and title are parallel arrays read by the same index, so they must keep the same
		// length (three here).
		String[] title = {"garde","evaluateCount","distinct"};
		//Area 行政区
		String[] area = {"齐家湾", "安定东路", "石窑坪", "张家沟", "老城里", "西门坪", "二中", "河东", "陈家洼","后桥", "杨家园则", "马家砭", "玉家湾", "南沟岔", "涧峪岔", "安定", "李家岔", "余家坪" };
		
		for (int i = 0; i < title.length; i++) {
			GvItem item = new GvItem();
			item.setName(name[i]);
			item.setTitle(title[i]);
			mListRank.add(item);
		}

		// Area items carry only a name; that name is both the label and the districtSql value.
		for (int i = 0; i < area.length; i++) {
			GvItem item = new GvItem();
			item.setName(area[i]);
			mListArea.add(item);
		}

		listType = new ArrayList<Type>();
		dialog = new ProgressDialog(this);
		//用户所在地区纬度经度
		HashMap<String, String> map = new HashMap<String, String>();
		// If a key is missing from the returned map, get gives null and the URL carries the text
		// "null" for that coordinate.
		map = SharePreferences.getMap(this);
		longitude = map.get("longitude");
		latitude = map.get("latitude");
		
		//初始化数据
		String url = BuildConfig.SERVER+"appHomePage_getFindPage.action?longitude="+longitude+"&latitude="+latitude;
		AsyncHttpClient client = new AsyncHttpClient();
		// Only sends the request; the list is filled later by allResponse.
		client.get(url, allResponse);
	}
	//请求服务器数据
	AsyncHttpResponseHandler allResponse = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			//下载成功
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = new String(arg2);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 解析
			map = JsonParse.DiscoverParse(result);
			if (map != null) {
				// A mark of 1 means success; any other mark, or a null map, leaves the list as it
				// was and shows no message.
				int mark = (Integer) map.get("mark");
				if (mark == 1) {
					// listType feeds the type popup, so that popup has data only after this branch
					// runs.
					listType = (ArrayList<Type>) map.get("listType");
					mList = (ArrayList<HomeDiscoverItem>) map.get("list");
					
					adapter = new DiscoverAdapter(AllActivity.this, mList);
					listView.setAdapter(adapter);
					
				}
			}
		}
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(AllActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	/**
	* @Title: initView
	* @Description: TODO(UI)
	* @return void  
	*/
	private void initView() {
		//回退
		layout_left=(LinearLayout) findViewById(R.id.layout_left);
		// Made visible so the back control appears; tapping it finishes the activity.
		layout_left.setVisibility(View.VISIBLE);
		layout_left.setOnClickListener(this);
		//搜索按钮
		findViewById(R.id.iv_frag_discover_search).setOnClickListener(this);
		//条件筛选
		tv_type = (TextView) findViewById(R.id.tv_frag_discover_type);
		tv_area = (TextView) findViewById(R.id.tv_frag_discover_area);
		tv_rank = (TextView) findViewById(R.id.tv_frag_discover_rank);
		findViewById(R.id.layout_frag_discover_area).setOnClickListener(this);
		findViewById(R.id.layout_frag_discover_rank).setOnClickListener(this);
		
		layout_type = (LinearLayout) findViewById(R.id.layout_frag_discover_type);
		layout_type.setOnClickListener(this);
		//获得用户地址定位
		layout_location = (LinearLayout) findViewById(R.id.layout_frag_discover_location);
		layout_location.setOnClickListener(this);
		tv_location = (TextView) findViewById(R.id.tv_frag_discover_location);
		//获得数据列表
		listView = (XListView) findViewById(R.id.lv_frag_discover);
		// Load-more is enabled, but onLoadMore only hides the footer and fetches nothing.
		listView.setPullLoadEnable(true);
		// adapter is still null here; rows appear once a response handler installs a new
		// DiscoverAdapter.
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Main-thread handler used only to post onLoad.
		mHandler = new Handler();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			//每个条目详情
			Intent intent = new Intent(AllActivity.this, ShopDetailsActivity.class);
			// The list's header row occupies position 0, so row n of mList sits at position n+1;
			// tapping position 3 opens mList.get(2).
			String id2 = mList.get(position-1).getId();
			intent.putExtra("id", id2);
			startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		//筛选
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		//搜索按钮
		case R.id.iv_frag_discover_search:
			Intent intent = new Intent();
			intent.setClass(AllActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		//条件筛选
		case R.id.layout_frag_discover_type:
			showPop(v);
			break;
		case R.id.layout_frag_discover_area:
			// Any kind other than "rank" makes showPopArea show the district list.
			String area = "area";
			showPopArea(v, area);
			break;
		case R.id.layout_frag_discover_rank:
			String rank = "rank";
			showPopArea(v, rank);
			break;
		//获得用户地址
		case R.id.layout_frag_discover_location:
			//重新定位
			mLocationClient.start();
			tv_location.setText("正在定位中...");
			break;
		}
	}
	/** 
	* @ClassName: MyLocationListener 
	* @Description: TODO(定位信息) 
	*/
	public class MyLocationListner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, leaving the client running to report again after the
			// scan span.
			if (location != null) {
				address = location.getAddrStr();
				// Stored as strings because they are concatenated straight into query URLs; later
				// filter queries use the new fix, but the current list is not reloaded.
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				/* 停止定位*/
				mLocationClient.stop();
				//定位当前位置的逆地址
				tv_location.setText(address);
				//将定位的位置信息保存到全局属性
				SharedPreferences sharedPreferences = getSharedPreferences("login",
						Context.MODE_PRIVATE);
				// Saved under the same key names that initData looks up in the map from
				// SharePreferences.getMap.
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("latitude", latitude);
				edit.putString("longitude", longitude);
				edit.putString("address", address);
				edit.commit();
			}
		}
	}
	
	/**
	 * Hides the refresh header and load-more footer after a gesture; the data is left untouched.
	 */
	private void onLoad() {
		//下拉刷新,加载更多消失
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}
	
	/** 
	* @Title: showPopArea 
	* @Description: TODO(显示筛选行政区域或排序) 
	* @param v 
	* @param kind "rank" 为排序，其他为行政区
	*/
	private void showPopArea(View v, final String kind) {
		// Inflated fresh on every call, so each popup gets new listeners bound to this call's
		// kind.
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_frag_discover_area, null);
		contentView.findViewById(R.id.btn_pop_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		TextView tv_all = (TextView) contentView.findViewById(R.id.tv_pop_frag_discover_all);
		//全部
		tv_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the district popup uses 全部: it resets districtSql to "No", the unfiltered
				// value, and runs the query again.
				if (!kind.equals("rank")) {
					tv_area.setText("全部");
					districtSql = "No";
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen,response);
				}
			}
		});
		
		ListView plv_one = (ListView) contentView.findViewById(R.id.lv_pop_area);
		// Rank hides 全部, so sortSql can only move between the three sort values; the district
		// branch gives 全部 focus instead.
		if (kind.equals("rank")) {
			tv_all.setVisibility(View.GONE);
			PopAreaAdapter adapterR = new PopAreaAdapter(mListRank, AllActivity.this);
			plv_one.setAdapter(adapterR);
		} else {
			tv_all.setFocusable(true);
			tv_all.setFocusableInTouchMode(true);
			tv_all.requestFocus();
			PopAreaAdapter adapterA = new PopAreaAdapter(mListArea, AllActivity.this);
			plv_one.setAdapter(adapterA);
		}
		// Called after the adapter is set, because the height is computed from the adapter's rows.
		GetListViewHeight.setListViewHeightBasedOnChildren(plv_one);
		plv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (kind.equals("rank")) {
					//条目点击事件
					sortSql = mListRank.get(position).getTitle();
					tv_rank.setText(mListRank.get(position).getName());
					//条件搜索网络请求,刷新
						urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
						AsyncHttpClient client = new AsyncHttpClient();
						client.get(urlScreen,response);
				}else {
					//条目点击事件
					districtSql = mListArea.get(position).getName();
					tv_area.setText(mListArea.get(position).getName());
					//条件搜索网络请求,刷新
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen,response);
				}
			}
		});
		mPopupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		// A background drawable is needed for outside touches to dismiss the popup on older
		// Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the type tab whichever tab was tapped; v is not used.
		mPopupWindow.showAsDropDown(layout_type, 0, 0);
	}

	//筛选网络请求
	AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String result = new String(arg2);
			// Filter results go through a different parser from the initial load and carry no type
			// list.
			map = JsonParse.SearchShopListParse(result);
			if (map != null) {
				int mark = (Integer) map.get("mark");
				// Any mark other than 1 still installs whatever list the parser returned, after a
				// 无数据 toast.
				if (mark==1) {
					mList = (ArrayList<HomeDiscoverItem>) map.get("list");
					adapter = new DiscoverAdapter(AllActivity.this, mList);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(AllActivity.this, "无数据", Toast.LENGTH_LONG).show();
					mList = (ArrayList<HomeDiscoverItem>) map.get("list");
					adapter = new DiscoverAdapter(AllActivity.this, mList);
					listView.setAdapter(adapter);
				}
				// The popup closes only when the body parsed; on a null map or a failed request it
				// stays open for another choice.
				mPopupWindow.dismiss();
			}
		}
		
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			Toast.makeText(AllActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
		
	};
	
	/** 
	* @Title: showPop 
	* @Description: TODO(显示筛选条件) 
	* @param v 
	*/
	@SuppressLint("ResourceAsColor")
	public void showPop(View v) {
		// Rebuilt on every call from listType as it is now, so types that load after the first
		// open appear the next time.
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_frag_discover_type, null);
		Button btn = (Button) contentView.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		//所有的条件搜索
		contentView.findViewById(R.id.tv_pop_frag_discover_type).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears both type levels to "0" while keeping the district and sort choices.
				tv_type.setText("全部");
				typeId = "0";
				typeInfoSql = "0";
				//重新请求网络 刷新
				urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(urlScreen,response);
			}
		});
		//listView 的一级列表，二级列表控件
		final ListView plv_one = (ListView) contentView.findViewById(R.id.lv_pop_frag_discover_type_one);
		final ListView plv_two = (ListView) contentView.findViewById(R.id.lv_pop_frag_discover_type_two);
		//listView 
		plv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				listGvitem = new ArrayList<GvItem>();
				listGvitem = listType.get(arg2).getGvItems();
				// Set on every first-level tap, so a later second-level tap sends this type
				// together with its sub-type.
				typeId = listType.get(arg2).getId();
				// A type with sub-items only fills the second list; a type without them empties it
				// and runs the query at once with no sub-type.
				if (listGvitem.size() > 0) {
					PopDiscoverTypeTwoAdapter adapter = new PopDiscoverTypeTwoAdapter(listGvitem, AllActivity.this);
					plv_two.setAdapter(adapter);
				}else{
					plv_two.setAdapter(null);
					dialog.dismiss();
					tv_type.setText(listType.get(arg2).getName());
					typeInfoSql = "0";
					//重新请求网络 刷新
					urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(urlScreen,response);
				}
				// Each tap marks only the tapped row as selected in the first-level adapter.
				list = new ArrayList<Integer>();
				if (list.contains(arg2)) {
					list.remove(arg2);
				} else {
					list.clear();
					list.add(arg2);
				}
				// popDiscoverTypeOneAdapter is assigned further down in showPop before the popup
				// is shown, so it exists by the time a row is tapped.
				popDiscoverTypeOneAdapter.setArrayList(list);
				popDiscoverTypeOneAdapter.notifyDataSetChanged();
			}
			
		});
		
		plv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 indexes listGvitem, the sub-items of the last tapped type, which is what
				// plv_two currently shows.
				typeInfoSql = listGvitem.get(arg2).getId();
				tv_type.setText(listGvitem.get(arg2).getName());
				//重新请求网络 刷新
				urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId="+typeId+"&typeInfoSql="+typeInfoSql+"&districtSql="+districtSql+"&sortSql="+sortSql+"&longitude="+longitude+"&latitude="+latitude;
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(urlScreen,response);
			}
			
		});
		
		popDiscoverTypeOneAdapter = new PopDiscoverTypeOneAdapter(listType, AllActivity.this);
		plv_one.setAdapter(popDiscoverTypeOneAdapter);
		
		mPopupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(layout_type, 0, 0);
	}
	
	//下拉刷新
	@Override
	public void onRefresh() {
		// Posts onLoad with zero delay, so the refresh header is hidden on the next main-loop
		// turn; no data is requested.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// Same as onRefresh: the footer is hidden and no further page is fetched.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}
}
