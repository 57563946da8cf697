package com.quavinex.net.openmob.mobileimsdk.android.event;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Callbacks for message delivery guarantees: lost messages and receiver acknowledgements.
 */
public interface MessageQoSEvent
{
	/**
	 * 当有消息发送失败时的回调定义。
	 * 
	 * @param p 丢失的消息列表
	 */
	public void messagesLost(ArrayList<Protocal> p);
	
	/**
	 * 指定的messageId如果已收到接收方应答，就会回调本方法。
	 * 
	 * @param messageId 消息指纹
	 */
	public void messagesBeReceived(String messageId);
}
