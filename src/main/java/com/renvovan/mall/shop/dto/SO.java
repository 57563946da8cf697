/*
 * Serializable order with header fields, its order lines and the consignee. Every value is a
 * string, amounts included, so callers format and parse them. OrderConfirmResultActivity reads
 * order_id and order_total to show the order and build the PayPal request. SOConsigneeInfo is the
 * type that ShippingAddressActivity edits and returns.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单（提交时由客户端填写，order_id由服务端生成后随订单返回）.
 */
public class SO implements Serializable {
	/**
	 * Shown to the user and sent to PayPal as both item name and invoice.
	 */
	private String order_id;
	private String order_status;
	private String order_type;
	private String order_currency;
	private String pay_type;
	private String for_user_uid;
	private String transfer_id;
	private String fare_amount;
	private String order_amount;
	/**
	 * Passed to PayPal as the amount exactly as stored.
	 */
	private String order_total;
	/**
	 * Null until set; unlike Device.colors, there is no default list.
	 */
	private ArrayList<SODetail> soDetails;
	private SOConsigneeInfo soConsigneeInfo;

	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_currency() {
		return order_currency;
	}
	public void setOrder_currency(String order_currency) {
		this.order_currency = order_currency;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getFor_user_uid() {
		return for_user_uid;
	}
	public void setFor_user_uid(String for_user_uid) {
		this.for_user_uid = for_user_uid;
	}
	public String getTransfer_id() {
		return transfer_id;
	}
	public void setTransfer_id(String transfer_id) {
		this.transfer_id = transfer_id;
	}
	public String getFare_amount() {
		return fare_amount;
	}
	public void setFare_amount(String fare_amount) {
		this.fare_amount = fare_amount;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	public ArrayList<SODetail> getSoDetails() {
		return soDetails;
	}
	public void setSoDetails(ArrayList<SODetail> soDetails) {
		this.soDetails = soDetails;
	}
	public SOConsigneeInfo getSoConsigneeInfo() {
		return soConsigneeInfo;
	}
	public void setSoConsigneeInfo(SOConsigneeInfo soConsigneeInfo) {
		this.soConsigneeInfo = soConsigneeInfo;
	}
}
