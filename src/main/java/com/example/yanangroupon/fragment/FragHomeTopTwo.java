/*
 * Shows a grid of eight fixed home-page categories with local icons and titles, and later fills in
 * each cell's id and name from a list delivered as a what-2 message through the handler that
 * onCreateView registers on the application object. Tapping a cell opens the coupon screen when
 * its id is "13"; any other cell opens the shop list with that cell's id and name.
 */
package com.example.yanangroupon.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yanangroupon.CouponActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.ShopListActivity;
import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.GvItem;

import java.util.ArrayList;

/**
 * 主页  子分类
 */
public class FragHomeTopTwo extends Fragment implements AdapterView.OnItemClickListener{

	private GridView gridView;
	private MyAdapter adapter;
	private ArrayList<GvItem> mList;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 接收到数据
			case 2:
				ArrayList<GvItem> items = (ArrayList<GvItem>) msg.obj;
				// Copies by position and stops at the shorter list, and only id and name change,
				// never icon or title. For example, 10 received items update all 8 cells, while 5
				// received items leave cells 5 to 7 without an id.
				for (int i = 0; i < items.size() && i < mList.size(); i++) {
					mList.get(i).setId(items.get(i).getId());
					mList.get(i).setName(items.get(i).getName());
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_home_toptwo, container,false);
		// Registered before initData and initViews, but a posted message is handled only after
		// onCreateView returns on this thread, so mList and adapter already exist by then.
		MyAplication.getInstance().setHandlerHomeTwo(handler);
		initData();
		initViews(view);
		return view;
	}
	
	/**
	 * 初始化分类数据
	 */
	private void initData(){
		mList = new ArrayList<GvItem>();
		int [] icon = {R.drawable.g9,R.drawable.g10,R.drawable.g11,R.drawable.g12,R.drawable.g13,
				R.drawable.g14,R.drawable.g15,R.drawable.g16};
		String title[] = {"酒店","美容美发","酒水","家居建材","代金券","说走就走","爱车","更多分类"};
		// icon and title are parallel arrays of 8 entries each, and title's length drives the
		// loop, so icon needs at least as many entries.
		for (int i = 0; i < title.length; i++) {
			GvItem item = new GvItem();
			item.setIcon(icon[i]);
			item.setTitle(title[i]);
			mList.add(item);
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews(View view){
		gridView = (GridView) view.findViewById(R.id.gv_activity_frag_home_two);
		gridView.setOnItemClickListener(this);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The literal comes first so that a cell whose id was never filled in does not throw here.
		// Such a cell goes to the shop list instead.
		if("13".equals(mList.get(position).getId())){
			Intent intent = new Intent(getActivity(), CouponActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(getActivity(), ShopListActivity.class);
			String typeId = mList.get(position).getId();
			String name = mList.get(position).getName();
			intent.setAction("type");
			intent.putExtra("id", typeId);
			intent.putExtra("name", name);
			startActivity(intent);
		}
	}
	
	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports 0 rather than throwing if the list has not been built yet.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// Inflates only when the grid has no recycled view to hand back, and then rebinds
				// icon and title for every position.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_frag_home_topone_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_frag_home_topone);
			TextView name = (TextView) convertView.findViewById(R.id.tv_list_frag_home_topone);
			GvItem item = mList.get(position);
			img.setBackgroundResource(item.getIcon());
			name.setText(item.getTitle());
			return convertView;
		}
		
	}
}
