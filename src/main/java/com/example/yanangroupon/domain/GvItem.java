/*
 * Serializable bean reused for a category, a grid cell or a filter choice. Which of its seven
 * fields are filled depends on the caller: FragHomeTopOne, for one, sets icon and title itself and
 * copies id and name in later.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 分类/格子 (a category, grid cell or filter choice). icon is a drawable id.
 */
public class GvItem implements Serializable {
	private String id;
	private String name;
	private String title;
	/**
	 * An int resource id of the kind FragHomeTopOne passes to setBackgroundResource; it reads 0
	 * when never set.
	 */
	private int icon;
	private String pic;
	private String code;
	private String type_id;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
}
