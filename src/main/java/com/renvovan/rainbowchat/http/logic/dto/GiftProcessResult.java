package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * 礼品赠送/兑换的处理结果：resultCode 0成功，1服务端更新出错，2积分不足，3其它错误；resultValue为当前积分.
 */
public class GiftProcessResult implements Serializable {
	/**
	 * Defaults to 0, which reads as success if it is never set.
	 */
	private int resultCode;
	private String resultValue;

	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultValue() {
		return resultValue;
	}
	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}
}
