/*
 * Serializable data holder for one coupon. It holds a type code, a face value or discount, three
 * price fields, purchase and validity windows, usage text, and merchant and image fields. Every
 * setter stores its argument without validation. Most fields are Strings; type and
 * vipVouchersInfoId are ints that read 0 until set. Being Serializable lets a whole instance
 * travel as an Intent or Bundle extra, which works because all of its fields are Strings or ints.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change will then fail to
 * deserialize.
 */
public class ItemCoupon implements Serializable {
	private String id;
	/**
	 * Defaults to 0 when never set, and no other value is reserved to mean absent.
	 */
	private int vipVouchersInfoId;
	private String vipId;//! vip限制
	/**
	 * An int, so an unset coupon reads 0, which is none of the listed codes. setType also accepts
	 * values outside 1 to 4.
	 */
	private int type;//! 1:满减券2:满折券3:无限制折扣4:无限制减免
	/**
	 * Depending on type, this is either an amount or a discount. Because it is a String, the
	 * caller must pick the parse that matches the type.
	 */
	private String value;//! 面值/折扣
	private String num;

	private String name;
	private String status;

	/**
	 * before_price, now_price and oldPrice are three separate fields set independently; nothing
	 * keeps them consistent with each other.
	 */
	private String before_price;
	private String now_price;
	private String oldPrice;//! 原价
	private String instructions;//! 使用说明
	private String group_rules;//! 适用项目list
	/**
	 * Purchase and validity periods are two separate begin/end pairs. Neither pair checks that its
	 * end follows its begin, and the pairs are not checked against each other.
	 */
	private String buyTimeBegin;//开始时间
	private String buyTimeEnd;//结束时间
	private String validTimeBegin;//开始时间
	private String validTimeEnd;//结束时间

	private String merchant_id;//商家id
	private String vouchers_desc;//商品描述
	private String pc_pic;
	private String app_pic;
	private String sales_num;
	/**
	 * Stored as text with no relation to value enforced; a coupon can carry a threshold that its
	 * type does not use.
	 */
	private String satisfiedAmount;

	public String getSatisfiedAmount() {
		return satisfiedAmount;
	}
	public void setSatisfiedAmount(String satisfiedAmount) {
		this.satisfiedAmount = satisfiedAmount;
	}

	private String app_banner;
    /**
     * A String here, while IntegralMall and Object hold is_physical as an int. A value of "1"
     * copied across must be parsed, and null has no int form.
     */
    private String is_physical;

    public String getApp_banner() {
        return app_banner;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public String getIs_physical() {
        return is_physical;
    }

    public void setIs_physical(String is_physical) {
        this.is_physical = is_physical;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int unchanged, including 0 or codes above 4.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getVipVouchersInfoId() {
        return vipVouchersInfoId;
    }

    public void setVipVouchersInfoId(int vipVouchersInfoId) {
        this.vipVouchersInfoId = vipVouchersInfoId;
    }

    public String getValidTimeBegin() {
        return validTimeBegin;
    }

    public void setValidTimeBegin(String validTimeBegin) {
        this.validTimeBegin = validTimeBegin;
    }

    public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}



	public String getVouchers_desc() {
		return vouchers_desc;
	}

	public void setVouchers_desc(String vouchers_desc) {
		this.vouchers_desc = vouchers_desc;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getGroup_rules() {
		return group_rules;
	}

	public void setGroup_rules(String group_rules) {
		this.group_rules = group_rules;
	}

	public String getValidTimeEnd() {
		return validTimeEnd;
	}

	public void setValidTimeEnd(String validTimeEnd) {
		this.validTimeEnd = validTimeEnd;
	}


	public String getBuyTimeBegin() {
		return buyTimeBegin;
	}

	public void setBuyTimeBegin(String buyTimeBegin) {
		this.buyTimeBegin = buyTimeBegin;
	}

	public String getBuyTimeEnd() {
		return buyTimeEnd;
	}

	public void setBuyTimeEnd(String buyTimeEnd) {
		this.buyTimeEnd = buyTimeEnd;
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

	public String getApp_pic() {
		return app_pic;
	}

	public void setApp_pic(String app_pic) {
		this.app_pic = app_pic;
	}

	public String getSales_num() {
		return sales_num;
	}

	public void setSales_num(String sales_num) {
		this.sales_num = sales_num;
	}

	public String getBefore_price() {
		return before_price;
	}

	public void setBefore_price(String before_price) {
		this.before_price = before_price;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}
}
