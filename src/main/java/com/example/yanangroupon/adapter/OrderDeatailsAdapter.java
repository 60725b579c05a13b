/*
 * Shows the goods of one order as list rows, one domain Object per row, with its image, name,
 * group price and quantity. The adapter holds only the list, the context and the shared
 * ImageLoader singleton, and it treats a null list as empty.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.R;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderDeatailsAdapter extends BaseAdapter {

	private ArrayList<com.example.yanangroupon.domain.Object> mList;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public OrderDeatailsAdapter(ArrayList<com.example.yanangroupon.domain.Object> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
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
		// A recycled row is reused as it is. Every view below is rewritten on each call, so no
		// text from an earlier item stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_activity_orderdetails, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.tv_list_item_activity_orderdetails_title);
		TextView nowPrice = (TextView) convertView
				.findViewById(R.id.tv_list_item_activity_orderdetails_nowprice);
		TextView num = (TextView) convertView
				.findViewById(R.id.tv_list_item_activity_orderdetails_num);
		ImageView img = (ImageView) convertView
				.findViewById(R.id.iv_list_item_activity_orderdetails_img);
		com.example.yanangroupon.domain.Object object = mList.get(position);
		// The image URL is the server base, then "upload/", then the file name. For example,
		// app_pic "a.jpg" gives SERVER + "upload/a.jpg".
		String url = BuildConfig.SERVER+"upload/" + object.getApp_pic();
		imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
		title.setText(object.getName());
		nowPrice.setText("¥" + object.getGroup_price());
		num.setText("数量："+ object.getNum() + "件");
		return convertView;
	}

}
