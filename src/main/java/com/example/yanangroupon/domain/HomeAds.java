/*
 * Serializable bean for one banner ad: an id, a name, a picture, the id of the object it points
 * to, a sort key and a type. The accessors only store and return values.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 广告 (a banner ad). type 1 opens a shop, any other a goods item.
 */
public class HomeAds implements Serializable {
	private String id;
	private String name;
	private String objectId;
	private String pic;
	/**
	 * Sort key as an int; nothing in this class orders ads by it.
	 */
	private int sort;
	/**
	 * An unset type reads 0, which is not 1, so it falls in the goods-item case given by the class
	 * comment.
	 */
	private int type;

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

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
