/*
 * Serializable good record passed between mall screens in intent extras and held in the goods list
 * and cart. GoodDetailActivity shows its name, sex, price, description and colours.
 * ShopCarProvider copies its id and price into order lines, and the id also forms the web detail
 * URL.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品（设备）信息.
 */
public class Device implements Serializable {
	private String device_id;
	private String device_short_name;
	private String device_desc;
	/** 适用性别："1"男，其它女 */
	private String for_sex;
	/**
	 * A decimal string; ShopCarProvider parses it with getDoubleValue when totalling.
	 */
	private String device_price;
	/** 可选颜色（各含该颜色的商品图片） */
	private ArrayList<Color> colors = new ArrayList<Color>();

	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getDevice_short_name() {
		return device_short_name;
	}
	public void setDevice_short_name(String device_short_name) {
		this.device_short_name = device_short_name;
	}
	public String getDevice_desc() {
		return device_desc;
	}
	public void setDevice_desc(String device_desc) {
		this.device_desc = device_desc;
	}
	public String getFor_sex() {
		return for_sex;
	}
	public void setFor_sex(String for_sex) {
		this.for_sex = for_sex;
	}
	public String getDevice_price() {
		return device_price;
	}
	public void setDevice_price(String device_price) {
		this.device_price = device_price;
	}
	public ArrayList<Color> getColors() {
		return colors;
	}
	public void setColors(ArrayList<Color> colors) {
		this.colors = colors;
	}
}
