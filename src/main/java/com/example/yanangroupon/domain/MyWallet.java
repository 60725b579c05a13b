/*
 * Serializable bean for one wallet ledger entry: id, time, serial number, description, an
 * income-or-expense flag and the amount.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 钱包明细 (one wallet ledger entry). time is epoch milliseconds as text.
 */
public class MyWallet implements Serializable {
	private String id;
	/**
	 * Long.parseLong gives the millisecond count for java.util.Date; a null or non-numeric value
	 * throws NumberFormatException there.
	 */
	private String time;
	private String serialNumber;
	private String typeInfo;
	/**
	 * An int flag that reads 0 when never set; this class gives no meaning to its values.
	 */
	private int incomeOrExpenses;
	private String money;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getTypeInfo() {
		return typeInfo;
	}

	public void setTypeInfo(String typeInfo) {
		this.typeInfo = typeInfo;
	}

	public int getIncomeOrExpenses() {
		return incomeOrExpenses;
	}

	public void setIncomeOrExpenses(int incomeOrExpenses) {
		this.incomeOrExpenses = incomeOrExpenses;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
