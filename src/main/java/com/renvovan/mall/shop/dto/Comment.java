/*
 * Serializable evaluation of a good holding for_user_uid, eva_time and eva_content as strings,
 * with plain getters and setters.
 */
package com.renvovan.mall.shop.dto;

import java.io.Serializable;

/**
 * 商品评价.
 */
public class Comment implements Serializable {
	private String for_user_uid;
	private String eva_time;
	private String eva_content;

	public String getFor_user_uid() {
		return for_user_uid;
	}
	public void setFor_user_uid(String for_user_uid) {
		this.for_user_uid = for_user_uid;
	}
	public String getEva_time() {
		return eva_time;
	}
	public void setEva_time(String eva_time) {
		this.eva_time = eva_time;
	}
	public String getEva_content() {
		return eva_content;
	}
	public void setEva_content(String eva_content) {
		this.eva_content = eva_content;
	}
}
