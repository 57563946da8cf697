/*
 * Serializable record of one points recharge as the server sends it: creation time, points gained
 * and amount paid, all kept as strings. RechargeActivity receives lists of these and shows them
 * through its history adapter.
 */
package com.renvovan.mall.score.dto;

import java.io.Serializable;

/**
 * 积分（token）充值记录.
 */
public class TokenRechangeHistory implements Serializable {
	private String create_time;
	/** 充得的积分 */
	private String history_token;
	/** 支付的金额 */
	private String history_amount;

	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getHistory_token() {
		return history_token;
	}
	public void setHistory_token(String history_token) {
		this.history_token = history_token;
	}
	public String getHistory_amount() {
		return history_amount;
	}
	public void setHistory_amount(String history_amount) {
		this.history_amount = history_amount;
	}
}
