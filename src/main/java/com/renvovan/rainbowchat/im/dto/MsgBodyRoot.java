package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 聊天消息体（经IM以JSON发送）：ty消息类型，f发送者uid，t接收者uid或群id，m消息内容.
 */
public class MsgBodyRoot implements Serializable {
	private int ty;
	private String f;
	private String t;
	private String m;

	/** 解析对方发来的消息体JSON，解析失败返回null. */
	public static MsgBodyRoot parseFromSender(String json) {
		try {
			// Parses only into the base type, so subclass fields such as nickName are dropped from
			// the result.
			return new Gson().fromJson(json, MsgBodyRoot.class);
		} catch (Exception e) {
			// Malformed JSON returns null instead of throwing, so callers must check for null.
			return null;
		}
	}

	protected MsgBodyRoot set(int ty, String f, String t, String m) {
		this.ty = ty;
		this.f = f;
		this.t = t;
		this.m = m;
		// Returns this so subclass factories can cast or chain the call.
		return this;
	}

	public int getTy() {
		return ty;
	}
	public void setTy(int ty) {
		this.ty = ty;
	}
	public String getF() {
		return f;
	}
	public void setF(String f) {
		this.f = f;
	}
	public String getT() {
		return t;
	}
	public void setT(String t) {
		this.t = t;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
}
