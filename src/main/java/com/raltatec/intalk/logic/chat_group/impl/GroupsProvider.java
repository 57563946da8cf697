/*
 * Holds the local list of groups in an observable list that a list view can bind to, and keeps it
 * in step with the server. Entries are looked up by linear search on group id, and the add,
 * replace and remove methods change that one shared list. Refreshing fetches the groups from the
 * server, either blocking or through an async task, and merges the result with putGroups. The
 * static helpers resolve the local user's ownership and nicknames through the application's IM
 * client manager.
 */
package com.raltatec.intalk.logic.chat_group.impl;

import android.content.Context;

import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.http.async.RefreshGroupsAsyncTask;
import com.raltatec.intalk.utils.ToolKits;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;

/**
 * 群聊功能业务数据提供者类。
 * <p>
 * 本类中用到的群组数据列表：使用ArrayListObservable来保存（此ListObservable的本质是一
 * 个ArrayList，只是加了Observable功能而已）。好处是：ListView里的数据与这里的数据绑定后，一旦
 * 数据有改变，整个UI界面即可自动刷新；其它特性与原始的ArrayList一模一样。
 * </p>
 */
public class GroupsProvider
{
	private static final String TAG = GroupsProvider.class.getSimpleName();
	
	/**
	 * Created in the constructor and never reassigned, so the null checks below are never true for
	 * an instance. The object returned by getGroupsListData is this same list.
	 */
	private ArrayListObservable<GroupEntity> groupsListData = null;
	
	public GroupsProvider()
	{
		groupsListData = new ArrayListObservable<GroupEntity>();
	}
	

	/**
	 * 更新一个对像的信息（也就是将新对像的信息由newGe中来，数据的ID由newGe.getG_id()中来），如果本地
	 * 数据结构中没有这条数据将不会更新. 
	 * 
	 * @param newGe 一个新的对像，用来取数据并更新到本数据结构中
	 */
	public void updateGroup(GroupEntity newGe)
	{
		if(newGe != null)
		{
 			// The existing object is updated in place rather than replaced, so any view or caller
 			// holding that reference sees the new values.
 			GroupEntity oldGe = getGroupInfoByGid(newGe.getG_id());
			if(oldGe != null)
			{
				// 更新原始对像里的信息
				oldGe.update(newGe);
			}
		}
	}
	
	/**
	 * If the gid is already present, the old entity is replaced by the new one at the same index.
	 */
	public void putGroup(int index, GroupEntity group)
	{
		// An existing gid keeps its position and the index argument is ignored. For example, with
		// [A, B, C], putGroup(0, B2) where B2 has B's gid removes index 1 and inserts at 1, giving
		// [A, B2, C]. The remove call notifies observers, and the add follows it.
		if(isUserInGroupList(group.getG_id()))
		{
			int oldIndex = getIndex(group.getG_id());
			groupsListData.remove(oldIndex, true);
			groupsListData.add(oldIndex, group);
		}
		else
			groupsListData.add(index, group);
	}
	
	public void putGroup(GroupEntity group)
	{
		// New groups go to the top of the list.
		putGroup(0, group);
	}
	
	public void putGroups(ArrayList<GroupEntity> newDatas)
	{
		// The list is added with false as the second argument. Afterwards exactly one add-type
		// notification carrying the last element is sent, and only when the list is not empty.
		groupsListData.putDataList(newDatas, false);//添加数据
		if(groupsListData.getDataList().size() > 0)
		{
			GroupEntity lastObj = groupsListData.get(groupsListData.getDataList().size()-1);
			ArrayListObservable.UpdateDataToObserver<GroupEntity> uto = new ArrayListObservable.UpdateDataToObserver<GroupEntity>(ArrayListObservable.UpdateTypeToObserver.add, lastObj);
			groupsListData.notifyObservers(uto);
		}
	}
	
	public boolean remove(int index)
	{
		return remove(index, true);
	}
	
	public boolean remove(int index, boolean notifyObserver)
	{
		// Short-circuits on an invalid index, so an unknown gid (getIndex gives -1) returns false
		// and leaves the list untouched.
		return checkIndexValid(index) && groupsListData.remove(index, notifyObserver) != null;
	}
	
	public boolean remove(String gid)
	{
		return remove(gid, true);
	}
	
	public boolean remove(String gid, boolean notifyObserver)
	{
		return remove(getIndex(gid), notifyObserver);
	}
	
	/**
	 * 判断当前用户是否在群列表中.
	 * 
	 * @param gid 群ID
	 * @return true表示Group里有本用户，否则没有
	 */
	public boolean isUserInGroupList(String gid)
	{
		if(groupsListData != null)
		{
			for(GroupEntity ree : groupsListData.getDataList())
			{
				if(ree.getG_id().equals(gid))
				{
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * 获得指定群的群信息.
	 * 
	 * @param gid 群ID
	 * @return 返回的GroupEntity信息为null时，表示本地没有当前群的信息
	 */
	public GroupEntity getGroupInfoByGid(String gid)
	{
		if(groupsListData != null)
		{
			for(GroupEntity ree : groupsListData.getDataList())
			{
				if(ree.getG_id().equals(gid))
				{
					return ree;
				}
			}
		}

		return null;
	}
	
	public int getIndex(String gid)
	{
		// Returns the first matching position, or -1 when no entry has this gid.
		int index = -1;
		
		if(groupsListData != null)
		{
			for(int i = 0; i < groupsListData.getDataList().size(); i++)
			{
				GroupEntity ree = groupsListData.get(i);
				if(ree.getG_id().equals(gid))
				{
					index = i;
					break;
				}
			}
		}

		return index;
	}
	
	public int getIndex(GroupEntity group)
	{
		return getIndex(group.getG_id());
	}
	
	public boolean checkIndexValid(int index)
	{
		// Valid indexes are 0 to size-1, so no index is valid while the list is empty.
		return index >= 0 && index <= groupsListData.getDataList().size()-1;
	}
	
	public int size()
	{
		return groupsListData.getDataList().size();
	}
	
	/**
	 * 同步方式执行群信息列表刷新动作（本方法里是直接从远程服务器上拉取数据，
	 * 所以直接调此方法会阻塞当前线程，请注意合理应用）.
	 * 
	 * @param context 当某个操作以此方法为基本动作时，可能程序已不在前台，所以
	 * 最好大家传入一个application context，否则可能的操作里需要进行UI弹出动
	 * 作时就会异常（因为非前台Activity里的context弹出UI是不允许的）。
	 * @return true表示刷新成功，否则刷新失败
	 */
	public boolean refreshGroupsListSync(final Context context)
	{
		boolean sucess;
		// Blocks on the HTTP call. A null or failed result makes the method return false and
		// leaves the list unchanged.
		DataFromServer dfs = getGroupsListFromServer(context);
		if(dfs != null && dfs.isSuccess())
			sucess = true;
		else
			sucess = false;

		if(sucess)
			putGroups(HttpRestHelper.parseGetGroupsListFromServer((String)dfs.getReturnValue()));

		return sucess;
	}
	
	/**
	 * 异步方式执行群信息列表刷新动作.
	 * 
	 * @param context context 当某个操作以此方法为基本动作时，可能程序已不在前台，所以
	 * 最好大家传入一个application context，否则可能的操作里需要进行UI弹出动
	 * 作时就会异常（因为非前台Activity里的context弹出UI是不允许的）。
	 */
	public void refreshGroupsListAsync(final Context context)
	{
		// postData receives the parsed list from the task and merges it with the same putGroups
		// path as the sync refresh.
		new RefreshGroupsAsyncTask(context){
			@Override
			protected void postData(ArrayList<GroupEntity> newDatas)
			{
				putGroups(newDatas);
			}
		}.execute();
	}
	
	public ArrayListObservable<GroupEntity> getGroupsListData(Context activity, boolean forceRefresh)
	{
		// The refresh result is not checked, so the caller gets the current list whether or not
		// the fetch succeeded.
		if(forceRefresh)
			refreshGroupsListSync(activity);
		
		return groupsListData;
	}
	
	/**
	 * 获得一个默认的表示"世界频道"的实体对象.
	 * 
	 * @return 世界频道实体
	 */
	public static GroupEntity getDefaultWordChatEntity()
	{
		// A new entity is built on every call and is not added to the list.
		GroupEntity ge = new GroupEntity();
		ge.setG_id("-1");
		ge.setG_name(MyApplication.getInstance2().getString(R.string.GroupProvider_world_pd));
		
		return ge;
	}
	
	/**
	 * 用同步方法去服务器上取群信息列表数据.
	 * 
	 * @return 返回操作结果回执
	 */
	public static DataFromServer getGroupsListFromServer(Context context)
	{
		DataFromServer dfs;
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		// With no local user, an error alert is shown and a default failed result is returned, so
		// refreshGroupsListSync reports false.
		if(localUser == null)
		{
			ToolKits.fetalErrorAlert(context);
			dfs = DataFromServer.createDefaultFailed();
		}
		else
		{
			dfs = HttpRestHelper.submitGetGroupsListFromServer(localUser.getUser_uid());
		}
		
		return dfs;
	}
	
	/**
	 * 判断本地用户是否是此群的群主.
	 * 
	 * @param ownerUid 群主（或创建者）的用户ID
	 * @return true表示本地用户就是群主（或创建者），否则不是
	 */
	public static boolean isGroupOwner(String ownerUid)
	{
		boolean isOwner = false;

		// Any exception along the chain, such as a null local user, leaves the result false.
		try
		{
			isOwner = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid().equals(ownerUid);
		}
		catch(Exception e)
		{}
		
		return isOwner;
	}
	
	
	public static String getMyNickNameInGroup(Context context, String nickname_ingroup)
	{
		String title = "";
		// An in-group nickname that is empty under CommonUtils.isStringEmpty(…, true) falls back
		// to the local user's nickname. If there is no local user, the result is "".
		if(CommonUtils.isStringEmpty(nickname_ingroup, true))
		{
			FElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if(localUserInfo != null)
				title = localUserInfo.getNickname();
		}
		else
			title = nickname_ingroup;
		
		return title;
	}
	
	public static String getMickNameInGroup(String nickName, String nickname_ingroup)
	{
		String mickNameInGroup = null;
		// Same fallback rule as getMyNickNameInGroup, but with the given nickName, which is
		// returned as is (null included).
		if(CommonUtils.isStringEmpty(nickname_ingroup, true))
			mickNameInGroup = nickName;
		else
			mickNameInGroup = nickname_ingroup;
		
		return mickNameInGroup;
	}
	
	
}
