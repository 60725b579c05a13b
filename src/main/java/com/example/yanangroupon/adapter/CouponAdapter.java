/*
 * Shows voucher coupons from ItemCoupon entries in the activity coupon list. getView reuses a
 * recycled row if one is passed, binds the picture, name, both prices, description and sales
 * count, and strikes through the old price. The picture is fetched by the shared ImageLoader from
 * the server's upload path.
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
import com.example.yanangroupon.domain.ItemCoupon;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 活动-代金券listView适配器
 */
public class CouponAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ItemCoupon> mList;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	/**
	 * Note the argument order: the context comes first, unlike some other adapters here.
	 */
	public CouponAdapter(Context context,ArrayList<ItemCoupon> list) {
		this.mContext=context;
		this.mList=list;
	}
	
	@Override
	public int getCount() {
		// A null list gives a count of zero, so getView and its unchecked mList.get are never
		// called then.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList!=null?mList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids are not tied to particular coupons.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A layout is inflated only for new rows; recycled ones are refilled in place.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_coupon, null);
		}
		
		ImageView img=(ImageView)convertView.findViewById(R.id.iv_list_item_activity_coupon_img);
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_activity_coupon_name);
		TextView nowPrice=(TextView)convertView.findViewById(R.id.tv_list_item_activity_coupon_nowprice);
		TextView conten=(TextView)convertView.findViewById(R.id.tv_list_item_activity_coupon_content);
		TextView oldPrice=(TextView)convertView.findViewById(R.id.tv_list_item_activity_coupon_oldprice);
		TextView sold=(TextView)convertView.findViewById(R.id.tv_list_item_activity_coupon_sold);
		
		ItemCoupon itemCoupon=mList.get(position);
		// The address is SERVER + "upload/" + the picture name; for example, "c.png" becomes
		// SERVER followed by "upload/c.png".
		String url=BuildConfig.SERVER+"upload/"+itemCoupon.getApp_pic();
		imageLoader.displayImage(url, img,ImageUtils.getDisplayOptions());
		name.setText(itemCoupon.getName());
		// Both prices are set as returned, with no currency sign added, unlike the goods adapters.
		nowPrice.setText(itemCoupon.getNow_price());
		conten.setText(itemCoupon.getVouchers_desc());
		oldPrice.setText(itemCoupon.getBefore_price());
		// The strike-through is added to the paint's flags; with reuse it stays on this field.
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The sales number is appended to the label, so 30 shows as "已售30".
		sold.setText("已售"+itemCoupon.getSales_num());
		return convertView;
	}

}
