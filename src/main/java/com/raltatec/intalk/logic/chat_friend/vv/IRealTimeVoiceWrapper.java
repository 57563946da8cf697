package com.raltatec.intalk.logic.chat_friend.vv;

import android.view.ViewGroup;

/**
 * Controls a single real-time voice session with one friend; stop asks first, while stopNoConfirm
 * ends the session at once.
 */
public interface IRealTimeVoiceWrapper
{
	/**
	 * 启动实时音频.
	 * 
	 * @param mReceive
	 * @param friendUid
	 * @param anychat_user_id
	 */
	public void start(boolean mReceive, String friendUid, int anychat_user_id);
	/**
	 * 终止实时音频.
	 * 
	 * @param needSendCloseAction 如果true则发送close至通讯对端,否则不发送任何通知.
	 */
	public void stop(final boolean needSendCloseAction);
	
	/**
	 * 不需要提示用户是否真的退出chatting，直接终止实时音频chatting.
	 * 
	 * @param needSendCloseAction
	 */
	public void stopNoConfirm(final boolean needSendCloseAction);
	/**
	 * 是否正在进行实时音频会话中.
	 * 
	 * @return
	 */
	public boolean isTalking();
	/**
	 * Returns the operation bar that start shows on success and stopImpl hides; callers may read
	 * it to check or place the bar.
	 */
	public ViewGroup getLayoutOfRealTimeVoiceOpr();
}
