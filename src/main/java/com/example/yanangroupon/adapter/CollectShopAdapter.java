/*
 * Fills shop rows of the home-list layout from HomeDiscoverItem entries for the collected-shops
 * list. getView reuses a recycled row when one is given, finds the name, picture, rating and text
 * views, and copies the item's fields into them. The picture loads through the shared ImageLoader
 * from the server's upload path.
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
 * 商户收藏列表适配器
 */
public class CollectShopAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list is kept by reference, so the caller's later changes show up on the next refresh.
	 */
	private ArrayList<HomeDiscoverItem> mList;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	public CollectShopAdapter(ArrayList<HomeDiscoverItem> list,Context context){
		this.mList=list;
		this.mContext=context;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, which keeps the unchecked mList.get in getView from being
		// reached.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, not stable item ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// This is the same row layout HomeAdapter uses, so the view ids below match it.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_frag_home, null);
			
		}
		
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_name);
		ImageView image=(ImageView)convertView.findViewById(R.id.iv_list_item_frag_homediscover_images);
		TextView evaluate=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_evaluate);
		TextView content=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_content);
		TextView type=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_type);
		TextView location=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_location);
		TextView distance=(TextView)convertView.findViewById(R.id.tv_list_item_frag_homediscover_distance);
		
		RatingBar ratingBar=(RatingBar)convertView.findViewById(R.id.rb_list_item_frag_homediscover);
		
		HomeDiscoverItem item=mList.get(position);
		// The picture address is SERVER + "upload/" + the picture name; for example, "s.jpg"
		// becomes SERVER followed by "upload/s.jpg".
		String url=BuildConfig.SERVER+"upload/"+item.getApp_pic();
		imageLoader.displayImage(url, image, ImageUtils.getDisplayOptions());
		name.setText(item.getName());
		// The evaluation count follows the label directly, so 12 shows as "评价：12".
		evaluate.setText("评价："+item.getEvaluateCount());
		content.setText(item.getContent());
		type.setText(item.getTypeName());
		// The grade string is parsed to a float for the stars, so "4.5" gives four and a half
		// stars. A null or non-numeric grade makes parseFloat throw, so the value must be a number
		// string.
		ratingBar.setRating(Float.parseFloat(item.getGarde()));
		// The distance text is shown exactly as the item returns it, with no unit added here.
		distance.setText(item.getDistinct());
		location.setText(item.getAddress());
		
		return convertView;
	}

}
