/*
 * Fills the rows of a nearby-deals list from GvDetails entries, showing the picture, name, rating,
 * description, deal price, original price with a line through it, and sales count. Recycled rows
 * are reused, but their views are found again on each call. The picture URL is built from the
 * server base and the stored file name.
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

import java.util.List;

public class ShopDetailsNearAdapter extends BaseAdapter {

    private Context mContext;
    private List<GvDetails> mList;
    /**
     * Shared loader; each row's picture request goes through this one instance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ShopDetailsNearAdapter(Context mContext, List<GvDetails> mList) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_shopdetails_near, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_list_item_activity_gvdetails_img);
        TextView name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_gvdetails_name);
        TextView evaluate = (TextView) convertView.findViewById(R.id.tv_list_item_activity_gvdetails_evaluate);
        TextView good_info = (TextView) convertView.findViewById(R.id.tv_list_item_activity_gvdetails_good_info);
        TextView nowPrice = (TextView) convertView.findViewById(R.id.tv_list_item_activity_gvdetails_nowprice);
        TextView oldPrice = (TextView) convertView.findViewById(R.id.tv_list_item_activity_gvdetails_oldprice);
        TextView rest = (TextView) convertView.findViewById(R.id.tv_list_item_activity_gvdetails_rest);

        // The position is always below getCount, so this get is in range while the list is
        // unchanged since the last refresh.
        GvDetails details = mList.get(position);

        name.setText(details.getName());
        // The rating text is "评分：" followed by evaluate_num, so a value of 4 shows "评分：4".
        evaluate.setText("评分："+details.getEvaluate_num());
        nowPrice.setText("￥"+details.getGroup_price());
        // Both prices here use the ￥ prefix, unlike the group list, which suffixes the original
        // price with 元.
        oldPrice.setText("￥"+details.getPrice());
        good_info.setText(details.getGood_info());
        // OR-ing keeps the paint's other flags and has no further effect when a recycled row
        // already has the line.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        rest.setText("已售"+details.getSales_num());

        // A picture "c.jpg" loads from SERVER + "upload/c.jpg".
        String uri = BuildConfig.SERVER+"upload/" + details.getApp_pic();
        imageLoader.displayImage(uri, img, ImageUtils.getDisplayOptions());

        return convertView;
    }
}
