/*
 * Serializable pair of lists for a member's vouchers: voucher objects of the domain's own Object
 * type and the member's VipVouchersInfo records, each stored and returned as the same list
 * reference.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的代金券: voucher objects paired with the member's voucher records.
 */
public class CouponInfo implements Serializable {
	/**
	 * Qualified in full to make plain that this is the domain class Object, not java.lang.Object.
	 */
	private ArrayList<com.example.yanangroupon.domain.Object> objects;
	private ArrayList<VipVouchersInfo> vipVouchersInfos;

	public ArrayList<com.example.yanangroupon.domain.Object> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<com.example.yanangroupon.domain.Object> objects) {
		this.objects = objects;
	}

	public ArrayList<VipVouchersInfo> getVipVouchersInfos() {
		return vipVouchersInfos;
	}

	public void setVipVouchersInfos(ArrayList<VipVouchersInfo> vipVouchersInfos) {
		this.vipVouchersInfos = vipVouchersInfos;
	}
}
