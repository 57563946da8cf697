// Stand-in for the eva framework's VoiceRecorder2, written from its callers.
package com.eva.android.widget;

import android.content.Context;

import com.eva.android.VoiceRecorder;

/** 聊天发送语音用的录音器，行为同 {@link VoiceRecorder}（数据源为 VoiceRecorder.microphoneSource）. */
public abstract class VoiceRecorder2 extends VoiceRecorder
{
	public VoiceRecorder2(Context context)
	{
		super(context);
	}
}
