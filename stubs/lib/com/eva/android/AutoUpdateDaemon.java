// Stand-in for the eva framework's AutoUpdateDaemon, written from its callers.
package com.eva.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.eva.android.widget.WidgetUtils;

import java.io.File;

/** 下载新版APK（显示下载进度），完成后启动安装. */
public class AutoUpdateDaemon
{
	private final Activity activity;
	private final int versionCode;
	private final long fileSize;
	private final String apkURL;

	public AutoUpdateDaemon(Activity activity, int versionCode, long fileSize, String apkURL)
	{
		this.activity = activity;
		this.versionCode = versionCode;
		this.fileSize = fileSize;
		this.apkURL = apkURL;
	}

	public void doUpdate() throws Exception
	{
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		final ProgressDialog pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载新版本(" + versionCode + ", " + (fileSize / 1024) + "KB)...");
		pd.setCancelable(false);
		pd.show();
		new HttpFileDownloadHelper.DownloadAsyncRoot(activity, apkURL, new File(dir, "update").getAbsolutePath())
		{
			@Override
			protected void onProgressUpdate(Integer... progress)
			{
				pd.setProgress(progress[0]);
			}

			@Override
			protected void onPostExecute_onSucess(String fileSavedPath)
			{
				pd.dismiss();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(fileSavedPath)), "application/vnd.android.package-archive");
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);
			}

			@Override
			protected void onPostExecute_onException(Exception exception)
			{
				pd.dismiss();
				Log.w(AutoUpdateDaemon.class.getSimpleName(), exception);
				WidgetUtils.showToast(activity, "新版本下载失败：" + exception.getMessage(), WidgetUtils.ToastType.ERROR);
			}
		}.execute();
	}
}
