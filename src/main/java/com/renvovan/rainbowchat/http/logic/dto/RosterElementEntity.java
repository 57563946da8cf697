package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;
import java.util.Observer;

/**
 * 用户信息（好友列表元素、登录用户信息、查询到的用户）.
 */
public class RosterElementEntity implements Serializable {
	private static final int LIVE_STATUS_ONLINE = 1;
	private static final int LIVE_STATUS_OFFLINE = 0;
	/** 好友上下线时被通知的观察者（data为该好友） */
	private static Observer liveStatusChangeObs = null;

	protected String user_uid;
	protected String user_mail;
	protected String nickname;
	/** 性别："1"男，其它女 */
	protected String user_sex;
	protected String userAvatarFileName;
	protected String whatsUp;
	protected String userDesc;
	protected String maxFriend;
	protected String token;
	/** 好友请求时的附言等扩展信息 */
	protected String ex1;
	/**
	 * Every entity starts offline until online() is called.
	 */
	protected int liveStatus = LIVE_STATUS_OFFLINE;

	public boolean isMan() {
		// Null or any value other than "1" counts as female.
		return "1".equals(user_sex);
	}
	public boolean isOnline() {
		return liveStatus == LIVE_STATUS_ONLINE;
	}
	public static void setLiveStatusChangeObs(Observer obs) {
		liveStatusChangeObs = obs;
	}
	public void online() {
		setLiveStatusAndNotify(LIVE_STATUS_ONLINE);
	}
	public void offline() {
		setLiveStatusAndNotify(LIVE_STATUS_OFFLINE);
	}
	private void setLiveStatusAndNotify(int status) {
		// The status is stored before notifying, so the observer already sees the new value. It is
		// notified even when the status did not change.
		liveStatus = status;
		if (liveStatusChangeObs != null)
			liveStatusChangeObs.update(null, this);
	}
	public String getUser_uid() {
		return user_uid;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
	public String getUser_mail() {
		return user_mail;
	}
	public void setUser_mail(String user_mail) {
		this.user_mail = user_mail;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getUserAvatarFileName() {
		return userAvatarFileName;
	}
	public void setUserAvatarFileName(String userAvatarFileName) {
		this.userAvatarFileName = userAvatarFileName;
	}
	public String getWhatsUp() {
		return whatsUp;
	}
	public void setWhatsUp(String whatsUp) {
		this.whatsUp = whatsUp;
	}
	public String getUserDesc() {
		return userDesc;
	}
	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}
	public String getMaxFriend() {
		return maxFriend;
	}
	public void setMaxFriend(String maxFriend) {
		this.maxFriend = maxFriend;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getEx1() {
		return ex1;
	}
	public void setEx1(String ex1) {
		this.ex1 = ex1;
	}
	public int getLiveStatus() {
		return liveStatus;
	}
	/**
	 * Changes the status without notifying the observer. Use online or offline when listeners must
	 * hear of it.
	 */
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}
}
