/*
 * Builds the rows of a shop's group-deal list from GvDetails entries, showing the name, deal
 * price, struck-through original price, description, sales count and picture. Row views are cached
 * in a RadioHolder kept in the view's tag, so a recycled row is refilled without new lookups. The
 * shared image loader fetches the picture from the server's upload folder.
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

public class ShopDetailsGroupAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GvDetails> mList;
    /**
     * Process-wide loader instance; displayImage fills the holder's ImageView once the picture
     * arrives.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public ShopDetailsGroupAdapter(Context mContext, ArrayList<GvDetails> mList) {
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
        RadioHolder radioHolder = null;
        // A holder is made only for a newly inflated row, so a recycled row must carry a holder
        // set by this adapter or the cast fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_shopdetails_group, null);
            radioHolder = new RadioHolder(convertView);
            convertView.setTag(radioHolder);
        } else {
            radioHolder = (RadioHolder) convertView.getTag();
        }

        radioHolder.name.setText(mList.get(position).getName());
        // Appending "" turns the value into a String, so setText gets text rather than a number; a
        // group price of 39 shows "￥39".
        radioHolder.nowPrice.setText("￥"+mList.get(position).getGroup_price()+"");
        // The original price carries a 元 suffix instead of the ￥ prefix, so a price of 58 shows
        // "58元".
        radioHolder.oldPrice.setText(mList.get(position).getPrice()+"元");
        // The strike flag is OR'd into the existing paint flags, so other flags stay set and
        // repeating it on a recycled row changes nothing.
        radioHolder.oldPrice.getPaint().setFlags(radioHolder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        radioHolder.rule.setText(mList.get(position).getGood_info());
        radioHolder.sold.setText("已售："+mList.get(position).getSales_num()+"");

        // A picture "b.png" loads from SERVER + "upload/b.png".
        String uri = BuildConfig.SERVER+"upload/" + mList.get(position).getApp_pic();

        imageLoader.displayImage(uri,radioHolder.img, ImageUtils.getDisplayOptions());

        return convertView;
    }

    /**
     * Caches the row's six views, found once when the row is inflated.
     */
    class RadioHolder {
        private ImageView img;
        private TextView name;
        private TextView rule;
        private TextView sold;
        private TextView nowPrice;
        private TextView oldPrice;

        public RadioHolder(View convertView) {

            img = (ImageView) convertView.findViewById(R.id.iv_list_item_activity_shopdetails_img);
            name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_group_name);
            sold = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_group_sold);
            nowPrice = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_group_nowprice);
            oldPrice = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_group_oldprice);
            rule = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_group_rule);
        }
    }
}
