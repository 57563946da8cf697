/*
 * Callbacks for login results and closed links, each given an error code.
 */
package com.quavinex.net.openmob.mobileimsdk.android.event;

/**
 * 系统通知级别的消息通知接口定义，包括逻辑服务器连接、账号登录等事件。
 */
public interface ChatBaseEvent
{
	public void onLoginMessage(int dwErrorCode);
	public void onLinkCloseMessage(int dwErrorCode);
}
