/*
 * Shows a pull-to-refresh list of merchants whose source depends on the action of the launching
 * intent. For "type", it loads one category's merchants plus that category's sub-types. For
 * "tejia", it loads daily specials, and any other action loads all merchants. initData builds the
 * fixed sort and district choices, reads the stored coordinates and sends the first request, and
 * initView then wires up the header, filters and list. Three filter popups share the fields type,
 * area and rank, and each pick rebuilds one combined query from all three, the category id and the
 * coordinates, which the shared response handler answers. Tapping a row opens the detail screen
 * for that merchant.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.DiscoverAdapter;
import com.example.yanangroupon.adapter.PopAreaAdapter;
import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.GvItem;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.utils.GetListViewHeight;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.apache.http.Header;

public class ShopListActivity extends BaseActivity implements OnClickListener,IXListViewListener,OnItemClickListener{

	private TextView tv_area,tv_type,tv_rank;
	private LinearLayout layout_shaixuan;
	private PopupWindow mPopupWindow;
	private XListView lv;
	private Handler mHandler;
	private DiscoverAdapter adapter;
	private ArrayList<HomeDiscoverItem> mList;
	/**
	 * mListType starts empty and is filled only by a successful "type" response. mListRank holds
	 * three sort options whose title is the value sent as sortSql. mListArea holds district names,
	 * and each name is itself sent as districtSql.
	 */
	private ArrayList<GvItem> mListType,mListArea,mListRank;
	/**
	 * These defaults are what the combined query sends when no sub-type, district or sort has been
	 * chosen, and the "全部" option resets type and area back to them.
	 */
	private String type="0";
	private String area="No";
	private String rank="No";
	private String url;
	/**
	 * action decides which endpoint initData calls and what initView shows; id and name are read
	 * from the intent only when action is "type".
	 */
	private String action,id,name;
	private TextView tv_title;
	private ProgressDialog dialog;
	private String longitude,latitude;
	private LinearLayout layout_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shoplist);
		// initData must run first because initView reads action, id and name, which initData sets.
		initData();
		initView();
	}
	private void initData() {

		mListType = new ArrayList<GvItem>();
		mListArea = new ArrayList<GvItem>();
		mListRank = new ArrayList<GvItem>();
		dialog = new ProgressDialog(this);
		Intent intent=getIntent();
		action=intent.getAction();
		// action.equals throws a NullPointerException when the intent carries no action, so every
		// caller must set one.
		if(action.equals("type")){
			name=intent.getStringExtra("name");
			id=intent.getStringExtra("id");
		}
		// Each display name pairs by index with the sortSql value in rankTitle, and the loop runs
		// over rankTitle, so both arrays must keep the same length and order.
		String[] rankName={"等级优先","评价量优先","离我最近"};
		String[] rankTitle={"garde","evaluateCount","distinct"};
		for (int i = 0; i < rankTitle.length; i++) {
			GvItem item=new GvItem();
			item.setName(rankName[i]);
			item.setTitle(rankTitle[i]);
			mListRank.add(item);
		}
		// Area items get only a name, because the name itself is the filter value.
		String[] areaName={"齐家湾","安定东路","石窑坪","张家沟","老城里","西门坪","二中","河东","陈家洼","后桥","杨家园则","马家砭","玉家湾","南沟岔","涧峪岔","安定","李家岔","余家坪"};
		for (int i = 0; i < areaName.length; i++) {
			GvItem item=new GvItem();
			item.setName(areaName[i]);
			mListArea.add(item);
		}

		mList=new ArrayList<HomeDiscoverItem>();
		Map<String,String> map=new HashMap<String, String>();
		map=SharePreferences.getMap(this);
		longitude = map.get("longitude");
		latitude = map.get("latitude");
		// Only the "type" branch uses responseHandler, which also fills mListType for the type
		// filter; the other two branches use response. The all-merchants branch shows no progress
		// dialog.
		if(action.equals("type")){
			//点击分类请求的数据接口
			url = BuildConfig.SERVER+"appHomePage_findTypeInfoAndMerchantByType.action?typeId=" + id + "&longitude=" + longitude + "&latitude=" + latitude;
			dialog.show();
			AsyncHttpClient client=new AsyncHttpClient();
			client.get(url, responseHandler);
		}else if (action.equals("tejia")) {
			//天天特价访问的接口
			url=BuildConfig.SERVER+"appHomePage_getEverydaySpecial.action?longitude=" + longitude + "&latitude=" + latitude + "&code=05";
			dialog.show();
			AsyncHttpClient client=new AsyncHttpClient();
			client.get(url,response);
		}else {
			//访问所有商家
			url=BuildConfig.SERVER+"appMerchant_findAllMerchant.action?longitude=" + longitude + "&latitude=" + latitude;
			AsyncHttpClient client=new AsyncHttpClient();
			client.get(url,response);
		}
	}
	
	private void initView() {

		layout_shaixuan=(LinearLayout) findViewById(R.id.layout_activity_shoplist_shaixuan);
		tv_area = (TextView) findViewById(R.id.tv_activity_shoplist_area);
		tv_type = (TextView) findViewById(R.id.tv_activity_shoplist_type);
		tv_rank = (TextView) findViewById(R.id.tv_activity_shoplist_rank);
		layout_type = (LinearLayout) findViewById(R.id.layout_activity_shoplist_type);
		layout_type.setOnClickListener(this);
		LinearLayout layout_area=(LinearLayout) findViewById(R.id.layout_activity_shoplist_area);
		layout_area.setOnClickListener(this);
		// id is set only for "type"; for category "12" the district filter is hidden.
		if(id!=null){
			if(id.equals("12")){
				layout_area.setVisibility(View.GONE);
			}else {
				layout_area.setVisibility(View.VISIBLE);
			}
		}
		findViewById(R.id.layout_activity_shoplist_rank).setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.tv_activity_shoplist_title);
		// For "type", the title is the category name. For "tejia", the title is fixed text and the
		// whole filter bar is hidden. Any other action keeps the title from the layout.
		if(action.equals("type")){
			tv_title.setText(name);
		}else if (action.equals("tejia")) {
			tv_title.setText("天天特价");
			layout_shaixuan.setVisibility(View.GONE);
		}
		
		findViewById(R.id.layout_left).setOnClickListener(this);
		lv = (XListView) findViewById(R.id.lv_activity_shoplist);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		lv.setOnItemClickListener(this);
		
		// Created on the main thread and used only to post onLoad, with or without a delay.
		mHandler = new Handler();
	}

	/**
	 * Used only by the "type" request. When mark is 1, it replaces mList and the adapter and takes
	 * the sub-type list from "arrayList". A null map or any other mark leaves the screen unchanged
	 * with no message.
	 */
	AsyncHttpResponseHandler responseHandler =new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			String str=new String(responseBody);
			hashMap=JsonParse.ShopListParse(str);
			if(hashMap!=null){
				// The unboxing cast requires the parser to put an Integer under "mark" in every
				// non-null map it returns.
				int mark=(Integer) hashMap.get("mark");
				if(mark==1){
					// mList is replaced rather than appended to, and onItemClick reads from it, so
					// it must stay the same list the adapter shows.
					mList=(ArrayList<HomeDiscoverItem>) hashMap.get("list");
					adapter = new DiscoverAdapter(ShopListActivity.this, mList);
					lv.setAdapter(adapter);
					mListType=(ArrayList<GvItem>) hashMap.get("arrayList");
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(ShopListActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
		
	};

	/**
	 * Answers the "tejia" request, the all-merchants request and every filter query. Unlike
	 * responseHandler, it shows "无数据" for any mark other than 1 but still installs whatever list
	 * the parser returned.
	 */
	AsyncHttpResponseHandler response =new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			String str=new String(responseBody);
			hashMap=JsonParse.SearchShopListParse(str);
			if(hashMap!=null){
				int mark=(Integer) hashMap.get("mark");
				if(mark==1){
					mList=(ArrayList<HomeDiscoverItem>) hashMap.get("list");
					adapter = new DiscoverAdapter(ShopListActivity.this, mList);
					lv.setAdapter(adapter);
				}else{
					Toast.makeText(ShopListActivity.this, "无数据", Toast.LENGTH_LONG).show();
					mList=(ArrayList<HomeDiscoverItem>) hashMap.get("list");
					adapter = new DiscoverAdapter(ShopListActivity.this, mList);
					lv.setAdapter(adapter);
				}
			}
			// The dialog is checked before dismissing because filter queries never show it.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Toast.makeText(ShopListActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			//返回键
			this.finish();
			// Sends the same message 0 to the application's handler as onKeyDown does.
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
			break;
		case R.id.layout_activity_shoplist_type:
			showPopArea(v,"type");
			break;
		case R.id.layout_activity_shoplist_area:
			showPopArea(v,"area");
			break;
		case R.id.layout_activity_shoplist_rank:
			showPopArea(v,"rank");
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Builds a new popup on every call and reassigns mPopupWindow; kind picks both the list shown
	 * and the field a pick writes. For example, picking the second rank item sets tv_rank to
	 * "评价量优先" and rank to "evaluateCount", then queries with sortSql=evaluateCount alongside the
	 * current type and area.
	 */
	private void showPopArea(View v,final String kind) {
		View view = LayoutInflater.from(ShopListActivity.this).inflate(R.layout.pop_frag_discover_area, null);
		view.findViewById(R.id.btn_pop_area).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		TextView tv_all=(TextView) view.findViewById(R.id.tv_pop_frag_discover_all);
		tv_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(kind.equals("rank")){
				}else if (kind.equals("area")) {
					tv_area.setText("全部");
					area="No";
					// Only area is reset; the current type and rank are kept in the new query.
					String urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId=" + id + "&typeInfoSql=" + type + "&districtSql=" + area + "&sortSql=" + rank+"&longitude="+longitude+"&latitude="+latitude;
					AsyncHttpClient client=new AsyncHttpClient();
					client.get(urlScreen,response);
				}else if (kind.equals("type")) {
					tv_type.setText("全部");
					type="0";
					String urlScreen = BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId=" + id + "&typeInfoSql=" + type + "&districtSql=" + area + "&sortSql=" + rank+"&longitude="+longitude+"&latitude="+latitude;
					AsyncHttpClient client=new AsyncHttpClient();
					client.get(urlScreen,response);
				}
				
				mPopupWindow.dismiss();
			}
		});
		
		// This local lv shadows the XListView field, so inside this method lv means the popup's
		// list.
		final ListView lv=(ListView) view.findViewById(R.id.lv_pop_area);
		if(kind.equals("rank")){
			tv_all.setVisibility(View.GONE);
			PopAreaAdapter adapter=new PopAreaAdapter(mListRank, this);
			lv.setAdapter(adapter);
		}else if (kind.equals("type")) {
			tv_all.setFocusable(true);
			tv_all.setFocusableInTouchMode(true);
			tv_all.requestFocus();
			PopAreaAdapter adapter=new PopAreaAdapter(mListType, this);
			lv.setAdapter(adapter);
		}else {
			tv_all.setFocusable(true);
			tv_all.setFocusableInTouchMode(true);
			tv_all.requestFocus();
			PopAreaAdapter adapter=new PopAreaAdapter(mListArea, this);
			lv.setAdapter(adapter);
		}
		GetListViewHeight.setListViewHeightBasedOnChildren(lv);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(kind.equals("rank")){
					tv_rank.setText(mListRank.get(arg2).getName());
					rank=mListRank.get(arg2).getTitle();
				}else if (kind.equals("area")) {
					tv_area.setText(mListArea.get(arg2).getName());
					area=mListArea.get(arg2).getName();
				}else {
					tv_type.setText(mListType.get(arg2).getName());
					// type takes the item's id, while area above sends the display name itself.
					type=mListType.get(arg2).getId();
				}
				
				// The popup closes at once; the new list arrives later through response.
				mPopupWindow.dismiss();
				String url=BuildConfig.SERVER+"appHomePage_doubleQueryMerchant.action?typeId=" + id + "&typeInfoSql=" + type + "&districtSql=" + area + "&sortSql=" + rank+"&longitude="+longitude+"&latitude="+latitude;
				AsyncHttpClient client=new AsyncHttpClient();
				client.get(url,response);
			}
		});
		// The popup is full-screen, and on older platform versions it only closes on an outside
		// touch or the back key when a background drawable is set.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true); // 设置点击外部可以关闭popupwindow
		mPopupWindow.update();
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// The popup always drops below the type header, whichever header was tapped.
		mPopupWindow.showAsDropDown(layout_type, 0, 0);
		
	}
	
	/**
	 * Ends both the pull-refresh and load-more indicators and clears the refresh time label.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("");
	}
	@Override
	public void onRefresh() {
		// With a zero delay, onLoad runs on a later pass of the main message loop, not inside the
		// listener callback.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}
	@Override
	public void onLoadMore() {
		// The load-more footer stays visible for two seconds before onLoad stops it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position 1, the first row under the header, maps to mList.get(0).
		Intent intent=new Intent(this,ShopDetailsActivity.class);
		// list position is offset by the XListView header
		String id=mList.get(arg2-1).getId();
		intent.putExtra("id",id);
		this.startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only back, sends message 0; default handling still follows, so back still
		// finishes the screen.
		MyAplication.getInstance().getHandler().sendEmptyMessage(0);
		return super.onKeyDown(keyCode, event);
	}
}
