/*
 * Loads the user's group list from the server on a worker thread. On success it passes the parsed
 * GroupEntity list to the subclass's postData on the UI thread. A null or failed result is only
 * logged, and postData is not called.
 */
package com.raltatec.intalk.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;

public abstract class RefreshGroupsAsyncTask extends AsyncTask<String, Integer, DataFromServer>
{
	private static final String TAG = RefreshRosterAsyncTask.class.getSimpleName();
	private Context context = null;
	
	public RefreshGroupsAsyncTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected DataFromServer doInBackground(String... parems) {
		// GroupsProvider performs the request using the context held by this task.
		return GroupsProvider.getGroupsListFromServer(this.context);
	}

	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		if (dfs != null && dfs.isSuccess())
		{
			// 将服务端返回的json字符串解析成群组对象列表
			ArrayList<GroupEntity> newRosterList = HttpRestHelper.parseGetGroupsListFromServer((String)dfs.getReturnValue());
			// The list goes to postData exactly as the parser returned it, and the count is logged
			// afterwards.
			postData(newRosterList);
			Log.d(TAG, "群组列表读取成功，共有群组数："+newRosterList.size());
		}
		else
		{
			Log.e(TAG, "群组列表从服务端获取失败.");
		}
	}

	/**
	 * 提交更新 UI 的后续操作。
	 */
	protected abstract void postData(ArrayList<GroupEntity> newRosterList);
}
