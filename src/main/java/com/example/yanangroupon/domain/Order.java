/*
 * Serializable bean for one order header: ids tying it to a member, a merchant and the ordered
 * object, plus serial number, quantity, price, points, times, address, payment details, message,
 * offset and refund text. All fields but is_physical and is_evaluate are Strings, so amounts and
 * times must be parsed by the reader. The accessors only store and return values.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 订单 (an order header). type: 1 goods, 2 voucher, 3 points item; date_time is epoch milliseconds as text.
 */
public class Order implements Serializable {
	private String id;
	/**
	 * type is text, so test it with "1".equals(type) rather than ==; null or any value outside
	 * those in the class comment matches none of the cases.
	 */
	private String type;
	/**
	 * status is text, and this class defines none of its values.
	 */
	private String status;
	private String vip_id;
	private String merchant_id;
	/**
	 * Whether object_id names a goods item, a voucher or a points item depends on type; the id
	 * alone does not say which.
	 */
	private String object_id;
	private String serial_number;
	/**
	 * group_num and group_price are text and must be parsed before any arithmetic.
	 */
	private String group_num;
	private String group_price;
	private String free_integral;
	/**
	 * Epoch milliseconds as text, so "1000" is one second after the epoch; pay_time's format is
	 * not fixed by this class.
	 */
	private String date_time;
	private String pay_time;
	private String address_id;
	/**
	 * pay_money, offset_money, pay_integral and free_integral are separate text amounts; nothing
	 * here relates them to one another.
	 */
	private String pay_money;
	private String message;
	private String offset_money;
	private String refund_msg;
	private String pay_id;
	private String pay_integral;
	private String pay_type;
	/**
	 * is_physical and is_evaluate are ints that read 0 when never set, so an order without them
	 * looks the same as one with the flag at 0.
	 */
	private int is_physical;
	private int is_evaluate;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVip_id() {
		return vip_id;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getGroup_num() {
		return group_num;
	}

	public void setGroup_num(String group_num) {
		this.group_num = group_num;
	}

	public String getGroup_price() {
		return group_price;
	}

	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}

	public String getFree_integral() {
		return free_integral;
	}

	public void setFree_integral(String free_integral) {
		this.free_integral = free_integral;
	}

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOffset_money() {
		return offset_money;
	}

	public void setOffset_money(String offset_money) {
		this.offset_money = offset_money;
	}

	public String getRefund_msg() {
		return refund_msg;
	}

	public void setRefund_msg(String refund_msg) {
		this.refund_msg = refund_msg;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPay_integral() {
		return pay_integral;
	}

	public void setPay_integral(String pay_integral) {
		this.pay_integral = pay_integral;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public int getIs_physical() {
		return is_physical;
	}

	public void setIs_physical(int is_physical) {
		this.is_physical = is_physical;
	}

	public int getIs_evaluate() {
		return is_evaluate;
	}

	public void setIs_evaluate(int is_evaluate) {
		this.is_evaluate = is_evaluate;
	}
}
