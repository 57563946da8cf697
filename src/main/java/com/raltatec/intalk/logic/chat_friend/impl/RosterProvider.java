/*
 * Holds the friend roster in one observable list and keeps it in step with the server.
 * refreshRosterSync and refreshRosterAsync fetch the list, resetRoster swaps its whole contents,
 * and putFriend, remove and offlineAll edit it in place. putFriend, resetRoster and offlineAll
 * notify observers through notifyChanged, while remove passes true to the list's own remove. Every
 * lookup goes through getIndex, a linear scan by uid, so if a uid appears twice the first match
 * wins.
 */
package com.raltatec.intalk.logic.chat_friend.impl;

import android.content.Context;

import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.http.async.RefreshRosterAsyncTask;
import com.raltatec.intalk.utils.ToolKits;

import java.util.ArrayList;

/**
 * 好友列表数据提供者。
 * <p>
 * 好友数据保存在ArrayListObservable中，数据变化时与之绑定的界面可自动刷新。
 */
public class RosterProvider
{
	/**
	 * Shared by every method. Its inner list is changed in place, so views bound to this same
	 * object see each change.
	 */
	private ArrayListObservable<FElementEntity> rosterData = new ArrayListObservable<FElementEntity>();

	public RosterProvider()
	{
	}

	/** 用新的好友列表替换现有数据 */
	private void resetRoster(ArrayList<FElementEntity> newDatas)
	{
		// Clearing and refilling the existing list, rather than assigning a new one, keeps the
		// object already handed out by getRosterData valid.
		rosterData.getDataList().clear();
		rosterData.getDataList().addAll(newDatas);
		notifyChanged();
	}

	private void notifyChanged()
	{
		// Sends an unknown update type with no item, which tells observers to reload the whole
		// list rather than one row.
		rosterData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<FElementEntity>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
	}

	/** 加入一个好友（已存在时替换原来的信息） */
	public void putFriend(FElementEntity ree)
	{
		// A known uid is replaced at its current position, and a new one is inserted at index 0,
		// so new friends appear at the top.
		int index = getIndex(ree.getUser_uid());
		if(index >= 0)
			rosterData.getDataList().set(index, ree);
		else
			rosterData.getDataList().add(0, ree);
		notifyChanged();
	}

	public boolean remove(int index)
	{
		// The range check runs first, so the -1 that getIndex returns for an unknown uid gives
		// false instead of an exception.
		return index >= 0 && index < size() && rosterData.remove(index, true) != null;
	}

	public boolean deleteFriend(String uid)
	{
		return remove(getIndex(uid));
	}

	public boolean isUserInRoster(String uid)
	{
		return getIndex(uid) >= 0;
	}

	public FElementEntity getFriendInfoByUid(String uid)
	{
		int index = getIndex(uid);
		return index >= 0 ? rosterData.get(index) : null;
	}

	/** IM通道中的用户id即好友的uid */
	public FElementEntity getFriendInfoByUserId(String userId)
	{
		return getFriendInfoByUid(userId);
	}

	public int getIndex(String uid)
	{
		ArrayList<FElementEntity> list = rosterData.getDataList();
		for(int i = 0; i < list.size(); i++)
		{
			// Compares each stored uid to the argument with equals, so a null argument matches
			// nothing and gives -1.
			if(list.get(i).getUser_uid().equals(uid))
				return i;
		}
		return -1;
	}

	public int size()
	{
		return rosterData.getDataList().size();
	}

	/** 在线好友数 */
	public int onlineCount()
	{
		int count = 0;
		for(FElementEntity ree : rosterData.getDataList())
		{
			if(ree.isOnline())
				count++;
		}
		return count;
	}

	/** 所有好友设为离线（与IM服务器断开时） */
	public void offlineAll()
	{
		for(FElementEntity ree : rosterData.getDataList())
		{
			if(ree.isOnline())
				ree.offline();
		}
		// Entries are changed in place, so one notification at the end covers all of them.
		notifyChanged();
	}

	/**
	 * 同步刷新好友列表（直接访问服务器，会阻塞当前线程）。
	 *
	 * @return true表示刷新成功
	 */
	public boolean refreshRosterSync(Context context)
	{
		// Blocks on the HTTP call. The roster is replaced only on success; on failure the old list
		// stays and no notification is sent.
		DataFromServer dfs = getRosterDatasFromServer(context);
		boolean sucess = dfs != null && dfs.isSuccess();
		if(sucess)
			resetRoster(HttpRestHelper.parseGetRosterFromServer((String)dfs.getReturnValue()));
		return sucess;
	}

	public void refreshRosterAsync(Context context)
	{
		// The task fetches in the background and passes the parsed list to postData, which
		// replaces the roster and notifies observers.
		new RefreshRosterAsyncTask(context){
			@Override
			protected void postData(ArrayList<FElementEntity> friendsList)
			{
				resetRoster(friendsList);
			}
		}.execute();
	}

	public ArrayListObservable<FElementEntity> getRosterData(Context context, boolean forceRefresh)
	{
		// With forceRefresh the caller waits for the server. The same observable is returned
		// either way, even when the refresh failed.
		if(forceRefresh)
			refreshRosterSync(context);
		return rosterData;
	}

	/** 同步方式从服务器取好友列表 */
	public static DataFromServer getRosterDatasFromServer(Context context)
	{
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(localUser == null)
		{
			// With no local user, an alert is shown and a default failed result is returned, so
			// refreshRosterSync reports false.
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}
		return HttpRestHelper.submitGetRosterToServer(localUser.getUser_uid());
	}
}
