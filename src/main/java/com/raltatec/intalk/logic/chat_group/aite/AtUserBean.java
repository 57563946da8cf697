/*
 * Pairs a group member's id with the name shown after @ in the input box.
 */
package com.raltatec.intalk.logic.chat_group.aite;

/**
 * 群聊消息中被@的用户。
 */
public class AtUserBean
{
	public String userId;
	public String userName;

	public AtUserBean(String userId, String userName)
	{
		this.userId = userId;
		this.userName = userName;
	}
}
