/*
 * Drives the home-page list with HomeDiscoverItem shops, using the home row layout. getView reuses
 * a recycled row or inflates a new one, then sets the name, distance, grade text and stars,
 * category, address and description. The shop picture is loaded by the shared ImageLoader from the
 * server's upload path.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 主页-首页
 */
public class HomeAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The list is stored by reference, so it reflects later edits the caller makes to it.
	 */
	private ArrayList<HomeDiscoverItem> mList;
	private ImageLoader imageLoader=ImageLoader.getInstance();

	public HomeAdapter(Context context,ArrayList<HomeDiscoverItem> list) {
		this.mContext=context;
		this.mList=list;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, which keeps getView and its unchecked mList.get from
		// running.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions only.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// CollectShopAdapter uses this same row layout, so both bind identical view ids.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_frag_home, null);
		}
		
		ImageView img=(ImageView)convertView.findViewById(R.id.iv_list_item_frag_homediscover_images);
		
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_name);
		TextView content=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_content);
		TextView distance=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_distance);
		TextView evaluate=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_evaluate);
		TextView type=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_type);
		TextView location=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_location);
		
		RatingBar rb=(RatingBar)convertView.findViewById(R.id.rb_list_item_frag_homediscover);
		
		HomeDiscoverItem item=mList.get(position);
		
		// The URL is SERVER + "upload/" + the picture name; for example, "h.jpg" yields SERVER
		// followed by "upload/h.jpg".
		String url=BuildConfig.SERVER+"upload/"+item.getApp_pic();
		imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
		name.setText(item.getName());
		distance.setText(item.getDistinct());
		// The grade is shown after the label, so "3.5" appears as "评分：3.5".
		evaluate.setText("评分："+item.getGarde());
		// The same grade string feeds the stars; a null or non-numeric value makes parseFloat
		// throw during binding.
		rb.setRating(Float.parseFloat(item.getGarde()));
		type.setText(item.getTypeName());
		location.setText(item.getAddress());
		content.setText(item.getContent());
		
		return convertView;
	}

}
