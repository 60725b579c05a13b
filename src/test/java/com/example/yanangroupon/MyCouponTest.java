/*
 * Prepares vouchers for a new user through server calls: wallet money, a first order, then a
 * second order that spends the first unused voucher. It then opens My vouchers from the voucher
 * centre on the Mine tab and checks that the unused and the used tab each show one row with the
 * expected name and status.
 */
package com.example.yanangroupon;

import static com.example.yanangroupon.Screens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yanangroupon.domain.VipVouchersInfo;
import com.example.yanangroupon.utils.JsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

	/**
	 * Renders row 0 through the adapter, so it reads the data even before the list is laid out.
	 */
	private static String row(ListView list, int id) {
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// My vouchers, from the voucher centre of the Mine tab: one unused, one used on an order
	@SuppressWarnings("unchecked")
	@Test
	public void listsUnusedAndUsedVouchers() {
		String id = logIn();
		get("appMyWalletInfo_saveMyWalletInfo.action?vipId=" + id + "&money=60");
		// Both orders share these parameters; only the type, object, count and voucher fields
		// differ.
		String order = "appVipOrder_submitVipOrder.action?id=0&address_id=0&pay_type=1&vip_id=" + id;
		get(order + "&type=2&object_id=2&group_num=2");
		// The voucher is looked up after the first order, and the first entry of the unused list
		// is taken.
		String voucher = ((ArrayList<VipVouchersInfo>) JsonParse.CouponUnUsedParse(get(
				"appVipVouchersInfo_findVipVouchersInfoNotUseByVipId.action?vipId=" + id)).get("vipVouchersInfos")).get(0).getId();
		get(order + "&type=1&object_id=3&group_num=2&offset_money=5.00&vipVouchersInfoIdStr=" + voucher);

		MainTabActivity main = launch();
		click(main, R.id.rb_activity_maintab_mine);
		click(main, R.id.layout_frag_mine_coupon);
		CouponActivity centre = follow(main, CouponActivity.class);
		click(centre, R.id.tv_activity_coupon_mycoupon);
		MyCouponActivity mine = follow(centre, MyCouponActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_activity_mycoupon);
		waitUntil(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("满50享9折券", row(list, R.id.tv_activity_mycoupon_name));
		assertEquals("未使用", row(list, R.id.tv_activity_mycoupon_status));
		// Each poll taps the used tab again and waits until its list holds exactly one row.
		waitUntil(() -> {
			click(mine, R.id.rb_activity_mycoupon_used);
			return list.getCount() == 1;
		});
		assertEquals("满50享9折券", row(list, R.id.tv_activity_mycoupon_name));
		assertEquals("已使用", row(list, R.id.tv_activity_mycoupon_status));
		// Switching back shows the unused row again.
		click(mine, R.id.rb_activity_mycoupon_unuse);
		assertEquals("未使用", row(list, R.id.tv_activity_mycoupon_status));
	}
}
