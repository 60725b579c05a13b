/*
 * Serializable record of one voucher a member holds: id, state, serial number, the member, voucher
 * and order ids, and the times it was got and used.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 会员代金券 (a voucher a member owns). type: "1" used, "2" unused.
 */
public class VipVouchersInfo implements Serializable {
	private String id;
	/**
	 * type is text, so test it with "1".equals(type); null or any value other than the two in the
	 * class comment is neither used nor unused.
	 */
	private String type;
	private String serialNumber;
	private String vipId;
	private String vouchersId;
	private String orderId;
	/**
	 * The field named getTime gets accessors named getGetTime and setGetTime, from the usual
	 * get/set prefix on the field name.
	 */
	private String getTime;
	private String useTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public String getVouchersId() {
		return vouchersId;
	}

	public void setVouchersId(String vouchersId) {
		this.vouchersId = vouchersId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGetTime() {
		return getTime;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}
}
