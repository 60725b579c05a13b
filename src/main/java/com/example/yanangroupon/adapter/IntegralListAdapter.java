/*
 * Lists IntegralMall items that can be bought with points, each row having an exchange button.
 * getView reuses or inflates a row, binds the picture, name, exchange info, required points and
 * remaining count, and attaches a click listener to the button. The listener reads the item at the
 * row's position and starts IntegralDiscountActivity with the item id, the physical flag and the
 * points string passed to the constructor.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.IntegralDiscountActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.IntegralMall;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 积分商城列表和积分排行榜
 */
public class IntegralListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<IntegralMall> mList;
	/**
	 * The points string is given once at construction and forwarded unchanged to every exchange
	 * screen opened from this list.
	 */
	private String mMintegral;
	private ImageLoader imageLoader=ImageLoader.getInstance();

	public IntegralListAdapter(ArrayList<IntegralMall> mList, Context context,String mMintegral) {
		this.mList = mList;
		this.mContext = context;
		this.mMintegral=mMintegral;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView's unchecked mList.get is never reached.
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

	/**
	 * The position is final so that the click listener below can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_integralmall, null);
		}
		
		ImageView img=(ImageView)convertView.findViewById(R.id.iv_list_item_activity_integralmall_img);
		TextView name=(TextView)convertView.findViewById(R.id.tv_list_item_activity_integralmall_name);
		TextView content=(TextView)convertView.findViewById(R.id.tv_list_item_activity_integralmall_content);
		TextView discountnum=(TextView)convertView.findViewById(R.id.tv_list_item_activity_integralmall_discountnum);
		TextView num=(TextView)convertView.findViewById(R.id.tv_list_item_activity_integralmall_num);
		Button discount=(Button)convertView.findViewById(R.id.btn_list_item_activity_integralmall_discount);
		
		IntegralMall integralMall=mList.get(position);
		String app_pic=BuildConfig.SERVER+"upload/"+integralMall.getApp_pic();
		imageLoader.displayImage(app_pic, img, ImageUtils.getDisplayOptions());
		// A new listener is created on every bind and replaces the old one on a reused row, so a
		// click always uses the position last bound to that row.
		discount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null id leaves it at 0, while "17" parses to 17. A non-numeric id throws
				// NumberFormatException when the button is tapped, not while binding.
				int id = 0;
				if (mList.get(position)
						.getId() != null) {
					id = Integer
							.parseInt(mList.get(position)
									.getId());
				}
				int is_physical = mList.get(position)
						.getIs_physical();
				Intent intent = new Intent(
						mContext,
						IntegralDiscountActivity.class);
				// All three extras are added only when the points string is non-null; otherwise
				// the activity is started with no extras at all.
				if (mMintegral != null) {
					intent.putExtra("id",
							id);
					intent.putExtra("is_physical",
							is_physical);
					intent.putExtra("mintegral",
							mMintegral);

				}
				// The activity is started from the context passed to the constructor.
				mContext.startActivity(intent);
			}
		});
		name.setText(integralMall.getName());
		content.setText(integralMall.getExchange_info());
		// The required points are set exactly as returned, with no label.
		discountnum.setText(integralMall.getRequired_point());
		// The count sits between the label and the unit, so 3 shows as "剩余数量：3份".
		num.setText("剩余数量："+integralMall.getNum()+"份");
		
		return convertView;
	}

}
