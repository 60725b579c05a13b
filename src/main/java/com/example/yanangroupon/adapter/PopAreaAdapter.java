/*
 * Feeds a popup list with plain text rows, taken either from a string array or from the names of
 * GvItem entries, depending on which constructor built the adapter. Each constructor sets only its
 * own source and leaves the other null, so every method checks the array first and falls back to
 * the list.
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

public class PopAreaAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mArea;
    private ArrayList<GvItem> mList;

    public PopAreaAdapter(String[] area, Context context) {
        mArea = area;
        mContext = context;
    }

    public PopAreaAdapter(ArrayList<GvItem> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The array length wins, then the list size, and the count is zero when neither is set; a
        // three-name array gives 3 rows.
        return mArea != null ? mArea.length : (mList != null ? mList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return mArea != null ? mArea[position] : (mList != null ? mList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_item_frag_discover_area_rank, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_pop_list);
        if (mArea != null) {
            textView.setText(mArea[position]);
        } else {
            // This branch is reached only when mList is non-null, because with no array and no
            // list the count is zero and no row is drawn.
            GvItem gvItem = mList.get(position);
            textView.setText(gvItem.getName());
        }
        return convertView;
    }

}
