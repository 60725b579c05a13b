package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * 商家图文 (a merchant picture-and-text record). Filled by fastjson, so the setters keep the JSON key names.
 */
public class MerchantGoodsPic implements Serializable {
	private String id;
	private String merchantId;
	private String merchantGoodId;
	private String pic;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String depict;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantGoodId() {
		return merchantGoodId;
	}

	public void setMerchantGoodId(String merchantGoodId) {
		this.merchantGoodId = merchantGoodId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getDepict() {
		return depict;
	}

	public void setDepict(String depict) {
		this.depict = depict;
	}
}
