/*
 * Serializable holder for one merchant's name, its distinct value and the ItemCoupon vouchers it
 * offers; plain getters and setters with no checks, so any field is null until set.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个商家及其代金券 (one merchant with its vouchers).
 */
public class Coupon implements Serializable {
	private String name;
	private String distinct;
	/**
	 * setList stores the given reference and getList hands it back, so changes to the returned
	 * list show up here.
	 */
	private ArrayList<ItemCoupon> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public ArrayList<ItemCoupon> getList() {
		return list;
	}

	public void setList(ArrayList<ItemCoupon> list) {
		this.list = list;
	}
}
