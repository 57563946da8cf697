/*
 * Fetches one group's details in the background, then syncs the local group-list cache. If the
 * current user is no longer a member, the group is removed from the cache; if they are, the cached
 * entry is updated and, unless onlySearch is set, the group chat settings screen opens. A dialog
 * is shown whenever membership is not confirmed: a null result, a parse failure, or
 * non-membership.
 */
package com.raltatec.intalk.network.http.async;

import android.app.Activity;
import android.util.Log;

import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.telbelix.chat.chatsetting.ChatSettingAct;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

/**
 * 查询群信息（Async异步模式）。
 */
public class QueryGroupInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	private static final String TAG = QueryGroupInfo.class.getSimpleName();
	private String gid = null;
	private String myUserId = null;
	/**
	 * message_burn and isBanned are not sent to the server; they are only forwarded to
	 * ChatSettingAct.startOfGroup.
	 */
	private Integer message_burn = 0;
	private boolean onlySearch = false;
	private boolean isBanned = false;


	/**
	 * With onlySearch true, only the cache is refreshed and no settings screen is opened.
	 */
	public QueryGroupInfo(Activity context, boolean onlySearch)
	{
		super(context, context.getString(R.string.general_loading));
		this.onlySearch = onlySearch;
	}

	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		// Argument order: String gid, String user id, Integer burn setting, Boolean banned flag.
		gid = (String)parems[0];
		myUserId = (String)parems[1];
		message_burn = (Integer) parems[2];
		isBanned = (Boolean) parems[3];

		return HttpRestHelper.submitGetGroupInfoToServer(gid, myUserId);
	}

	@Override
	protected void onPostExecuteImpl(Object jsonOfResult){
		// Stays true unless the parsed group confirms membership.
		boolean needAlert = true;

		if(jsonOfResult != null)
		{
			GroupEntity groupInfo = HttpRestHelper.parseGetGroupInfoFromServer((String) jsonOfResult);
			if(groupInfo != null){
				boolean imIsInThisGroup = groupInfo.myselfIsInGroup();
				if(!imIsInThisGroup){
					// Non-membership still triggers the alert below, after the stale cache entry
					// is removed.
					Log.i(TAG, "【查询群信息】gid=" + gid + ", myUserId=" + myUserId
							+ " 【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");

					// 群列表缓存先删除
					MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().remove(groupInfo.getG_id());
				}
				else{
					Log.i(TAG, "【查询群信息】gid=" + gid + ", myUserId=" + myUserId
							+ " 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");

					needAlert = false;

					// 群列表缓存先更新
					MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().updateGroup(groupInfo);
					if(!onlySearch)
						ChatSettingAct.startOfGroup(context, groupInfo,message_burn,isBanned);
				}
			}
		}
		try {
		// Skips the dialog once the activity is destroyed; the surrounding catch silently drops
		// any exception raised while showing it.
		if (needAlert && context !=null && !((Activity)context).isDestroyed()) {
			new AlertDialog.Builder(context).setTitle(R.string.general_tip)
					.setMessage(MyApplication.getInstance(context).getString(R.string.QueryFriendInfo_string1))
					.setNegativeButton(R.string.general_ok, null).show();
		}}catch (Exception e){}
	}
}
