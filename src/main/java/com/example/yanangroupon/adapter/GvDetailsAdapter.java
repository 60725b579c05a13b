/*
 * Lists GvDetails goods on the home ranking page, using the same gvdetails row layout as the
 * collected-goods list. getView reuses or inflates a row, binds the picture, name, description,
 * group price and original price, and then the sales and evaluation counts. The original price is
 * struck through, and the picture comes from the shared ImageLoader.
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
 * 主页-榜单
 */
public class GvDetailsAdapter extends BaseAdapter {
	
	/**
	 * The caller's list is kept by reference.
	 */
	private ArrayList<GvDetails> mList;
	private Context mContext;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	public GvDetailsAdapter(Context context,ArrayList<GvDetails> list) {
		this.mList=list;
		this.mContext=context;
	}
	
	@Override
	public int getCount() {
		// A null list reports no rows, so getView's unchecked mList.get is never reached.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflation happens only when the list has no recycled row to hand over.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_gvdetails, null);
		}
		
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_name);
		TextView evaluate=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_evaluate);
		TextView content=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_content);
		TextView nowPrice=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_nowprice);
		TextView oldPrice=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_oldprice);
		TextView rest=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_rest);
		ImageView img=(ImageView)convertView.findViewById(R.id.iv_list_item_activity_gvdetails_img);
		
		GvDetails details=mList.get(position);
		// The image address is SERVER + "upload/" + the picture name; for example, "g.jpg" gives
		// SERVER followed by "upload/g.jpg".
		String url=BuildConfig.SERVER+"upload/"+details.getApp_pic();
		
		imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
		name.setText(details.getName());
		// Both prices get the full-width "￥" prefix, so a group price of 39 and a price of 59 show
		// as "￥39" and a struck-through "￥59".
		nowPrice.setText("￥"+details.getGroup_price());
		content.setText(details.getGood_info());
		oldPrice.setText("￥"+details.getPrice());
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
		// This row shows the sales count rather than the stock left, so 120 shows as "已售：120".
		rest.setText("已售："+details.getSales_num());
		// The evaluation count follows its label, so 8 shows as "评价数：8".
		evaluate.setText("评价数："+details.getEvaluate_num());
		
		return convertView;
	}

}
