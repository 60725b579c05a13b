/*
 * Shows hot-selling GvDetails goods on the goods-detail page. Unlike the other adapters, it finds
 * each row's child views once, when the row is inflated, and caches them in a RadioHolder stored
 * as the view's tag. getView then fills the picture, name, group price and struck-through price
 * from the holder.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品详情-热销商品
 */
public class HotGoodsAdapter extends BaseAdapter {
	/**
	 * The list is held by reference and read anew on each getView.
	 */
	private ArrayList<GvDetails> mList;
	private Context mContext;

	private ImageLoader imageLoader=ImageLoader.getInstance();

	public HotGoodsAdapter(ArrayList<GvDetails> mList, Context context) {
		this.mList = mList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the unchecked mList.get calls in getView are not
		// reached.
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
		RadioHolder holder;
		
		if(null == convertView){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_goods_hot, null);
			// The holder runs findViewById once per inflated row, so recycled rows skip those
			// lookups.
			holder = new RadioHolder(convertView);
			convertView.setTag(holder);  
		}	else{
			// The cast assumes that every convertView came from this adapter, with a RadioHolder
			// set as its tag.
			holder = (RadioHolder) convertView.getTag();
		}
		
		// The address is SERVER + "upload/" + the picture name; for example, "x.jpg" gives SERVER
		// followed by "upload/x.jpg".
		String url=BuildConfig.SERVER+"upload/" + mList.get(position).getApp_pic();
		imageLoader.displayImage(url, holder.img, ImageUtils.getDisplayOptions());
		
		holder.name.setText(mList.get(position).getName());
		// Only the group price gets the "￥" prefix; the original price below is set as returned.
		holder.group_price.setText("￥" + mList.get(position).getGroup_price());
		holder.price.setText(mList.get(position).getPrice());
		// setFlags replaces the whole flag set with exactly strike-through and anti-aliasing, so
		// any other paint flags are cleared each time a row is bound.
		holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中间横线
		
		return convertView;
	}
	
	/**
	 * The holder keeps the four child views of one inflated row.
	 */
	class RadioHolder{
		private ImageView img;
		private TextView name;
		private TextView group_price;
		private TextView price;
		
		public RadioHolder(View view) {
			img=(ImageView)view.findViewById(R.id.iv_list_item_activity_goods_hot);
			name=(TextView)view.findViewById(R.id.tv_activity_goodsdetails_hot_name);
			group_price=(TextView)view.findViewById(R.id.tv_activity_goodsdetails_hot_group_price);
			price=(TextView)view.findViewById(R.id.tv_activity_goodsdetails_hot_price);
		}
	}

}
