package com.renvovan.rainbowchat.im.dto;

/**
 * 临时聊天（陌生人）消息体.
 */
public class MsgBody4Guest extends MsgBodyRoot {
	/**
	 * The sender's nickname, taken from srcNickName.
	 */
	private String nickName;
	private String userAvatarFileName;

	public static MsgBody4Guest constructGuestChatMsgBody(int msgType, String srcUid, String srcNickName, String friendUid, String msg) {
		MsgBody4Guest b = new MsgBody4Guest();
		// userAvatarFileName is not set here and stays null until setUserAvatarFileName is called.
		b.set(msgType, srcUid, friendUid, msg);
		b.nickName = srcNickName;
		return b;
	}

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserAvatarFileName() {
		return userAvatarFileName;
	}
	public void setUserAvatarFileName(String userAvatarFileName) {
		this.userAvatarFileName = userAvatarFileName;
	}
}
