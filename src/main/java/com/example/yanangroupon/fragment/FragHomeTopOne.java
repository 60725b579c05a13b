/*
 * Fragment for the first page of home categories. It builds eight GvItem cells from local icons
 * and titles, shows them in a GridView and opens ShopListActivity for the tapped cell.
 * onCreateView registers its Handler with MyAplication; a what 1 message carrying a GvItem list
 * copies id and name onto the cells by position. Clicks pass the cell's id and name, so a cell
 * tapped before that message sends null for both.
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

import com.example.yanangroupon.R;
import com.example.yanangroupon.ShopListActivity;
import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.GvItem;

import java.util.ArrayList;

/**
 * 主页  分类第一页
 */
public class FragHomeTopOne extends Fragment implements AdapterView.OnItemClickListener{

	private MyAdapter adapter;
	private ArrayList<GvItem> mList;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// Handler() binds to the looper of the thread that creates this fragment, and messages are
		// handled there.
		public void handleMessage(Message msg) {
			// 接收到数据 (FragHome 发 what 1)
			if (msg.what == 1) {
				// Unchecked cast: it succeeds for any ArrayList, and a wrong element type only
				// fails with ClassCastException when an element is read below.
				ArrayList<GvItem> items = (ArrayList<GvItem>) msg.obj;
				// Copies by position and stops at the shorter list. With 10 items only the 8 cells
				// change; with 5 items, cells 5 to 7 keep a null id and name. Icon and title stay
				// as set locally.
				for (int i = 0; i < items.size() && i < mList.size(); i++) {
					mList.get(i).setId(items.get(i).getId());
					mList.get(i).setName(items.get(i).getName());
				}
				// getView shows only icon and title, so the redraw leaves the grid looking the
				// same; the copied id and name matter for later clicks.
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_home_topone, container,false);
		// Hands this fragment's handler to the application-wide MyAplication instance, so other
		// code can post category data to it.
		MyAplication.getInstance().setHandlerHomeOne(handler);
		// 初始化分类数据
		mList = new ArrayList<GvItem>();
		// icon and title are parallel arrays: index i of each forms one cell. The loop runs to
		// title.length, so an icon array shorter than title would throw
		// ArrayIndexOutOfBoundsException.
		int [] icon = {R.drawable.g1,R.drawable.g2,R.drawable.g3,R.drawable.g4,R.drawable.g5,
				R.drawable.g6,R.drawable.g7,R.drawable.g8};
		String title[] = {"美食","休闲娱乐","电影","KTV","生活服务","丽人","购物","周边游"};
		for (int i = 0; i < title.length; i++) {
			GvItem item = new GvItem();
			item.setIcon(icon[i]);
			item.setTitle(title[i]);
			mList.add(item);
		}
		GridView gridView = (GridView) view.findViewById(R.id.gv_activity_frag_home_one);
		gridView.setOnItemClickListener(this);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens ShopListActivity with action "type" and the cell's id and name as extras; both are
		// null until a what 1 message has filled them.
		Intent intent = new Intent(getActivity(), ShopListActivity.class);
		intent.setAction("type");
		intent.putExtra("id", mList.get(position).getId());
		intent.putExtra("name", mList.get(position).getName());
		startActivity(intent);
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Guards against a null mList, though onCreateView sets the list before the adapter is
			// attached.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id, since cells have no numeric id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// Inflates only when no recycled view is given; inflating with a null parent drops
				// the layout params of the layout's root.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_frag_home_topone_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_frag_home_topone);
			TextView name = (TextView) convertView.findViewById(R.id.tv_list_frag_home_topone);
			GvItem item = mList.get(position);
			// The icon is set as background, so it is stretched to the view's bounds rather than
			// scaled as an image source would be.
			img.setBackgroundResource(item.getIcon());
			name.setText(item.getTitle());
			return convertView;
		}

	}
}
