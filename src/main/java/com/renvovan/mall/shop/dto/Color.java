/*
 * Serializable colour option of a good with its pictures; pics starts as an empty list unless
 * replaced through setPics.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品的一种颜色及其图片.
 */
public class Color implements Serializable {
	private String color_desc;
	private ArrayList<Pic> pics = new ArrayList<Pic>();

	public String getColor_desc() {
		return color_desc;
	}
	public void setColor_desc(String color_desc) {
		this.color_desc = color_desc;
	}
	public ArrayList<Pic> getPics() {
		return pics;
	}
	public void setPics(ArrayList<Pic> pics) {
		this.pics = pics;
	}
}
