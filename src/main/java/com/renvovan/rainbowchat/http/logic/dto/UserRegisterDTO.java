package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * 注册提交的用户数据（注册成功后由服务端返回的uid填入user_uid）.
 */
public class UserRegisterDTO implements Serializable {
	/**
	 * Null on submit. Set from the uid the server returns after a successful registration.
	 */
	private String user_uid;
	private String user_mail;
	/**
	 * Stored exactly as it was set.
	 */
	private String user_psw;
	private String nickname;
	/**
	 * Text like the other fields. No value check is made here.
	 */
	private String user_sex;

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
	public String getUser_psw() {
		return user_psw;
	}
	public void setUser_psw(String user_psw) {
		this.user_psw = user_psw;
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
}
