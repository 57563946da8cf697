package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 订单明细（购物车中的一行）.
 */
public class SODetail implements Serializable {
	private String device_id;
	/**
	 * Null for an item added without a colour. Cart matching compares it as the text "null".
	 */
	private String color_desc;
	/**
	 * Decimal text. The cart adds one by parsing and rewriting it, so "2" becomes "3".
	 */
	private String purchase_quantity;
	private String purchase_price;

	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getColor_desc() {
		return color_desc;
	}
	public void setColor_desc(String color_desc) {
		this.color_desc = color_desc;
	}
	public String getPurchase_quantity() {
		return purchase_quantity;
	}
	public void setPurchase_quantity(String purchase_quantity) {
		this.purchase_quantity = purchase_quantity;
	}
	public String getPurchase_price() {
		return purchase_price;
	}
	public void setPurchase_price(String purchase_price) {
		this.purchase_price = purchase_price;
	}
}
