/*
 * Builds rows for orders still awaiting action, each from one OrderInfo whose first Order and
 * first Object hold the data shown. The order type decides how the price and image are shown. The
 * order status sets the status text and whether the pay button appears. Tapping pay copies the
 * first Order's fields into an Intent with action "payOrder" and starts PayOffActivity. A row
 * whose objects list is null keeps the freshly inflated layout untouched.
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
import com.example.yanangroupon.PayOffActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.Order;
import com.example.yanangroupon.domain.OrderInfo;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderNowAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderInfo> mList;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public OrderNowAdapter(Context mContext, ArrayList<OrderInfo> mList) {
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


	@SuppressLint({ "SimpleDateFormat", "ResourceAsColor", "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row view is inflated on every call and convertView is not reused. Each row
		// therefore starts from layout defaults, and no earlier row's text, colour or button
		// visibility carries over.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_myorder_now, null);
		
		ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_item_activity_myorder_img);
		Button pay = (Button) convertView.findViewById(R.id.btn_list_item_activity_myorder_pay);
		pay.setTag(position);
		TextView orderid = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_orderid);
		TextView time = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_time);
		TextView name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_name);
		TextView num = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_num);
		TextView price = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_price);
		TextView ordertype = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_ordertype);
		
		OrderInfo myOrder  = mList.get(position);

		// All code below reads getOrders().get(0) and getObjects().get(0). When objects is
		// non-null, both lists need at least one entry.
		if (myOrder.getObjects() != null) {
			
			String type = mList.get(position).getOrders().get(0).getType();
			// Type "1" takes group_price from the Object and type "2" takes it from the Order.
			// Both put the yuan sign in front.
			if (type.equals("1")) {
				name.setText(myOrder.getObjects().get(0).getName());
				price.setText("￥"+myOrder.getObjects().get(0).getGroup_price());
				String url1 = BuildConfig.SERVER+"upload/"+ myOrder.getObjects().get(0).getApp_pic();
				imageLoader.displayImage(url1, img,ImageUtils.getDisplayOptions());
				
			}else if (type.equals("2")) {
				
				 name.setText(myOrder.getObjects().get(0).getName());
				 price.setText("￥"+myOrder.getOrders().get(0).getGroup_price());
				 String url1 = BuildConfig.SERVER+"upload/"+ myOrder.getObjects().get(0).getApp_pic();
				 imageLoader.displayImage(url1, img,ImageUtils.getDisplayOptions());
				 
			}else if(type.equals("3")){
				 
				// Type "3" shows the Object's required points plus the points suffix in orange.
				// Any other type shows the bare required points value, also in orange.
				String url = BuildConfig.SERVER+"upload/"+mList.get(position).getObjects().get(0).getApp_pic();
				imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
				name.setText(myOrder.getObjects().get(0).getName());
				price.setText(myOrder.getObjects().get(0).getRequired_point()+"积分");
				price.setTextColor(Color.parseColor("#FF5000"));
				
			}else {
				 
				String url = BuildConfig.SERVER+"upload/"+mList.get(position).getObjects().get(0).getApp_pic();
				imageLoader.displayImage(url, img, ImageUtils.getDisplayOptions());
				name.setText(myOrder.getObjects().get(0).getName());
				price.setText(myOrder.getObjects().get(0).getRequired_point());
				price.setTextColor(Color.parseColor("#FF5000"));
			}
	
			orderid.setText("订单号："+myOrder.getOrders().get(0).getSerial_number());
			// date_time must be epoch milliseconds written as a decimal string, or parseLong
			// throws NumberFormatException. The format uses the device's default time zone.
			Date date = new Date(Long.parseLong(myOrder.getOrders().get(0).getDate_time()));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time.setText("下单时间："+sdf.format(date));
			num.setText("数量："+myOrder.getOrders().get(0).getGroup_num()+"件");
			
			String status = myOrder.getOrders().get(0).getStatus();
			// Only status "1" shows the pay button. The last branch matches any status ending in
			// "8". For an unlisted status, the text and button stay as the layout defines them.
			if(status.equals("1")){
				ordertype.setText("订单状态：未付款");
				pay.setVisibility(View.VISIBLE);
			}else if(status.equals("2")){
				ordertype.setText("订单状态：已支付");
				pay.setVisibility(View.GONE);
			}else if(status.equals("3")){
				ordertype.setText("订单状态：已发货未签收");
				pay.setVisibility(View.GONE);
			}else if(status.equals("6")){
				ordertype.setText("订单状态：退款中");
				pay.setVisibility(View.GONE);
			}else if(status.endsWith("8")){
				ordertype.setText("订单状态：退款失败");
				pay.setVisibility(View.GONE);
			}
			
			// The listener reads mList again at click time with the captured position, so it sends
			// whatever order sits at that position when tapped. group_num and id are parsed as int
			// and throw NumberFormatException if they are not numeric.
			pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String payType = mList.get(position).getOrders().get(0).getType();
					String name = mList.get(position).getObjects().get(0).getName();
					int num = Integer.parseInt(mList.get(position).getOrders().get(0).getGroup_num());
					String merchant_id = mList.get(position).getOrders().get(0).getMerchant_id();
					String object_id = mList.get(position).getOrders().get(0).getObject_id();
					int is_physical = mList.get(position).getOrders().get(0).getIs_physical();
					String group_price = mList.get(position).getOrders().get(0).getGroup_price();
					int id = Integer.parseInt(mList.get(position).getOrders().get(0).getId());
					Intent intent = new Intent(mContext,PayOffActivity.class);
					intent.setAction("payOrder");
					intent.putExtra("name", name);
					intent.putExtra("group_price", group_price);
					intent.putExtra("num", num);
					intent.putExtra("merchant_id", merchant_id);
					intent.putExtra("object_id", object_id);
					intent.putExtra("payType", payType);
					intent.putExtra("is_physical", is_physical);
					intent.putExtra("id", id);
					// address_id comes from the Order only when the OrderInfo has an addresses
					// list. Otherwise the literal string "null" is sent.
					if (mList.get(position).getAddresses()!=null) {
						intent.putExtra("address_id", mList.get(position).getOrders().get(0).getAddress_id());
					}else{
						intent.putExtra("address_id", "null");
					}
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

}
