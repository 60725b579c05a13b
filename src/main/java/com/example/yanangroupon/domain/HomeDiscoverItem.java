/*
 * Serializable bean for one merchant row: identity, pictures, rating, a distinct value,
 * description, category, address, review count, phone, coordinates and category ids. All sixteen
 * fields are Strings with plain accessors. Each is null until set, and every numeric value, the
 * coordinates included, must be parsed by its reader.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 商家 (a merchant row). Also filled by fastjson, so the setters keep the JSON key names.
 */
public class HomeDiscoverItem implements Serializable {
	private String id;
	private String name;
	private String app_pic;
	/**
	 * Spelled garde as in Evaluate, while GvDetails holds the same kind of value under grade.
	 */
	private String garde;
	private String distinct;
	private String content;
	/**
	 * Field names mix camelCase (typeName, evaluateCount) and snake_case (app_pic, type_id). Each
	 * accessor follows its field name exactly, and the class comment ties the setter names to the
	 * JSON keys, so renaming a setter changes which key fills it.
	 */
	private String typeName;
	private String address;
	private String evaluateCount;
	private String phone;
	/**
	 * latitude and longitude are text; Double.parseDouble is needed before any distance or map
	 * use, and it throws on null.
	 */
	private String latitude;
	private String longitude;
	private String pc_pic;
	private String app_banner;
	/**
	 * type_id and type_info_id are two separate category ids, both kept as text.
	 */
	private String type_id;
	private String type_info_id;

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

	public String getApp_pic() {
		return app_pic;
	}

	public void setApp_pic(String app_pic) {
		this.app_pic = app_pic;
	}

	public String getGarde() {
		return garde;
	}

	public void setGarde(String garde) {
		this.garde = garde;
	}

	public String getDistinct() {
		return distinct;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(String evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPc_pic() {
		return pc_pic;
	}

	public void setPc_pic(String pc_pic) {
		this.pc_pic = pc_pic;
	}

	public String getApp_banner() {
		return app_banner;
	}

	public void setApp_banner(String app_banner) {
		this.app_banner = app_banner;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_info_id() {
		return type_info_id;
	}

	public void setType_info_id(String type_info_id) {
		this.type_info_id = type_info_id;
	}
}
