/*
 * Record of a third-party payment order, held as plain string fields on a BaseEntity, each with an
 * unchecked getter and setter. Amounts, times, status and counters are all strings, so any
 * arithmetic, comparison or date handling must parse them first, and an unset field reads as null.
 * Four names match the parameters that POST_CHECK_PAY_PSW_REQ sends (trade_no, merchant_id,
 * amount, assets), so those values can be copied across one to one.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 第三方代付款实体类
 *
 */
public class ThrithPaymentEntity extends BaseEntity {
    /**
     * Kept separate from merchant_trade_no; the class holds both order numbers and ties neither to
     * the other.
     */
    private String trade_no;
    private String merchant_id;
    private String payee_id;
    /**
     * amount and pay_money are separate strings; nothing here keeps them equal or derives one from
     * the other.
     */
    private String amount;//总支付
    private String fee_type;//支付币种
    private String sign_type;
    private String notify_url;
    private String pay_money;//支付金额
    private String product_name;//商品名称
    private String add_time;
    /**
     * Stored as text, so comparing it with the current time needs parsing first; add_time and
     * finish_time are the same.
     */
    private String expire_time;//失效时间
    private String pay_voucher;
    /**
     * Free text; no set of allowed values is enforced by this class.
     */
    private String status;
    private String id;

    private String merchant_trade_no;
    private String product_detail;

    private String assets;

    private String user_id;//支付人id
    private String finish_time;//支付完成时间
    /**
     * A string rather than a boolean, so callers must compare text to read it as a flag.
     */
    private String is_notify;
    /**
     * Counting another attempt means parsing this string, adding one and storing the result back
     * through setNotify_num.
     */
    private String notify_num;//回调失败 后 记录回调次数


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotify_num() {
        return notify_num;
    }

    public void setNotify_num(String notify_num) {
        this.notify_num = notify_num;
    }

    public String getPay_voucher() {
        return pay_voucher;
    }

    public void setPay_voucher(String pay_voucher) {
        this.pay_voucher = pay_voucher;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }

    public String getMerchant_trade_no() {
        return merchant_trade_no;
    }

    public void setMerchant_trade_no(String merchant_trade_no) {
        this.merchant_trade_no = merchant_trade_no;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getPayee_id() {
        return payee_id;
    }

    public void setPayee_id(String payee_id) {
        this.payee_id = payee_id;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getIs_notify() {
        return is_notify;
    }

    public void setIs_notify(String is_notify) {
        this.is_notify = is_notify;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
