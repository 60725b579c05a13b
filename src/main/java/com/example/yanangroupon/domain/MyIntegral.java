/*
 * Serializable bean for one points history entry: id, time, kind of change, amount, serial number,
 * an int flag and the owning member id.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 积分记录 (one points history entry).
 */
public class MyIntegral implements Serializable {
	private String id;
	private String time;
	private String typeName;
	/**
	 * score is text, so summing entries needs each value parsed first.
	 */
	private String score;
	private String serialNumber;
	/**
	 * Kept as an int rather than a boolean and reads 0 when never set; the class does not fix
	 * which values it takes.
	 */
	private int isAdd;
	private String vipId;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(int isAdd) {
		this.isAdd = isAdd;
	}

	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}
}
