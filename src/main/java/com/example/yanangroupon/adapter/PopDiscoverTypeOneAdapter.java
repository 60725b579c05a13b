/*
 * Lists Type names in a popup and paints each row whose position appears in a caller-supplied list
 * with a light tint, and every other row white. The caller sets or replaces that list through
 * setArrayList, and the adapter only reads it while drawing rows.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.Type;

import java.util.ArrayList;

public class PopDiscoverTypeOneAdapter extends BaseAdapter {

    private ArrayList<Type> mType;
    private Context mContext;
    /**
     * Positions to highlight; while this is null, no row background is set at all.
     */
    private ArrayList<Integer> arrayList;

    public ArrayList<Integer> getArrayList() {
        return arrayList;
    }

    /**
     * This only stores the list, so the view must be refreshed, for example with
     * notifyDataSetChanged, before the new highlighting shows.
     */
    public void setArrayList(ArrayList<Integer> arrayList) {
        this.arrayList = arrayList;
    }

    public PopDiscoverTypeOneAdapter(ArrayList<Type> type, Context mContext) {
        this.mType = type;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return mType != null ? mType.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mType != null ? mType.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_item_frag_discover_type_one, null);

        }
        // With no list set, a recycled row keeps whatever background it had before.
        if (arrayList != null) {
            // The int position is boxed to an Integer, so this tests whether the value is in the
            // list, not whether it is a valid index; a list of [0, 2] tints rows 0 and 2.
            if (arrayList.contains(position)) {
                convertView.setBackgroundColor(Color.parseColor("#F0EFF7"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tv_pop_list_item_frag_discover_type_one);
        String name = mType.get(position).getName();
        textView.setText(name);
        return convertView;
    }
}
