/*
 * Pressing the button runs doRecord. It copies the file held in the static deviceVideo into the
 * picture-saving directory under a timestamp name ending in .mp4. It then saves a JPEG thumbnail
 * beside the copy and finishes with RESULT_CODE and two extras. startSmVideoRecorder sets up the
 * application's small-video support and opens this screen for a result with REQUEST_CODE. Any
 * failure shows a warning toast and leaves the screen open.
 */
package com.raltatec.intalk.smallvd.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.eva.android.BitmapHelper;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 小视频录制界面。摄像头是设备：本界面的"录制"取设备提供的视频文件（见{@link #deviceVideo}，
 * 测试可设置），存入小视频目录并生成首帧截图，以结果码7001返回"video_uri"和"video_screenshot_name"。
 */
public class SmVideoRecorderAct extends DataLoadableActivity
{
	public static final int REQUEST_CODE = 7000;
	public static final int RESULT_CODE = 7001;
	/** 设备录制出的视频（为null表示录制失败） */
	public static File deviceVideo = null;

	public static void startSmVideoRecorder(Activity activity)
	{
		MyApplication.getInstance(activity).initSmallVideo();
		activity.startActivityForResult(new Intent(activity, SmVideoRecorderAct.class), REQUEST_CODE);
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_video_titleBar;
		setContentView(R.layout.intalk_video);
		setTitle(R.string.intalk_more_smvideo);
		setLoadDataOnCreate(false);
		((Button)findViewById(R.id.intalk_video_oprBtn)).setText(R.string.intalk_video_record);
	}

	@Override
	protected void initListeners()
	{
		findViewById(R.id.intalk_video_oprBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doRecord();
			}
		});
	}

	private void doRecord()
	{
		try
		{
			// One millisecond timestamp names both files. For example, the name "12345" gives
			// "12345.mp4" and "12345.jpg" in the same directory.
			String name = String.valueOf(System.currentTimeMillis());
			File dir = new File(SendImageHelper.getSendPicSavedDir(this));
			dir.mkdirs();
			File video = new File(dir, name + ".mp4");
			// If deviceVideo is null, the FileInputStream constructor throws a
			// NullPointerException. The catch below handles it, and no result is set.
			InputStream in = new FileInputStream(deviceVideo);
			FileOutputStream out = new FileOutputStream(video);
			byte[] buf = new byte[8192];
			for(int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			out.close();
			in.close();
			// When no frame can be taken from the video, a black 320 by 240 bitmap is used
			// instead, so a screenshot file is still written.
			Bitmap shot = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
			if(shot == null)
			{
				shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
				shot.eraseColor(Color.BLACK);
			}
			BitmapHelper.saveBitmapToFile(shot, 80, new File(dir, name + ".jpg"));
			// The caller receives the video's absolute path but only the screenshot's file name.
			// The screenshot lies in the same directory as the video.
			setResult(RESULT_CODE, new Intent().putExtra("video_uri", video.getAbsolutePath()).putExtra("video_screenshot_name", name + ".jpg"));
			finish();
		}
		catch (Exception e)
		{
			WidgetUtils.showToast(this, getString(R.string.general_faild), WidgetUtils.ToastType.WARN);
		}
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
