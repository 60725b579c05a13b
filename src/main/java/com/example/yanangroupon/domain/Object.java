/*
 * Serializable data holder that gathers the fields of group-buy goods, coupons and point-cost
 * items in one class, so any of them can travel as a single type. No setter validates its
 * argument, and no accessor derives anything. Which fields carry data depends on whoever fills the
 * instance; the rest stay null, or 0 for the int fields sort, type, vipVouchersInfoId and
 * is_physical. Several concepts exist twice under different names, such as adminId and admin_id,
 * each with its own accessor pair.
 */
package com.example.yanangroupon.domain;

import java.io.Serializable;

/**
 * Inside package com.example.yanangroupon.domain, the simple name Object means this class rather
 * than java.lang.Object, because same-package types take precedence over the implicit java.lang
 * import. Code in this package that needs the root class must write java.lang.Object. No
 * serialVersionUID is declared, so changing the fields changes the derived one.
 */
public class Object implements Serializable {
    private String id;
    private String name;
    private String time;
    /**
     * The codes are held as Strings such as "1" and "2", so checks must use equals; == compares
     * references and can miss equal text.
     */
    private String status;//1：准备中 2：热销中
    private String grade;//达人等级  当合并团时，显示达人等级
    /**
     * source holds its codes as Strings, while type below holds overlapping codes as an int. The
     * two are separate fields, and setting one leaves the other unchanged.
     */
    private String source;//1满减券，2满折券 3折扣券 4 减免券 5闪购
    /**
     * group_price and price are independent Strings; no relation between them is enforced and
     * neither is parsed here.
     */
    private String group_price;//团购价格
    private String group_name;
    private String price;//原价格
    private String sales_num;
    /**
     * A String, so limiting a quantity by it needs a parse first; Integer.parseInt throws on null
     * or non-numeric text.
     */
    private String num;//最多购买件数
    private String good_info;//商品团购说明
    private String group_rules;//拼团规则
    /**
     * A flag kept as text; test it with equals against the expected string rather than by parsing.
     */
    private String collect_num;//商品是否被收藏过 1：被收藏过 没有收藏
    private String two_dimension;//二维码
    private String evaluate_id;//商品正在被评论的id
   private String evaluate_num;//评论数量
    private String pc_pic;
    private String backInfo;
    private String app_pic;
    private String merchant_id;
    private String begin_time;
    private String end_time;
    private String usetime_des;
    private String value;
    /**
     * oldPrice, before_price, now_price, price and group_price are five separate price Strings,
     * each set only through its own setter.
     */
    private String oldPrice;
    private String vouchers_desc;
    private String instructions;
    /**
     * validTimeBegin and validTimeEnd form a pair separate from begin_time and end_time and from
     * the buy-time pair below. None of these pairs is checked for order.
     */
    private String validTimeBegin;
    private String validTimeEnd;
    private String before_price;
    private String now_price;
    private String vipId;

    public String getBackInfo() {
        return backInfo;
    }

    public void setBackInfo(String backInfo) {
        this.backInfo = backInfo;
    }

    /**
     * An int, so an instance whose type was never set reads 0, which matches none of the listed
     * codes.
     */
    private int type;//! 1:满减券2:满折券3:无限制折扣4:无限制减免5闪购
    private int vipVouchersInfoId;
    /**
     * isSuperpose and isChainStore are flags kept as Strings, with no parsing or allowed values
     * enforced.
     */
    private String isSuperpose;
    private String merchantName;
    private String isChainStore;
    //开始领取时间
    private String buyTimeBegin;
    //结束时间
    private String buyTimeEnd;

    /**
     * getAdminId and setAdminId use the field adminId. getAdmin_id and setAdmin_id use the
     * separate field admin_id, so a value set through one pair is not visible through the other.
     */
    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    /**
     * Declared after its accessors, which Java allows; field order has no effect on behaviour.
     */
    private String adminId;
    /**
     * needPoints and required_point are distinct fields with separate accessors, and neither is
     * copied into the other.
     */
    private String needPoints;
    public String getNeedPoints() {
        return needPoints;
    }
    public void setNeedPoints(String needPoints) {
        this.needPoints = needPoints;
    }

    public String getIsSuperpose() {
        return isSuperpose;
    }

    public void setIsSuperpose(String isSuperpose) {
        this.isSuperpose = isSuperpose;
    }

    /**
     * Stored as text alongside value; nothing here relates the two or checks that either is
     * numeric.
     */
    private String satisfiedAmount;//使用现金券金额

    public String getSatisfiedAmount() {
        return satisfiedAmount;
    }

    public void setSatisfiedAmount(String satisfiedAmount) {
        this.satisfiedAmount = satisfiedAmount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getIsChainStore() {
        return isChainStore;
    }

    public void setIsChainStore(String isChainStore) {
        this.isChainStore = isChainStore;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }



    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }



    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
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

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGood_info() {
        return good_info;
    }

    public void setGood_info(String good_info) {
        this.good_info = good_info;
    }



    public String getGroup_rules() {
        return group_rules;
    }

    public void setGroup_rules(String group_rules) {
        this.group_rules = group_rules;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getTwo_dimension() {
        return two_dimension;
    }

    public void setTwo_dimension(String two_dimension) {
        this.two_dimension = two_dimension;
    }



    public String getEvaluate_id() {
        return evaluate_id;
    }

    public void setEvaluate_id(String evaluate_id) {
        this.evaluate_id = evaluate_id;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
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

    /**
     * Reads the int field declared just below, which is 0 until setIs_physical is called.
     */
    public int getIs_physical() {
        return is_physical;
    }

    public void setIs_physical(int is_physical) {
        this.is_physical = is_physical;
    }

    /**
     * An int here and in IntegralMall, but a String in ItemCoupon, so moving the value between
     * those classes needs a conversion.
     */
    private int is_physical;

    public String getUsetime_des() {
        return usetime_des;
    }

    public void setUsetime_des(String usetime_des) {
        this.usetime_des = usetime_des;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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

    public String getValidTimeEnd() {
        return validTimeEnd;
    }

    public void setValidTimeEnd(String validTimeEnd) {
        this.validTimeEnd = validTimeEnd;
    }

    public String getValidTimeBegin() {
        return validTimeBegin;
    }

    public void setValidTimeBegin(String validTimeBegin) {
        this.validTimeBegin = validTimeBegin;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVipVouchersInfoId() {
        return vipVouchersInfoId;
    }

    public void setVipVouchersInfoId(int vipVouchersInfoId) {
        this.vipVouchersInfoId = vipVouchersInfoId;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getIamges() {
        return iamges;
    }

    public void setIamges(String iamges) {
        this.iamges = iamges;
    }

    /**
     * Declared after its accessors; the getter and setter use this exact spelling.
     */
    private String iamges;//banner图

    public String getDiscountnum() {
        return discountnum;
    }

    public void setDiscountnum(String discountnum) {
        this.discountnum = discountnum;
    }

    /**
     * Kept as text like the other counts, so arithmetic on it needs an explicit parse.
     */
    private String discountnum;

    private String exchange_info;
    private String required_point;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    /**
     * An int defaulting to 0, so items whose sort was never set all share that value.
     */
    private int sort;
    private String pic;//图片
    /**
     * Separate from adminId above; only getAdmin_id and setAdmin_id read or write this field.
     */
    private String admin_id;//管理员id
}
