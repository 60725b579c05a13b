/*
 * Serializable bean for one review. All nine fields are Strings, including the rating and the ids
 * that tie the review to a member, a goods item and a merchant. The getters and setters only store
 * and return values, so each field is null until set.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 评价 (one review). garde is the rating as number text.
 */
public class Evaluate implements Serializable {
	private String id;
	private String type;
	private String time;
	private String info;
	/**
	 * The rating is text, so a reader must parse it, and nothing here checks that it is numeric.
	 */
	private String garde;
	private String vip_app_name;
	/**
	 * vip_id, merchant_good_id and merchant_id are kept as text, not numbers, so comparisons must
	 * use equals.
	 */
	private String vip_id;
	private String merchant_good_id;
	private String merchant_id;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getGarde() {
		return garde;
	}

	public void setGarde(String garde) {
		this.garde = garde;
	}

	public String getVip_app_name() {
		return vip_app_name;
	}

	public void setVip_app_name(String vip_app_name) {
		this.vip_app_name = vip_app_name;
	}

	public String getVip_id() {
		return vip_id;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}

	public String getMerchant_good_id() {
		return merchant_good_id;
	}

	public void setMerchant_good_id(String merchant_good_id) {
		this.merchant_good_id = merchant_good_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
}
