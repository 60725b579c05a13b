/*
 * Shows the names of GvItem entries as single text rows in a popup list. It reuses recycled rows
 * but looks up their TextView again on each call.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.GvItem;

import java.util.ArrayList;

public class PopDiscoverTypeTwoAdapter extends BaseAdapter {

    private ArrayList<GvItem> mType;
    private Context mContext;

    public PopDiscoverTypeTwoAdapter(ArrayList<GvItem> type, Context mContext) {
        this.mType = type;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never reads it.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_item_frag_discover_type_two, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_pop_list_item_frag_discover_type_two);
        // The position is always below getCount, so this get stays in range as long as the list is
        // not changed without a refresh.
        String name = mType.get(position).getName();
        textView.setText(name);
        return convertView;
    }
}
