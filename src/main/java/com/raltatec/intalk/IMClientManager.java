/*
 * Central per-application IM state. The constructor points the core SDK at the configured server,
 * initializes it and installs the base-event, data-transfer and QoS listeners, then creates fresh
 * data providers. It also holds the logged-in user, which friend, temp or group chat or video
 * screen is in front, and the groups where the user was mentioned. Logout sends the UDP logout in
 * the background, then recreates the providers on the main thread. Per-group do-not-disturb flags
 * live in default shared preferences, keyed by user and group.
 */
package com.raltatec.intalk;

import android.content.Context;
import android.os.AsyncTask;

import com.common.entity.FElementEntity;
import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.quavinex.net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.impl.MessagesProvider;
import com.raltatec.intalk.logic.chat_friend.impl.RosterProvider;
import com.raltatec.intalk.logic.chat_friend.vv.IVideoActivity;
import com.raltatec.intalk.logic.chat_group.impl.GroupsMessagesProvider;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.network.im.ChatBaseEventListener;
import com.raltatec.intalk.network.im.ChatTransDataEventListener;
import com.raltatec.intalk.network.im.MessageQoSListener;
import com.raltatec.intalk.utils.PreferencesToolkits;

import java.util.HashMap;
import java.util.Observer;

/**
 * IM客户端管理器：初始化IM核心SDK并注册事件监听，持有本地用户信息、各数据提供者及当前聊天界面状态.
 */
public class IMClientManager
{
	/** 消息免打扰群的存储key前缀（后接uid和gid） */
	private static final String SHARED_PREFERENCES_KEY_MDR$GROUP = "__mdr_group__";

	/**
	 * Used for SDK init and for the shared preferences that hold do-not-disturb flags.
	 */
	private Context context = null;

	/** 本地已登陆用户信息 */
	private FElementEntity localUserInfo = null;

	/**
	 * Kept so that other code can reach the listeners through getters, as the call helper does for
	 * the transfer listener's voice-chat observer.
	 */
	private ChatBaseEventListener baseEventListener = null;
	private ChatTransDataEventListener transDataListener = null;

	/**
	 * Null until initAlarmsProvider or getAlarmsProvider creates it; resetProviders sets it back
	 * to null.
	 */
	private AlarmsProvider alarmsProvider = null;
	private RosterProvider rosterProvider = null;
	private MessagesProvider messagesProvider = null;
	private GroupsMessagesProvider groupsMessagesProvider = null;
	private GroupsProvider groupsProvider = null;

	/** 当前正在前台聊天的好友uid、临时聊天uid、群id（没有时为null） */
	private String currentFrontChattingUserUID = null;
	private String currentFrontTempChattingUserUID = null;
	private String currentFrontGroupChattingGroupID = null;
	/** 当前正在进行的音视频聊天界面 */
	private IVideoActivity currentVideoChattingActivity = null;

	/** 有人@了我的群（key为gid） */
	private HashMap<String, String> atGid = new HashMap<String, String>();

	public IMClientManager(Context context)
	{
		this.context = context;
		initMobileIMSDK();
		resetProviders();
	}

	/** 设置IM服务器地址、初始化核心SDK并注册三个事件监听 */
	private void initMobileIMSDK()
	{
		// Server address and port are set before init so that the SDK connects there.
		ClientCoreSDK.serverIP = MyApplication.IM_SERVER_IP;
		ClientCoreSDK.serverPort = MyApplication.IM_SERVER_PORT;
		ClientCoreSDK.getInstance().init(context);

		// The base and transfer listeners are kept for their getters; the QoS listener is not held
		// here.
		baseEventListener = new ChatBaseEventListener(context);
		transDataListener = new ChatTransDataEventListener(context);
		ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
		ClientCoreSDK.getInstance().setChatTransDataEvent(transDataListener);
		ClientCoreSDK.getInstance().setMessageQoSEvent(new MessageQoSListener(context));
	}

	/** 清除上一个用户的内存数据（首页消息列表由AlarmsActivity通过initAlarmsProvider重建） */
	private void resetProviders()
	{
		// The message-list provider is dropped rather than recreated, so it is rebuilt from the
		// next user's saved file on next use.
		alarmsProvider = null;
		rosterProvider = new RosterProvider();
		messagesProvider = new MessagesProvider();
		groupsMessagesProvider = new GroupsMessagesProvider();
		groupsProvider = new GroupsProvider();
		// The same map is cleared, not replaced, so a reference obtained from getAtGid stays valid
		// and becomes empty.
		atGid.clear();
	}

	/**
	 * 注销IM服务器（异步），完成后清除内存数据并通知观察者.
	 */
	public static void doLogoutIMServer(final Context context, final Observer obsAfterLogout)
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				// The logout is sent off the main thread; its int result is handed to the
				// observer.
				return LocalUDPDataSender.getInstance(context).sendLoginout();
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				// Runs on the main thread after the send, whatever the result code; localUserInfo
				// and the front-chat fields are left as they are.
				MyApplication.getInstance(context).getIMClientManager().resetProviders();
				if (obsAfterLogout != null)
					obsAfterLogout.update(null, code);
			}
		}.execute();
	}

	/** 有本地用户时才创建首页消息提供者 */
	public void initAlarmsProvider()
	{
		// Unlike getAlarmsProvider, this creates the provider without calling loadDatasOnce.
		if (localUserInfo != null && alarmsProvider == null)
			alarmsProvider = new AlarmsProvider();
	}

	public FElementEntity getLocalUserInfo()
	{
		return localUserInfo;
	}

	public void setLocalUserInfo(FElementEntity localUserInfo)
	{
		this.localUserInfo = localUserInfo;
	}

	public ChatBaseEventListener getBaseEventListener()
	{
		return baseEventListener;
	}

	public ChatTransDataEventListener getTransDataListener()
	{
		return transDataListener;
	}

	/** 登录后即可用（消息可能先于首页到达）：首次取用时建立并恢复本地保存的列表 */
	public AlarmsProvider getAlarmsProvider()
	{
		// Returns null while no local user is set.
		if (alarmsProvider == null && localUserInfo != null)
		{
			alarmsProvider = new AlarmsProvider();
			alarmsProvider.loadDatasOnce();
		}
		return alarmsProvider;
	}

	public RosterProvider getRosterProvider()
	{
		return rosterProvider;
	}

	public MessagesProvider getMessagesProvider()
	{
		return messagesProvider;
	}

	public GroupsMessagesProvider getGroupsMessagesProvider()
	{
		return groupsMessagesProvider;
	}

	public GroupsProvider getGroupsProvider()
	{
		return groupsProvider;
	}

	public String getCurrentFrontChattingUserUID()
	{
		return currentFrontChattingUserUID;
	}

	public void setCurrentFrontChattingUserUID(String currentFrontChattingUserUID)
	{
		this.currentFrontChattingUserUID = currentFrontChattingUserUID;
	}

	public String getCurrentFrontTempChattingUserUID()
	{
		return currentFrontTempChattingUserUID;
	}

	public void setCurrentFrontTempChattingUserUID(String currentFrontTempChattingUserUID)
	{
		this.currentFrontTempChattingUserUID = currentFrontTempChattingUserUID;
	}

	public String getCurrentFrontGroupChattingGroupID()
	{
		return currentFrontGroupChattingGroupID;
	}

	public void setCurrentFrontGroupChattingGroupID(String currentFrontGroupChattingGroupID)
	{
		this.currentFrontGroupChattingGroupID = currentFrontGroupChattingGroupID;
	}

	public IVideoActivity getCurrentVideoChattingActivity()
	{
		return currentVideoChattingActivity;
	}

	public void setCurrentVideoChattingActivity(IVideoActivity currentVideoChattingActivity)
	{
		this.currentVideoChattingActivity = currentVideoChattingActivity;
	}

	public HashMap<String, String> getAtGid()
	{
		return atGid;
	}

	public boolean isAtGroup(String gid)
	{
		// Only the presence of the key counts; its value is not read.
		return atGid.containsKey(gid);
	}

	/** 本地用户是否对该群设置了消息免打扰 */
	public boolean isMDRGroup(String gid)
	{
		// Example: user 100 and group 7 read key __mdr_group__100_7; a missing key or no local
		// user gives false.
		return localUserInfo != null && PreferencesToolkits.getAppDefaultSharedPreferences(context, false)
				.getBoolean(SHARED_PREFERENCES_KEY_MDR$GROUP + localUserInfo.getUser_uid() + "_" + gid, false);
	}

	/**
	 * The uid is passed in, so a flag can be written for any user, while isMDRGroup reads only the
	 * local user's flags.
	 */
	public void addMDRGroup(String uid, String gid)
	{
		setMDRGroup(uid, gid, true);
	}

	public void removeMDRGroup(String uid, String gid)
	{
		setMDRGroup(uid, gid, false);
	}

	private void setMDRGroup(String uid, String gid, boolean mdr)
	{
		// commit writes synchronously, so an isMDRGroup call right after sees the new value.
		PreferencesToolkits.getAppDefaultSharedPreferences(context, true).edit()
				.putBoolean(SHARED_PREFERENCES_KEY_MDR$GROUP + uid + "_" + gid, mdr).commit();
	}
}
