/*
 * Fetches friend requests that other users sent while this user was offline and turns them into
 * one merged alarm. doInBackground delegates to the static queryOfflineBeAddFriendsReq, which
 * callers can also invoke directly. onPostExecute parses the returned JSON and, if there is at
 * least one request, passes the first entry and the total count to the alarms provider.
 */
package com.raltatec.intalk.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.ToolKits;

import java.util.ArrayList;

//============================================================================
// 查询离线好友请求（即发生在本人下线后其它人添加本人为好友的变化本人后续所得知）的Async异步模式。
//============================================================================
public class QueryOfflineBeAddFriendsReqAsync extends AsyncTask<String, Integer, DataFromServer>
{
	private Context context = null;

	public QueryOfflineBeAddFriendsReqAsync(Context pContext)
	{
		this.context = pContext;
	}

	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		return queryOfflineBeAddFriendsReq(context);
	}

	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		// A failed or missing response is only logged, and no alarm is created.
		if(dfs == null || !dfs.isSuccess())
			Log.e(QueryOfflineBeAddFriendsReqAsync.class.getSimpleName(), "离线好友请求从服务端获取失败.");
		else{
			ArrayList<FElementEntity> srcFriendsReq = HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String) dfs.getReturnValue());
			if(srcFriendsReq != null && srcFriendsReq.size() > 0){
				Log.d(QueryOfflineBeAddFriendsReqAsync.class.getSimpleName(), "离线好友请求读取成功，共有请求数："+srcFriendsReq.size());

				// Only the first entry and the count reach the alarm. For example, four requests
				// produce one merged alarm showing the first request and the number 4.
				FElementEntity latestRee = srcFriendsReq.get(0);
				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
						.addAddFriendReqMergeAlarm(latestRee, srcFriendsReq.size(), true, false);
			}
		}
	}

	/**
	 * Without a logged-in local user, this raises the fatal-error alert and returns a default
	 * failed result without contacting the server, so onPostExecute just logs the failure.
	 */
	public static DataFromServer queryOfflineBeAddFriendsReq(Context context){
		DataFromServer dfs;

		// 前提条件检查
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null){
			ToolKits.fetalErrorAlert(context);
			dfs = DataFromServer.createDefaultFailed();
		}
		else{
			dfs = HttpRestHelper.submitGetOfflineAddFriendsReqToServer(
					MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
		}

		return dfs;
	}
}
