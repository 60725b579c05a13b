/*
 * Serializable member profile: identity, contact, login, personal details, points, balance, two
 * flow totals, an order id and a picture. All fifteen fields are Strings with plain accessors, so
 * numeric values need parsing and any field may be null.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 会员 (a member's profile). vipPic is a full http URL or a file name under upload/.
 */
public class Vip implements Serializable {
	private String id;
	private String name;
	private String address;
	private String time;
	private String password;
	private String phone;
	private String app_name;
	/**
	 * age and sex are text, so age needs parsing before any comparison.
	 */
	private String age;
	private String sex;
	/**
	 * mintegral and account_balance are text; they need parsing before adding, since "10" + "5" as
	 * Strings gives "105", not 15.
	 */
	private String mintegral;
	private String account_balance;
	/**
	 * cash_flow and water_flow are two separate text totals; no relation between them is defined
	 * here.
	 */
	private String cash_flow;
	private String water_flow;
	private String order_id;
	/**
	 * A startsWith("http") test separates the two forms named in the class comment, e.g. "a.jpg"
	 * is a bare file name.
	 */
	private String vipPic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMintegral() {
		return mintegral;
	}

	public void setMintegral(String mintegral) {
		this.mintegral = mintegral;
	}

	public String getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}

	public String getCash_flow() {
		return cash_flow;
	}

	public void setCash_flow(String cash_flow) {
		this.cash_flow = cash_flow;
	}

	public String getWater_flow() {
		return water_flow;
	}

	public void setWater_flow(String water_flow) {
		this.water_flow = water_flow;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getVipPic() {
		return vipPic;
	}

	public void setVipPic(String vipPic) {
		this.vipPic = vipPic;
	}
}
