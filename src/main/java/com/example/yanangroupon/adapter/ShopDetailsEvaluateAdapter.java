/*
 * Shows each review with name, formatted time, text and star rating. A null list gives zero rows,
 * and rows are reused through convertView, with every view set again on each bind.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.Evaluate;
import com.example.yanangroupon.utils.DateChange;

import java.util.ArrayList;

/**
 * 评价列表: reviewer, time, rating and text of each review.
 */
public class ShopDetailsEvaluateAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Evaluate> mList;

	public ShopDetailsEvaluateAdapter(Context context, ArrayList<Evaluate> list) {
		this.mContext = context;
		this.mList = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_shopdetails_evaluate, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_evaluate_name);
		TextView time = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_evaluate_time);
		TextView content = (TextView) convertView.findViewById(R.id.tv_list_item_activity_shopdetails_evaluate_content);
		RatingBar rb = (RatingBar) convertView.findViewById(R.id.rb_list_item_activity_shopdetails_evaluate);

		// position indexes mList directly; getCount keeps it below the size, and a null list never
		// reaches here because getCount returns 0.
		Evaluate evaluate = mList.get(position);
		name.setText(evaluate.getVip_app_name());
		// DateChange.ChangeTime turns the stored time into the text shown; its format is set
		// there, not here.
		time.setText(DateChange.ChangeTime(evaluate.getTime()));
		content.setText(evaluate.getInfo());
		// garde is the rating as number text, like HomeDiscoverItem's.
		rb.setRating(Float.parseFloat(evaluate.getGarde()));
		return convertView;
	}

}
