/*
 * Binds HomeDiscoverItem shops to rows of the discover-fragment layout. For each visible row,
 * getView reuses or inflates the view, then fills the name, distance, description, grade text,
 * star rating, category and address. The picture is loaded from the server's upload folder by the
 * shared ImageLoader.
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
 * 主页-发现
 */
public class DiscoverAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list is held by reference rather than copied.
	 */
	private ArrayList<HomeDiscoverItem> mList;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	public DiscoverAdapter(Context context,ArrayList<HomeDiscoverItem> list) {
		this.mContext=context;
		this.mList=list;
	}
	
	@Override
	public int getCount() {
		// With a null list the count is zero, so the unchecked mList.get in getView is not
		// reached.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Most view ids in this layout match the home layout; only the content id differs.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_frag_discover, null);
		}
		
		ImageView img=(ImageView)convertView.findViewById(R.id.iv_list_item_frag_homediscover_images);
		
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_name);
		TextView distance=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_distance);
		TextView evaluate=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_evaluate);
		TextView type=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_type);
		TextView location=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_location);
		// The content view uses a discover-specific id, so this adapter depends on the discover
		// layout and not the home one.
		TextView content=(TextView)convertView.findViewById(R.id.tv_list_item_frag_discover_content);
		
		RatingBar rb=(RatingBar)convertView.findViewById(R.id.rb_list_item_frag_homediscover);
		
		HomeDiscoverItem item=mList.get(position);
		
		// The URL is SERVER + "upload/" + the picture name; for example, "d.jpg" gives SERVER
		// followed by "upload/d.jpg".
		String url=BuildConfig.SERVER+"upload/"+item.getApp_pic();
		imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
		name.setText(item.getName());
		distance.setText(item.getDistinct());
		content.setText(item.getContent());
		// The grade appears twice: here as text, so "4.5" shows as "评分：4.5", and below as stars.
		evaluate.setText("评分："+item.getGarde());
		// parseFloat needs a numeric grade string; a null or non-numeric value throws while the
		// row is being bound.
		rb.setRating(Float.parseFloat(item.getGarde()));
		type.setText(item.getTypeName());
		location.setText(item.getAddress());
		
		return convertView;
	}

}
