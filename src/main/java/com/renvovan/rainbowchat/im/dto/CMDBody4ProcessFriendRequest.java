package com.renvovan.rainbowchat.im.dto;

import java.io.Serializable;

/**
 * B处理（同意/拒绝）A的加好友请求的指令体.
 */
public class CMDBody4ProcessFriendRequest implements Serializable {
	/**
	 * The local* fields describe B, the user handling the request.
	 */
	private String localUserUid;
	private String localUserMail;
	private String localUserNickName;
	/**
	 * The src* fields describe A, the user who sent the original request.
	 */
	private String srcUserUid;
	private String srcUserMail;

	public String getLocalUserUid() {
		return localUserUid;
	}
	public void setLocalUserUid(String localUserUid) {
		this.localUserUid = localUserUid;
	}
	public String getLocalUserMail() {
		return localUserMail;
	}
	public void setLocalUserMail(String localUserMail) {
		this.localUserMail = localUserMail;
	}
	public String getLocalUserNickName() {
		return localUserNickName;
	}
	public void setLocalUserNickName(String localUserNickName) {
		this.localUserNickName = localUserNickName;
	}
	public String getSrcUserUid() {
		return srcUserUid;
	}
	public void setSrcUserUid(String srcUserUid) {
		this.srcUserUid = srcUserUid;
	}
	public String getSrcUserMail() {
		return srcUserMail;
	}
	public void setSrcUserMail(String srcUserMail) {
		this.srcUserMail = srcUserMail;
	}
}
