/*
 * Serializable bundle of three lists for one order: the order header, its ordered object and its
 * address.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个订单 with its object and address; each list holds at most one element.
 */
public class OrderInfo implements Serializable {
	/**
	 * The class comment allows at most one element per list, so readers take index 0. They must
	 * first check that the list is non-null and non-empty, because get(0) on an empty list throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<Order> orders;
	private ArrayList<com.example.yanangroupon.domain.Object> objects;
	private ArrayList<Address> addresses;

	public ArrayList<Order> getOrders() {
		return orders;
	}

	public void setOrders(ArrayList<Order> orders) {
		this.orders = orders;
	}

	public ArrayList<com.example.yanangroupon.domain.Object> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<com.example.yanangroupon.domain.Object> objects) {
		this.objects = objects;
	}

	public ArrayList<Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(ArrayList<Address> addresses) {
		this.addresses = addresses;
	}
}
