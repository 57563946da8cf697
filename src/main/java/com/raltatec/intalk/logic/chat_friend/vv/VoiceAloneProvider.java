/*
 * Base for voice-only calls. Subclasses call init to borrow the audio controller from
 * VVP2PProvider, then audioStart, and finally release to stop audio and drop the reference.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;

import com.vc.core.VcController;

/**
 * 纯语音（无视频）实时通话的音频控制基类，供聊天界面中的实时语音使用。
 */
public class VoiceAloneProvider
{
	protected Activity parentActivity;
	/** 音频控制器（init()后有效） */
	protected VcController myController = null;

	public VoiceAloneProvider(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
	}

	/** 取得音频控制器 */
	protected void init()
	{
		myController = VVP2PProvider.getInstance(parentActivity).getVcController();
	}

	/** 开始音频（麦克风和声音），成功返回true */
	protected boolean audioStart()
	{
		// Returns false if init has not run or if startAudio fails.
		return myController != null && myController.startAudio();
	}

	/** 停止音频并释放控制器 */
	protected void release()
	{
		if(myController != null)
			myController.stopAudio();
		// Clearing the field makes later audioStart calls return false until init runs again.
		myController = null;
	}
}
