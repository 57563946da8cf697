/*
 * Runs upload tasks on a pool of two threads. Each task is recorded in a map keyed by its id, so
 * isUploading can look up its status. The two methods that touch the map are synchronized on the
 * manager. The status observer is only stored and handed back here.
 */
package com.raltatec.intalk.network.http.bigfile;

import android.content.Context;

import java.util.HashMap;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 大文件上传管理器：在后台线程池中执行上传任务，并按任务id（文件MD5）记录任务。
 */
public class BigFileUploadManager
{
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Entries are only added. A task added with an id already present replaces the earlier entry.
	 */
	private HashMap<String, BigFileUploadTask> tasks = new HashMap<String, BigFileUploadTask>();
	/** 文件上传状态改变时的全局观察者（参数为Object[]{文件名, 文件MD5, 文件完整路径}） */
	private Observer fileStatusChangedObserver = null;

	public BigFileUploadManager(Context context)
	{
	}

	/** 指定id（文件MD5）的任务是否正在上传 */
	public synchronized boolean isUploading(String id)
	{
		BigFileUploadTask t = tasks.get(id);
		return t != null && (t.getUploadStatus() == BigFileUploadTask.UPLOAD_STATUS_INIT
				|| t.getUploadStatus() == BigFileUploadTask.UPLOAD_STATUS_UPLOADING);
	}

	public synchronized void addUploadTask(BigFileUploadTask task)
	{
		tasks.put(task.getId(), task);
		// The task is registered before it is queued, so isUploading can find it as soon as
		// addUploadTask returns.
		executor.execute(task);
	}

	public Observer getFileStatusChangedObserver()
	{
		return fileStatusChangedObserver;
	}

	public void setFileStatusChangedObserver(Observer fileStatusChangedObserver)
	{
		this.fileStatusChangedObserver = fileStatusChangedObserver;
	}
}
