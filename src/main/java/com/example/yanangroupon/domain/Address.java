/*
 * Holds one delivery address as plain fields with getters and setters. It is Serializable, so it
 * can travel as an Intent or Bundle extra.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 收货地址 (a member's delivery address).
 */
public class Address implements Serializable {
	/**
	 * Kept as text, but PayOffActivity compares it with String.valueOf(address_id) and parses it
	 * with Integer.parseInt, so it must be numeric.
	 */
	private String id;
	private String name;
	private String phone;
	private String provinceCity;
	private String addressDetaile;
	private String postcode;
	private int isDefault;
	private String vipId;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinceCity() {
		return provinceCity;
	}

	public void setProvinceCity(String provinceCity) {
		this.provinceCity = provinceCity;
	}

	public String getAddressDetaile() {
		return addressDetaile;
	}

	public void setAddressDetaile(String addressDetaile) {
		this.addressDetaile = addressDetaile;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}
}
