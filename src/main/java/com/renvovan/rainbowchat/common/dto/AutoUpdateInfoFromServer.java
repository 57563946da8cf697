package com.renvovan.rainbowchat.common.dto;

import java.io.Serializable;

/**
 * 服务端返回的客户端版本更新信息.
 */
public class AutoUpdateInfoFromServer implements Serializable {
	/**
	 * False on a newly built object, so an unset reply reads as needing no update.
	 */
	private boolean needUpdate;
	private int latestClientAPKVercionCode;
	/**
	 * A long, so values above Integer.MAX_VALUE still fit.
	 */
	private long latestClientAPKFileSize;
	/**
	 * Only meaningful when needUpdate is true.
	 */
	private String latestClientAPKURL;

	public boolean isNeedUpdate() {
		return needUpdate;
	}
	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
	public int getLatestClientAPKVercionCode() {
		return latestClientAPKVercionCode;
	}
	public void setLatestClientAPKVercionCode(int latestClientAPKVercionCode) {
		this.latestClientAPKVercionCode = latestClientAPKVercionCode;
	}
	public long getLatestClientAPKFileSize() {
		return latestClientAPKFileSize;
	}
	public void setLatestClientAPKFileSize(long latestClientAPKFileSize) {
		this.latestClientAPKFileSize = latestClientAPKFileSize;
	}
	public String getLatestClientAPKURL() {
		return latestClientAPKURL;
	}
	public void setLatestClientAPKURL(String latestClientAPKURL) {
		this.latestClientAPKURL = latestClientAPKURL;
	}
}
