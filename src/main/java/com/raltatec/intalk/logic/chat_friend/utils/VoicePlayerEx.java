/*
 * Voice player that passes the base VoicePlayer constructors an observer whose update plays the
 * voice-stopped tone. Because it goes through PromtHelper.voiceStopedPromt, that tone still obeys
 * the message-tone preference.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.content.Context;

import com.eva.android.VoicePlayer;

import java.util.Observable;
import java.util.Observer;

/**
 * 在播放完成后播放提示音.
 */
public class VoicePlayerEx extends VoicePlayer
{

	public VoicePlayerEx(Context context)
	{
		super(context, createObsAfterCompletion(context));
	}

	public VoicePlayerEx(Context context, boolean _useSpeeker)
	{
		super(context, _useSpeeker, createObsAfterCompletion(context));
	}

	/**
	 * Static so the constructors can build the observer before super runs; it captures the context
	 * for later use.
	 */
	private static Observer createObsAfterCompletion(final Context context)
	{
		return new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				PromtHelper.voiceStopedPromt(context);
			}
		};
	}
}
