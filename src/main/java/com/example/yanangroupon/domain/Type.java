/*
 * Serializable first-level category: id, name, code and the list of GvItem entries filed under it.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级分类 (a first-level category) with its second-level entries.
 */
public class Type implements Serializable {
	private String id;
	private String name;
	private String code;
	/**
	 * Stored and returned as the same list reference and null until setGvItems is called, so
	 * readers check for null before looping.
	 */
	private ArrayList<GvItem> gvItems;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<GvItem> getGvItems() {
		return gvItems;
	}

	public void setGvItems(ArrayList<GvItem> gvItems) {
		this.gvItems = gvItems;
	}
}
