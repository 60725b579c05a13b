/*
 * Fills each row of an order-details list from an OrderInfo, taking the product name, picture,
 * price and quantity from the first entries of its objects and orders lists. getView reuses a
 * recycled row if it is given one, then blanks the name, price and image. It fills those fields
 * according to the first order's type, and last sets the quantity and a status line from the first
 * order's status. Every row it draws needs at least one order, and at least one object whenever
 * the objects list is not null.
 */
package com.example.yanangroupon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.OrderInfo;
import com.example.yanangroupon.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderOldAdapterDetails extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderInfo> mList;
    /**
     * Shared loader singleton; each displayImage call loads a picture into the row's ImageView
     * without blocking getView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public OrderOldAdapterDetails(Context mContext, ArrayList<OrderInfo> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so every view is looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_myorder_details, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_item_activity_myorder_old_img);
        TextView name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_name);
        TextView num= (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_num);
        TextView price = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_price);
        TextView ordertype = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myorder_old_ordertype);
        // When objects is null, the name and price are left blank and the image is the default.
        ArrayList<com.example.yanangroupon.domain.Object> objects = mList.get(position).getObjects();
        // A recycled row still shows the previous item's text and picture, and clearing them here
        // keeps them out of a row whose type matches no branch. A null URI makes the loader show
        // the display options' empty-URI image.
        name.setText("");
        price.setText("");
        imageLoader.displayImage(null, img, ImageUtils.getDisplayOptions());
        //根据类型设置属性
        if (objects != null) {
            // Types "1" and "2" take the price from the first order's group_price with a ￥ prefix.
            // Type "3" shows the object's required points with no currency sign. Any other type
            // leaves name and price blank and the default image.
            if (mList.get(position).getOrders().get(0).getType().equals("1")) {
                name.setText(objects.get(0).getName());
                price.setText("￥" + mList.get(position).getOrders().get(0).getGroup_price());
                // The picture URL is the server base, then "upload/", then the stored file name,
                // so a picture "a.jpg" loads from SERVER + "upload/a.jpg".
                String uri = BuildConfig.SERVER+"upload/" + objects.get(0).getApp_pic();
                imageLoader.displayImage(uri, img, ImageUtils.getDisplayOptions());
            } else if (mList.get(position).getOrders().get(0).getType().equals("3")) {
                String uri = BuildConfig.SERVER+"upload/" + mList.get(position).getObjects().get(0).getApp_pic();
                imageLoader.displayImage(uri, img, ImageUtils.getDisplayOptions());
                name.setText(objects.get(0).getName());
                price.setText(objects.get(0).getRequired_point());
            } else if (mList.get(position).getOrders().get(0).getType().equals("2")) {
                name.setText(objects.get(0).getName());
                price.setText("￥" + mList.get(position).getOrders().get(0).getGroup_price());
                // The quantity line set after this block replaces this count for every row.
                num.setText(objects.get(0).getNum());
                        String uri = BuildConfig.SERVER+"upload/" + objects.get(0).getApp_pic();
                imageLoader.displayImage(uri, img, ImageUtils.getDisplayOptions());
            }
        }
//数量
        num.setText("数量："+mList.get(position).getOrders().get(0).getGroup_num()+"件");
        //订单状态

        if (mList.get(position).getOrders().get(0).getStatus().equals("2")) {//已付款
            if(mList.get(position).getOrders().get(0).getIs_physical()==0){
                ordertype.setText("订单状态：已支付未发货");
            }else{
                ordertype.setText("订单状态：已支付未使用");
            }
        } else if (mList.get(position).getOrders().get(0).getStatus().equals("3")) {
            ordertype.setText("订单状态：已发货未签收");
        } else if (mList.get(position).getOrders().get(0).getStatus().equals("4")) {//已签收
            ordertype.setText("订单状态：已签收");
        } else if (mList.get(position).getOrders().get(0).getStatus().equals("5")) {//已使用
            ordertype.setText("订单状态：已使用");
        }else if (mList.get(position).getOrders().get(0).getStatus().equals("6")){//申请退款
            ordertype.setText("订单状态：申请退款中");
        } else if(mList.get(position).getOrders().get(0).getStatus().equals("7")) {//退款成功
            ordertype.setText("订单状态：退款成功");
        } else if(mList.get(position).getOrders().get(0).getStatus().equals("1")) {//未付款
            ordertype.setText("订单状态：未付款");
        }else if(mList.get(position).getOrders().get(0).getStatus().equals("8")){//退款失败
            ordertype.setText("订单状态：退款失败");
                }
        return convertView;
    }

}
