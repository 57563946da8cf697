// Stand-in for the eva framework's VoicePlayer, written from its callers.
package com.eva.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.Observer;

/**
 * 用 {@link MediaPlayer} 播放语音文件（本地路径或URL），同一时间只播放一个.
 * 播放完成时先通知构造时给的观察者，再通知 {@link #setOnCompletionObserver(Observer)} 设置的观察者.
 */
public class VoicePlayer
{
	private final boolean useSpeaker;
	private final Observer obsAfterCompletion;
	private Observer onCompletionObserver = null;
	private MediaPlayer mediaPlayer = null;

	public VoicePlayer(Context context, Observer obsAfterCompletion)
	{
		this(context, true, obsAfterCompletion);
	}

	/** @param useSpeaker true用扬声器（音乐流）播放，false用听筒（通话流） */
	public VoicePlayer(Context context, boolean useSpeaker, Observer obsAfterCompletion)
	{
		this.useSpeaker = useSpeaker;
		this.obsAfterCompletion = obsAfterCompletion;
	}

	public void setOnCompletionObserver(Observer onCompletionObserver)
	{
		this.onCompletionObserver = onCompletionObserver;
	}

	/** 停止正在播放的语音并播放新的，出错时抛出异常. */
	public void play(String pathOrUrl) throws Exception
	{
		stop();
		final MediaPlayer mp = new MediaPlayer();
		mediaPlayer = mp;
		mp.setAudioStreamType(useSpeaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer p)
			{
				if(mediaPlayer == p)
					stop();
				if(obsAfterCompletion != null)
					obsAfterCompletion.update(null, null);
				if(onCompletionObserver != null)
					onCompletionObserver.update(null, null);
			}
		});
		try
		{
			mp.setDataSource(pathOrUrl);
			mp.prepare();
			mp.start();
		}
		catch (Exception e)
		{
			stop();
			throw e;
		}
	}

	public void stop()
	{
		if(mediaPlayer != null)
		{
			MediaPlayer mp = mediaPlayer;
			mediaPlayer = null;
			if(mp.isPlaying())
				mp.stop();
			mp.release();
		}
	}

	public void release()
	{
		stop();
	}
}
