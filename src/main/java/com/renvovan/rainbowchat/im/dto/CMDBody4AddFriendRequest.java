package com.renvovan.rainbowchat.im.dto;

import java.io.Serializable;

/**
 * 加好友请求指令体（A发给服务器）.
 */
public class CMDBody4AddFriendRequest implements Serializable {
	/**
	 * localUserUid is the sender, A. friendUserUid is the user being asked.
	 */
	private String localUserUid;
	private String friendUserUid;
	/**
	 * Free text sent with the request. It may be null.
	 */
	private String desc;

	public String getLocalUserUid() {
		return localUserUid;
	}
	public void setLocalUserUid(String localUserUid) {
		this.localUserUid = localUserUid;
	}
	public String getFriendUserUid() {
		return friendUserUid;
	}
	public void setFriendUserUid(String friendUserUid) {
		this.friendUserUid = friendUserUid;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
