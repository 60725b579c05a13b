/*
 * Lists merchants as rows with name and address, plus a phone area that dials that merchant's
 * number. A null list gives zero rows, and rows are reused through convertView.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.HomeDiscoverItem;

import java.util.List;

/**
 * 适用商家: the merchants where a voucher is valid, each with a call row.
 */
public class CouponDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeDiscoverItem> mList;

	public CouponDetailsAdapter(List<HomeDiscoverItem> list, Context context) {
		this.mList = list;
		this.mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_coupondetails, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_coupondetails_name);
		TextView location = (TextView) convertView.findViewById(R.id.tv_list_item_activity_coupondetails_location);

		// item is captured as final, and the listener is set again on every bind, so a recycled
		// row dials its current merchant rather than the one it first showed.
		final HomeDiscoverItem item = mList.get(position);
		name.setText(item.getName());
		location.setText(item.getAddress());
		// 拨打电话, as the about screen does
		convertView.findViewById(R.id.layout_list_item_activity_coupondetails_phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without the dialer's confirmation; it is started
				// from the context passed to the constructor.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + item.getPhone()));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
