package com.renvovan.rainbowchat.im.dto;

import java.io.Serializable;

/**
 * 服务器发来的群名称被修改通知.
 */
public class CMDBody4GroupNameChangedNotification implements Serializable {
	/**
	 * Names the renamed group.
	 */
	private String gid;
	/**
	 * The group's new name. notificationContent is separate display text and need not match it.
	 */
	private String nnewGroupName;
	/** 要显示给群员的通知文本 */
	private String notificationContent;

	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getNnewGroupName() {
		return nnewGroupName;
	}
	public void setNnewGroupName(String nnewGroupName) {
		this.nnewGroupName = nnewGroupName;
	}
	public String getNotificationContent() {
		return notificationContent;
	}
	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}
}
