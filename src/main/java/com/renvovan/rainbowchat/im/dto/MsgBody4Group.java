package com.renvovan.rainbowchat.im.dto;

/**
 * 群聊消息体（t为群id，nickName为发送者在群中的昵称）.
 */
public class MsgBody4Group extends MsgBodyRoot {
	/** 群系统通知的消息类型 */
	private static final int TYPE_SYSTEM = 90;

	private String nickName;

	public static MsgBody4Group constructGroupChatMsgBody(int msgType, String srcUid, String nickName, String toGid, String msg) {
		MsgBody4Group b = new MsgBody4Group();
		b.set(msgType, srcUid, toGid, msg);
		// Set after set(), since the base setter does not know about nickName.
		b.nickName = nickName;
		return b;
	}

	/** 本地生成的群系统通知（发送者为系统"0"）. */
	public static MsgBody4Group constructGroupSystenMsgBody(String gid, String systemInfo) {
		// The system sender is "0" and nickName stays null. The type is TYPE_SYSTEM, 90.
		return constructGroupChatMsgBody(TYPE_SYSTEM, "0", null, gid, systemInfo);
	}

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
