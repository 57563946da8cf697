/*
 * Serializable holder of one picture path, which GoodDetailActivity appends to the mall's picture
 * root to load the image.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 商品图片（pic_path为相对商城图片根URL的路径）.
 */
public class Pic implements Serializable {
	private String pic_path;

	public String getPic_path() {
		return pic_path;
	}
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
}
