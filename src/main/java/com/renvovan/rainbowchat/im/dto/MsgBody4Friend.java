package com.renvovan.rainbowchat.im.dto;

/**
 * 好友聊天消息体.
 */
public class MsgBody4Friend extends MsgBodyRoot {
	public static MsgBody4Friend constructFriendChatMsgBody(String srcUid, String friendUid, String msg, int msgType) {
		// The cast holds because set returns this, which is a MsgBody4Friend.
		return (MsgBody4Friend) new MsgBody4Friend().set(msgType, srcUid, friendUid, msg);
	}
}
