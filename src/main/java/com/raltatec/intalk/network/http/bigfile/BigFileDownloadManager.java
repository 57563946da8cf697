/*
 * Downloads one file at a time over HTTP on an AsyncTask, resuming at a byte offset by appending
 * to the local file. startTask first cancels any running download, records the file's md5 and
 * name, then builds and runs a DownloadTask. The task's callbacks write the shared fileStatus and
 * forward each stage to the optional observer, tagged with the md5. pauseTask and cancelTask do
 * anything only while the status is FILE_DOWNLOADING. Both ask the task to stop, and they differ
 * in the status they leave and the observer callback they make.
 */
package com.raltatec.intalk.network.http.bigfile;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.raltatec.intalk.logic.chat_friend.sendfile.ReceivedFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 大文件下载管理器：同一时间只处理一个文件（断点续传，追加写入本地文件）。
 */
public class BigFileDownloadManager
{
	private static final String TAG = BigFileDownloadManager.class.getSimpleName();

	public enum FileStatus
	{
		FILE_COMPLETE, FILE_NOT_COMPLETE, FILE_DOWNLOADING, FILE_DOWNLOAD_PAUSE
	}

	private Context context;
	private BigFileDownloadObserver downloadObserver = null;
	private DownloadTask task = null;
	/**
	 * Starts as FILE_NOT_COMPLETE. It is written by the task's onPreExecute and onPostExecute and
	 * by pauseTask and cancelTask, and it is read by the status getters.
	 */
	private FileStatus fileStatus = FileStatus.FILE_NOT_COMPLETE;
	private String fileMd5;
	private String fileName;

	public BigFileDownloadManager(Context context)
	{
		this.context = context;
	}

	public void setDownloadObserver(BigFileDownloadObserver downloadObserver)
	{
		this.downloadObserver = downloadObserver;
	}

	/** 当前（或最近一次）处理的是否为该文件 */
	public boolean isCurrentFile(String md5)
	{
		// A null md5 gives false even while fileMd5 is still null.
		return md5 != null && md5.equals(fileMd5);
	}

	public FileStatus getFileStatus()
	{
		return fileStatus;
	}

	public boolean isDownloading()
	{
		return fileStatus == FileStatus.FILE_DOWNLOADING;
	}

	public boolean isPause()
	{
		return fileStatus == FileStatus.FILE_DOWNLOAD_PAUSE;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void printDebug()
	{
		Log.d(TAG, "【大文件下载】fileMd5=" + fileMd5 + ", fileName=" + fileName + ", fileStatus=" + fileStatus);
	}

	/**
	 * 开始（或继续）下载。
	 *
	 * @param skipLength 本地已下载的字节数（从此处续传）
	 */
	public void startTask(String md5, long skipLength, String fileDir, String fileName, long fileLength)
	{
		// The running task is stopped without an onCancel callback. The md5 and name fields are
		// then overwritten, so later callbacks and getters refer to the new file.
		cancelTask(false);
		this.fileMd5 = md5;
		this.fileName = fileName;
		this.task = new DownloadTask(md5, skipLength, new File(fileDir, fileName), fileLength);
		this.task.execute();
	}

	/** 暂停当前下载 */
	public void pauseTask()
	{
		if(task != null && isDownloading())
		{
			// cancel(false) does not interrupt the thread. The copy loop checks isCancelled
			// between reads, so the current read finishes first. A cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, and onCancelled is not overridden here, so the
			// status set below stays in place.
			task.cancel(false);
			fileStatus = FileStatus.FILE_DOWNLOAD_PAUSE;
			if(downloadObserver != null)
				downloadObserver.onPause(fileMd5);
		}
	}

	/** 取消当前下载 */
	public void cancelTask(boolean notifyObserver)
	{
		if(task != null && isDownloading())
		{
			task.cancel(false);
			fileStatus = FileStatus.FILE_NOT_COMPLETE;
			if(notifyObserver && downloadObserver != null)
				downloadObserver.onCancel(fileMd5);
		}
	}

	/**
	 * The result is the failure, if any. Null means the stream was read to its end or the copy
	 * loop was stopped by cancellation.
	 */
	private class DownloadTask extends AsyncTask<Object, Integer, Exception>
	{
		private String md5;
		private long skipLength;
		private File saveTo;
		private long fileLength;

		DownloadTask(String md5, long skipLength, File saveTo, long fileLength)
		{
			this.md5 = md5;
			this.skipLength = skipLength;
			this.saveTo = saveTo;
			this.fileLength = fileLength;
		}

		@Override
		protected void onPreExecute()
		{
			fileStatus = FileStatus.FILE_DOWNLOADING;
			if(downloadObserver != null)
				downloadObserver.onPreExecute(md5);
		}

		@Override
		protected Exception doInBackground(Object... params)
		{
			try
			{
				saveTo.getParentFile().mkdirs();
				// The URL is built from the md5 and the resume offset. Any status other than 200
				// is thrown and comes back through onPostExecute_onException.
				HttpURLConnection conn = (HttpURLConnection)new URL(ReceivedFileHelper.getBigFileDownloadURL(context, md5, skipLength)).openConnection();
				if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new Exception("HTTP " + conn.getResponseCode());
				InputStream in = conn.getInputStream();
				// With an offset above 0 the bytes already on disk are kept and new ones are
				// appended. With 0 the file is truncated and written from the start.
				FileOutputStream out = new FileOutputStream(saveTo, skipLength > 0);
				long done = skipLength;
				byte[] buf = new byte[8192];
				for(int n; !isCancelled() && (n = in.read(buf)) > 0; )
				{
					out.write(buf, 0, n);
					done += n;
					// The percentage counts the resumed bytes too. For example, skipLength 4000
					// and fileLength 10000 give done 5000 after 1000 new bytes, which reports 50.
					// A fileLength of 0 or less always reports 0.
					publishProgress((int)(fileLength > 0 ? 100 * done / fileLength : 0));
				}
				out.close();
				in.close();
				return null;
			}
			catch (Exception e)
			{
				Log.w(TAG, "【大文件下载】下载出错", e);
				return e;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			if(downloadObserver != null)
				downloadObserver.onProgressUpdate(md5, progress);
		}

		@Override
		protected void onPostExecute(Exception e)
		{
			if(e != null)
			{
				fileStatus = FileStatus.FILE_NOT_COMPLETE;
				if(downloadObserver != null)
					downloadObserver.onPostExecute_onException(md5, e);
			}
			else
			{
				// A shorter file stays FILE_NOT_COMPLETE: for example, 9000 bytes on disk against
				// a fileLength of 10000. The observer still gets onPostExecute_onSucess with the
				// path.
				fileStatus = saveTo.length() >= fileLength ? FileStatus.FILE_COMPLETE : FileStatus.FILE_NOT_COMPLETE;
				if(downloadObserver != null)
					downloadObserver.onPostExecute_onSucess(md5, saveTo.getAbsolutePath());
			}
		}
	}

	/**
	 * 下载过程的观察者（参数均带上下载管理器当前处理的文件MD5）。
	 */
	public static abstract class BigFileDownloadObserver
	{
		protected abstract void onPreExecute(String fileMd5InManager);

		protected abstract void onProgressUpdate(String fileMd5InManager, Integer... progress);

		protected abstract void onPostExecute_onException(String fileMd5InManager, Exception exception);

		protected abstract void onPostExecute_onSucess(String fileMd5InManager, String fileSavedPath);

		protected abstract void onCancel(String fileMd5InManager);

		protected abstract void onPause(String fileMd5InManager);
	}
}
