/*
 * Binds a list of GvDetails goods to rows of the gvdetails item layout for the collected-goods
 * list. The list view asks getCount for the number of rows, then calls getView for each visible
 * row. getView inflates a row only when no recycled view is passed in, looks up each child view,
 * and fills it from the item at that position. The picture is loaded asynchronously by the shared
 * ImageLoader.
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
 * 收藏列表商品详情适配器
 */
public class CollectGoodsAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored as given, not copied, so later getView calls read whatever the
	 * caller has put in it since.
	 */
	private ArrayList<GvDetails> mList;
	private Context mContext;
	/**
	 * getInstance returns the one process-wide loader, so every adapter shares its cache and
	 * configuration.
	 */
	private ImageLoader mImageLoader=ImageLoader.getInstance();
	
	public CollectGoodsAdapter(ArrayList<GvDetails> mList,Context context) {
		this.mList=mList;
		this.mContext=context;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so getView, which reads mList without a null check, is
		// only reached when a list is present.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflation runs only for a fresh row; a recycled convertView keeps its child views
			// and is simply refilled below.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_gvdetails, null);
		}
		ImageView img=(ImageView)convertView.findViewById(R.id.iv_list_item_activity_gvdetails_img);
		
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_name);
		TextView evaluate=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_evaluate);
		TextView content=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_content);
		TextView nowPrice=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_nowprice);
		TextView oldPrice=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_oldprice);
		TextView rest=(TextView)convertView.findViewById(R.id.tv_list_item_activity_gvdetails_rest);
		
		GvDetails details=mList.get(position);
		// The image address is SERVER + "upload/" + the item's picture name; for example, the name
		// "p1.jpg" gives SERVER followed by "upload/p1.jpg".
		String app_pic=BuildConfig.SERVER+"upload/"+details.getApp_pic();
		
		mImageLoader.displayImage(app_pic, img, ImageUtils.getDisplayOptions());
		name.setText(details.getName());
		nowPrice.setText("¥"+details.getGroup_price());
		oldPrice.setText(details.getPrice()+"元");
		content.setText(details.getGood_info());
		// OR-ing onto the current flags adds the strike-through and keeps any flags the paint
		// already had.
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
		// The remaining count is appended to the label with no unit, so 5 shows as "剩余5".
		rest.setText("剩余"+details.getNum());
		evaluate.setText("评价:"+details.getEvaluate_num());
		
		return convertView;
	}

}
