/*
 * Plain data holder for one item that has a point cost, an exchange text, a time window, several
 * image references, merchant and admin identifiers and sales and discount counts. It has no logic:
 * each setter stores its argument unchanged and each getter returns it. Nothing is validated or
 * parsed, so numbers and times stay as text until a caller converts them. Only sort and
 * is_physical are ints, and they read 0 until set; the String fields read null.
 */
package com.example.yanangroupon.domain;

/**
 * Unlike ItemCoupon and Object in this package, this class does not implement Serializable, so it
 * cannot be passed whole as a Serializable Intent or Bundle extra.
 */
public class IntegralMall {
   private String id;
    private String name;
    private String admin_id;
    /**
     * begin_time and end_time are independent Strings; nothing here checks that the end comes
     * after the begin.
     */
    private String begin_time;
    private String end_time;
    /**
     * Kept as text, so any count arithmetic needs an explicit parse, and that parse fails on empty
     * or non-numeric values.
     */
    private String num;
    private int sort;
   private String pic;//图片
    private String iamges;//banner图
    private String merchant_id;//商家id
    private String good_info;//对商品的描述
    private String discountnum;
    private String sales_num;
    private String pc_pic;
    private String app_pic;
private String app_banner;
    private String exchange_info;
    /**
     * A String, so comparing it with a point balance needs a numeric parse first; a null value
     * here reaches that parse unchanged.
     */
    private String required_point;
    /**
     * An int defaulting to 0. Object also stores is_physical as an int, but ItemCoupon stores it
     * as a String, so copying between them needs a conversion.
     */
    private int is_physical;

    public String getApp_banner() {
        return app_banner;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIamges() {
        return iamges;
    }

    public void setIamges(String iamges) {
        this.iamges = iamges;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGood_info() {
        return good_info;
    }

    public void setGood_info(String good_info) {
        this.good_info = good_info;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDiscountnum() {
        return discountnum;
    }

    public void setDiscountnum(String discountnum) {
        this.discountnum = discountnum;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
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

    public String getExchange_info() {
        return exchange_info;
    }

    public void setExchange_info(String exchange_info) {
        this.exchange_info = exchange_info;
    }

    public String getRequired_point() {
        return required_point;
    }

    public void setRequired_point(String required_point) {
        this.required_point = required_point;
    }

    public int getIs_physical() {
        return is_physical;
    }

    /**
     * Accepts any int; no range of allowed values is enforced.
     */
    public void setIs_physical(int is_physical) {
        this.is_physical = is_physical;
    }
}
