/*
 * Serializable bean for one group-buy goods item: pictures, group and list prices, description,
 * counts, rules, rating, merchant link, status and a time window. Every field except seckill and
 * is_physical is a String, so prices and counts must be parsed by the caller. Any String field may
 * be null when never set. The accessors only store and return values.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 团购商品 (a group-buy goods item). The server key "garde" arrives through setGrade.
 */
public class GvDetails implements Serializable {
	private String id;
	private String name;
	private String app_pic;
	/**
	 * Group price and list price are two separate text values; nothing here relates them or checks
	 * that one is lower.
	 */
	private String group_price;
	private String price;
	private String good_info;
	/**
	 * sales_num, evaluate_num, num and collect_num are counts carried as text and need parsing
	 * before any arithmetic.
	 */
	private String sales_num;
	private String evaluate_num;
	private String num;
	private String group_rules;
	/**
	 * Named grade here but garde in Evaluate and HomeDiscoverItem, so code that copies ratings
	 * between these types must map the names by hand.
	 */
	private String grade;
	private String collect_num;
	private String group_name;
	private String merchant_id;
	private String pc_pic;
	private String status;
	/**
	 * time, begin_time and end_time are all text; no order between begin_time and end_time is
	 * checked here.
	 */
	private String time;
	private String end_time;
	private String begin_time;
	private String usetime_des;
	private String app_banner;
	private String two_dimension;
	/**
	 * seckill and is_physical are primitive ints, so they read 0 when never set, while the String
	 * fields read null.
	 */
	private int seckill;
	private int is_physical;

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

	public String getGroup_price() {
		return group_price;
	}

	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGood_info() {
		return good_info;
	}

	public void setGood_info(String good_info) {
		this.good_info = good_info;
	}

	public String getSales_num() {
		return sales_num;
	}

	public void setSales_num(String sales_num) {
		this.sales_num = sales_num;
	}

	public String getEvaluate_num() {
		return evaluate_num;
	}

	public void setEvaluate_num(String evaluate_num) {
		this.evaluate_num = evaluate_num;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getGroup_rules() {
		return group_rules;
	}

	public void setGroup_rules(String group_rules) {
		this.group_rules = group_rules;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCollect_num() {
		return collect_num;
	}

	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getPc_pic() {
		return pc_pic;
	}

	public void setPc_pic(String pc_pic) {
		this.pc_pic = pc_pic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getUsetime_des() {
		return usetime_des;
	}

	public void setUsetime_des(String usetime_des) {
		this.usetime_des = usetime_des;
	}

	public String getApp_banner() {
		return app_banner;
	}

	public void setApp_banner(String app_banner) {
		this.app_banner = app_banner;
	}

	public String getTwo_dimension() {
		return two_dimension;
	}

	public void setTwo_dimension(String two_dimension) {
		this.two_dimension = two_dimension;
	}

	public int getSeckill() {
		return seckill;
	}

	public void setSeckill(int seckill) {
		this.seckill = seckill;
	}

	public int getIs_physical() {
		return is_physical;
	}

	public void setIs_physical(int is_physical) {
		this.is_physical = is_physical;
	}
}
