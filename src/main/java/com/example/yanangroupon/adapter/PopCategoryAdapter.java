/*
 * Shows an array of category names as one text row each in a popup list. Each row's TextView is
 * cached in a holder stored as the view's tag, so a recycled row skips the lookup.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yanangroupon.R;

public class PopCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mCategory;

    public PopCategoryAdapter(String[] category, Context context) {
        this.mCategory = category;
        this.mContext = context;
    }

    @Override
    public int getCount() {

        // A null array yields no rows, so getView never indexes into it.
        return mCategory != null ? mCategory.length : 0;
    }

    @Override
    public Object getItem(int position) {

        return mCategory != null ? mCategory[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioHolder radioHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pop_category, null);
            // The holder is attached only to a newly inflated row, and later calls read it back
            // from the tag. Every convertView passed in must therefore have been inflated by this
            // adapter, or the cast fails.
            radioHolder = new RadioHolder(convertView);
            convertView.setTag(radioHolder);
        } else {
            radioHolder = (RadioHolder) convertView.getTag();
        }

        radioHolder.textView.setText(mCategory[position]);

        return convertView;
    }


    /**
     * Keeps the row's category TextView, found once when the row is inflated.
     */
    class RadioHolder {
        private TextView textView;

        public RadioHolder(View convertView) {
            this.textView = (TextView) convertView.findViewById(R.id.tv_list_item_pop_category);
        }
    }
}
