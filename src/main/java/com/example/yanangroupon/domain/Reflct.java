/*
 * Serializable bean for one withdrawal record: id, name, status, owning member, start and end
 * time, amount, bank account, cost and bank name. All fields are text with plain accessors.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 提现记录 (a withdrawal record).
 */
public class Reflct implements Serializable {
	private String id;
	private String name;
	/**
	 * status is text, and this class defines none of its values.
	 */
	private String status;
	private String vip_id;
	/**
	 * begin_time and end_time are text; their order is not checked here.
	 */
	private String begin_time;
	private String end_time;
	/**
	 * money and cost are separate text amounts; nothing here derives one from the other, so each
	 * must be parsed on its own.
	 */
	private String money;
	private String bank_account;
	private String cost;
	private String bank_name;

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

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
