package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 离线消息记录（chat_type: 2群聊，其它为一对一）.
 */
public class OfflineMsgDTO implements Serializable {
	private String user_uid;
	private String nickName;
	private String friend_user_uid;
	private String group_id;
	private String group_name;
	/**
	 * Text compared against "2" for group chat. Every other value means a one-to-one chat.
	 */
	private String chat_type;
	private int msg_type;
	private String msg_content;
	/** 消息时间（java时间戳毫秒数） */
	private String history_time2;

	/**
	 * 把时间戳（毫秒数字符串）按本机时区格式化，无法解析时原样返回.
	 */
	public static String convertTimstampToDefaultTimeZone(String timestamp, String pattern) {
		// A new SimpleDateFormat on every call, so no formatter instance is shared between
		// threads.
		try {
			// Example: "0" with "yyyy-MM-dd" gives 1970-01-01 in UTC, but 1969-12-31 in zones west
			// of UTC.
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timestamp)));
		} catch (Exception e) {
			// A non-numeric or null timestamp, or a bad pattern, lands here. The input is returned
			// unchanged, null included.
			return timestamp;
		}
	}

	public String getUser_uid() {
		return user_uid;
	}
	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getFriend_user_uid() {
		return friend_user_uid;
	}
	public void setFriend_user_uid(String friend_user_uid) {
		this.friend_user_uid = friend_user_uid;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getChat_type() {
		return chat_type;
	}
	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}
	public int getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public String getHistory_time2() {
		return history_time2;
	}
	public void setHistory_time2(String history_time2) {
		this.history_time2 = history_time2;
	}
}
