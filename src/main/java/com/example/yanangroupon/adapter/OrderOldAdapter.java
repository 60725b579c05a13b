/*
 * Builds rows for finished orders, each bound from one OrderInfo's first Order and first Object.
 * The first Order's type and is_evaluate flag set up the evaluate button, and then its status sets
 * the status text and can override the button's visibility. On an unevaluated row, tapping the
 * button starts EvaluateActivity with the order id, the Object's id and the merchant id. Row views
 * are recycled, so each call resets or overwrites what an earlier order left behind.
 */
package com.example.yanangroupon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.EvaluateActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.Order;
import com.example.yanangroupon.domain.OrderInfo;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderOldAdapter extends BaseAdapter {// 已完成
	private Context mContext;
	private ArrayList<OrderInfo> mList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * These fields are shared by all rows and written only inside the evaluate click handler. Each
	 * click overwrites the previous values just before they are sent.
	 */
	private String merchant_good_id;
	private String merchant_id;//商家ID

	public OrderOldAdapter(Context mContext, ArrayList<OrderInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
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


	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_myorder_old, null);
		}
		
		ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_item_activity_myorder_old_img);
		TextView orderid = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_orderid);
		TextView time = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_time);
		TextView name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_name);
		TextView num = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_num);
		TextView price = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_price);
		TextView ordertype = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_ordertype);
		Button button = (Button) convertView.findViewById(R.id.btn_list_item_activity_myorder_old_evaluate);
		
		// Type "3" never shows the evaluate button; the status checks further down keep it hidden.
		if (mList.get(position).getOrders().get(0).getType().equals("3")) {
			button.setVisibility(View.GONE);
		}else {
			// is_evaluate 0 means not yet evaluated, and the button is enabled with a click
			// handler. Any other value shows the disabled, already-evaluated state.
			if (mList.get(position).getOrders().get(0).getIs_evaluate() == 0) {
				button.setVisibility(View.VISIBLE);
				button.setText("去评价");
				button.setTextColor(Color.parseColor("#ffffff"));
				button.setBackgroundResource(R.drawable.btn_activity_forget_sure);
				button.setClickable(true);
				button.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(mContext,EvaluateActivity.class);
						ArrayList<com.example.yanangroupon.domain.Object> list = mList.get(position).getObjects();
						// If the order has no objects, the tap does nothing.
						if (list != null) {
							merchant_good_id = list.get(0).getId();
							merchant_id = list.get(0).getMerchant_id();
							intent.putExtra("order_id",mList.get(position).getOrders().get(0).getId());
							intent.putExtra("merchant_good_id",merchant_good_id);
							intent.putExtra("merchant_id",merchant_id);
							mContext.startActivity(intent);
						}
					}
				});
				
			}else{
				// Clickable and focus are turned off, so taps do nothing even if a recycled row
				// still holds an earlier click handler. This branch sets no visibility and relies
				// on the status checks below.
				button.setTextColor(Color.parseColor("#FF5000"));
				button.setText("已评价");
				button.setClickable(false);
				button.setFocusable(false);
				button.setFocusableInTouchMode(false);
				button.setBackgroundResource(R.drawable.btn_yipingjia);
			}
		}
		
		
		orderid.setText("订单号："+ mList.get(position).getOrders().get(0).getSerial_number());
		// date_time must be epoch milliseconds as a decimal string, or parseLong throws
		// NumberFormatException. The format uses the device's default time zone.
		Date date = new Date(Long.parseLong(mList.get(position).getOrders().get(0).getDate_time()));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time.setText("下单时间："+sdf.format(date));
		ArrayList<com.example.yanangroupon.domain.Object> list  = mList.get(position).getObjects();
		// The recycled row is reset before the type branches run. When objects is null, the row
		// shows blank text and the loader's empty image instead of the previous order's.
		name.setText("");
		price.setText("");
		imageLoader.displayImage(null, img, ImageUtils.getDisplayOptions());
		if (list != null) {
			// Types "1" and "2" both take group_price from the Order, and type "3" shows required
			// points. Any other type leaves the name and price blank and the default image.
			if (mList.get(position).getOrders().get(0).getType().equals("1")) {
				name.setText(list.get(0).getName());
				price.setText("￥"+mList.get(position).getOrders().get(0).getGroup_price());
				String url1 = BuildConfig.SERVER+"upload/"+ list.get(0).getApp_pic();
				imageLoader.displayImage(url1, img,ImageUtils.getDisplayOptions());
				
			}else if (mList.get(position).getOrders().get(0).getType().equals("3")) {
				 
				String url = BuildConfig.SERVER+"upload/"+mList.get(position).getObjects().get(0).getApp_pic();
				imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
				name.setText(list.get(0).getName());
				price.setText(mList.get(position).getObjects().get(0).getRequired_point()+"积分");
				 
			}else if(mList.get(position).getOrders().get(0).getType().equals("2")){
				 
				 name.setText(list.get(0).getName());
				 price.setText("￥"+mList.get(position).getOrders().get(0).getGroup_price());
				 String url1 = BuildConfig.SERVER+"upload/"+ list.get(0).getApp_pic();
				 imageLoader.displayImage(url1, img,ImageUtils.getDisplayOptions());
			}

		}
		
		num.setText("数量："+mList.get(position).getOrders().get(0).getGroup_num()+"件");
	
	
		// This runs after the evaluate setup, so it decides the final visibility. Statuses "2",
		// "3" and "6" hide the button, "4" and "5" show it except for type "3", and "7" or any
		// unlisted status leave it as set above.
		if (mList.get(position).getOrders().get(0).getStatus().equals("2")) {
			
			if(mList.get(position).getOrders().get(0).getIs_physical() == 0 ){//电子券
				ordertype.setText("订单状态：已支付");
			}else{
				ordertype.setText("订单状态：已支付");//实物券
			}

			button.setVisibility(View.GONE);
			
		}else if(mList.get(position).getOrders().get(0).getStatus().equals("3")){
			ordertype.setText("订单状态：已发货");
			button.setVisibility(View.GONE);
			
		}else if(mList.get(position).getOrders().get(0).getStatus().equals("4")){//已签收
			ordertype.setText("订单状态：已签收");
			// For example, status "4" with type "1" shows the button, and with type "3" it stays
			// hidden.
			button.setVisibility(mList.get(position).getOrders().get(0).getType().equals("3") ? View.GONE : View.VISIBLE);
		
		}else if(mList.get(position).getOrders().get(0).getStatus().equals("5")){
			ordertype.setText("订单状态：已使用");
			button.setVisibility(mList.get(position).getOrders().get(0).getType().equals("3") ? View.GONE : View.VISIBLE);
			
		}else if(mList.get(position).getOrders().get(0).getStatus().equals("6")){//退款中
			ordertype.setText("订单状态：退款中");
			button.setVisibility(View.GONE);
		
		}else if (mList.get(position).getOrders().get(0).getStatus().equals("7")) {
			// No branch handles other statuses, and ordertype is never cleared. For those
			// statuses, a recycled row keeps the previous order's status text.
			ordertype.setText("订单状态：已退款");
		}
		
		return convertView;
	}

}
