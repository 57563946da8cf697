/*
 * Plays one video whose path comes from the "path" Intent extra. Playback starts while the views
 * are built, and the single button replays it from the start. onPause pauses the video. Nothing is
 * loaded from a server: loading on create is turned off and queryData returns null.
 */
package com.raltatec.intalk.smallvd;

import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.eva.android.DataLoadableActivity;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;

/**
 * 小视频播放界面（Intent参数"path"为本地路径或网络地址）。
 */
public class VideoPlayerActivity2 extends DataLoadableActivity
{
	private VideoView videoView;

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_video_titleBar;
		setContentView(R.layout.intalk_video);
		setTitle(R.string.general_smvideo_desc);
		setLoadDataOnCreate(false);
		videoView = (VideoView)findViewById(R.id.intalk_video_videoView);
		((Button)findViewById(R.id.intalk_video_oprBtn)).setText(R.string.intalk_video_replay);
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}

	@Override
	protected void initListeners()
	{
		findViewById(R.id.intalk_video_oprBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Seeking to 0 before start replays from the beginning, whether playback has ended
				// or is still running.
				videoView.seekTo(0);
				videoView.start();
			}
		});
	}

	@Override
	protected void onPause()
	{
		videoView.pause();
		super.onPause();
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}
}
