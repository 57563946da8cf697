/*
 * Plays short notification sounds for chat events and starts looping call ringtones. Each void
 * method checks the app's message-tone preference and, only when it is on, plays one raw audio
 * resource through the MediaPlayerHelper instance obtained for the given context. The two calling
 * methods skip that preference check and return a started, looping MediaPlayer to the caller. The
 * class holds no state of its own, so methods can be called in any order.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.eva.android.MediaPlayerHelper;
import com.raltatec.intalk.R;
import com.raltatec.intalk.utils.PreferencesToolkits;

public class PromtHelper
{
	/**
	 * 积分提示音
	 * 
	 * @param context
	 */
	public static void toJifenPromt(final Context context)
	{
		// When the message-tone preference is off, the method returns without touching the player;
		// every void method in this class uses this same gate.
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_tojifen);
		}
	}

	/**
	 * 开始录制语音提示音
	 * 
	 * @param context
	 */
	public static void voiceRecordingPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_recording);
		}
	}

	/**
	 * 语音消息已发送提示音
	 * 
	 * @param context
	 */
	public static void voiceSendPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_send);
		}
	}

	/**
	 * 语音播放结束提示音
	 * 
	 * @see VoicePlayerEx
	 * @param context
	 */
	public static void voiceStopedPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_stoped);
		}
	}

	/**
	 * 新朋友添加成功提示音
	 * 
	 * @param context
	 */
	public static void newFriendAddSucessPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_new_friend_add_sucess);
		}
	}

	/**
	 * 通知铃声
	 * 
	 * @param context
	 */
	public static void tixintPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_prompt);
		}
	}

	/**
	 * 消息提醒铃声
	 * 
	 * @param context
	 */
	public static void messagePromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_msg);
		}
	}

	/**
	 * 播放结束的铃声
	 * 
	 * @param context
	 */
	public static void playendPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_playend);
		}
	}

	/**
	 * 视频语音请求 - 呼叫中（循环播放，不受提示音设置影响）
	 * 
	 * @param context
	 * @return
	 */
	public static MediaPlayer callingPromt(final Context context)
	{
		// createMediaPlayer is used instead of play so the caller receives a handle to the player;
		// this sound plays even when the message-tone preference is off.
		MediaPlayer mp = MediaPlayerHelper.getInstance(context).createMediaPlayer(R.raw.audio_calling);
		// With looping on, the sound never ends by itself, and this class keeps no reference to
		// the player, so the caller must stop it through the returned MediaPlayer.
		mp.setLooping(true);
		mp.start();
		return mp;
	}
	/**
	 * 视频语音呼叫铃声（循环播放，不受提示音设置影响）
	 * @param context
	 * @return
	 */
	public static MediaPlayer calling2Promt(final Context context)
	{
		// Same pattern as callingPromt with a different ringtone resource; the caller again owns
		// stopping the returned player.
		MediaPlayer mp = MediaPlayerHelper.getInstance(context).createMediaPlayer(R.raw.audio_calling2);
		mp.setLooping(true);
		mp.start();
		return mp;
	}

	/**
	 * 急促 敦哆哆敦哆类声音
	 * 
	 * @param context
	 */
	public static void rapidDidongdidongdiPromt(final Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_rapid_didongdidongdi);
		}
	}
}
