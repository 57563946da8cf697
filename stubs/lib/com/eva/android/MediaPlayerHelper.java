// Stand-in for the eva framework's MediaPlayerHelper, written from its callers.
package com.eva.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/** 播放应用内的raw音频资源（提示音等）. */
public class MediaPlayerHelper
{
	private static MediaPlayerHelper instance = null;
	private final Context context;

	private MediaPlayerHelper(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static synchronized MediaPlayerHelper getInstance(Context context)
	{
		if(instance == null)
			instance = new MediaPlayerHelper(context);
		return instance;
	}

	/** 创建已准备好的播放器（由调用者负责start/stop/release），失败时返回null. */
	public MediaPlayer createMediaPlayer(int rawResId)
	{
		return MediaPlayer.create(context, rawResId);
	}

	/** 播放一次，播放完成后自动释放. */
	public void play(int rawResId)
	{
		MediaPlayer mp = createMediaPlayer(rawResId);
		if(mp == null)
		{
			Log.w(MediaPlayerHelper.class.getSimpleName(), "无法播放音频资源：" + rawResId);
			return;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer p)
			{
				p.release();
			}
		});
		mp.start();
	}
}
