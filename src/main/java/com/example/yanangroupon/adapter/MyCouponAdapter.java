/*
 * Lists coupons for a ListView, and every row comes from the first CouponInfo in the list. That
 * entry's objects give each row's name, face value, description and expiry. Its VIP voucher entry
 * at the same position gives the used or unused status. getCount and getItem both read that
 * objects list, so the row count equals its size and getView's position indexes both lists.
 */
package com.example.yanangroupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.CouponInfo;
import com.example.yanangroupon.domain.VipVouchersInfo;
import com.example.yanangroupon.utils.DateChange;

import java.util.ArrayList;

public class MyCouponAdapter extends BaseAdapter{

	private ArrayList<CouponInfo> mList;
	private Context mContext;

	public MyCouponAdapter(ArrayList<CouponInfo> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is not called.
		int count = 0;
		if (mList != null && mList.size() > 0) {
			count = mList.get(0).getObjects().size();
			return count;
		} else {
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (mList != null && mList.size() > 0) {
			object = mList.get(0).getObjects().get(position);
			return object;
		} else {
			return object;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_activity_mycoupon, null);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.tv_activity_mycoupon_name);
		TextView code = (TextView) convertView
				.findViewById(R.id.tv_activity_mycoupon_num);
		TextView content = (TextView) convertView
				.findViewById(R.id.tv_activity_mycoupon_content);
		TextView status = (TextView) convertView
				.findViewById(R.id.tv_activity_mycoupon_status);
		TextView time = (TextView) convertView
				.findViewById(R.id.tv_activity_mycoupon_time);
		// Position indexes only the first CouponInfo, so its voucher list must be at least as long
		// as its objects list. Otherwise the voucher lookup below throws
		// IndexOutOfBoundsException.
		com.example.yanangroupon.domain.Object object = mList.get(0).getObjects().get(position);
		if (object != null && mList.get(0).getObjects().size() > 0) {
			name.setText(object.getName());
			code.setText("面额：" + object.getValue() + "元");
			content.setText(object.getVouchers_desc());
			time.setText("有效期至："
					+ DateChange.ChangeTime(object.getValidTimeEnd()));
		}
		if (mList.get(0).getVipVouchersInfos() != null) {
			VipVouchersInfo vipVouchersInfo = mList.get(0).getVipVouchersInfos()
					.get(position);
			// Type "1" shows used and "2" shows unused. Any other type leaves the status text
			// alone, so a recycled row keeps the status of the item it showed before.
			if (vipVouchersInfo.getType().equals("1")) {
				status.setText("已使用");
			} else {
				if (vipVouchersInfo.getType().equals("2")) {
					status.setText("未使用");
				}
			}
		}

		return convertView;
	}

}
