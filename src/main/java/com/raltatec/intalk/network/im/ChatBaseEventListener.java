/*
 * Receives connection events from the IM SDK through the ChatBaseEvent callbacks and passes them
 * on to up to three observers registered through the setters; any of them may be null and is then
 * skipped. A successful login (code 0) starts background refreshes of the friend list and group
 * list and queries for offline chat messages and friend requests. A closed link marks every roster
 * entry offline. The login-result observer is cleared after its first success notice, so it must
 * be set again before each login it should hear about.
 */
package com.raltatec.intalk.network.im;

import android.content.Context;
import android.util.Log;

import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.vv.VideoActivityNew;
import com.raltatec.intalk.network.http.async.QueryOfflineBeAddFriendsReqAsync;
import com.raltatec.intalk.network.http.async.QueryOfflineChatMsgAsync;
import com.quavinex.net.openmob.mobileimsdk.android.event.ChatBaseEvent;

import java.text.MessageFormat;
import java.util.Observer;

/**
 * 与聊天后台服务器网络通信相关事件的回调等处理实现类.
 */
public class ChatBaseEventListener implements ChatBaseEvent
{
	/** debug输出时用的 */
	private static final String TAG = ChatBaseEventListener.class.getSimpleName();
	
	/**
	 * Used to reach the application singleton, to read string resources and to show toasts.
	 */
	private Context context = null;
	
	/** 登陆反馈情况通知者：主要用于登录界面收到登陆结果时 */
	private Observer loginOkForLaunchObserver = null;
	
	/** 视频聊天全局网络连接断开观察者：通常用于视频聊天过程中网络连接被断开时 */
	private VideoActivityNew.BaseEventForVideoChatObserver baseEventForVideoChatObserver = null;

	/** 仅用于通知主界面（如：聊天界面的连接状态等变动）通用网络连接断开观察者 */
	private Observer networkStatusObserver = null;

	/**
	 * 默认构造方法.
	 * 
	 * @param context
	 */
	public ChatBaseEventListener(Context context)
	{
		this.context = context;
	}

	/**
	 * The general status observer gets null arguments and only learns that something changed; only
	 * the video observer receives the error code.
	 */
	@Override
	public void onLinkCloseMessage(int dwErrorCode)
	{
		Log.e(TAG, "服务器连接已断开，error：" + dwErrorCode);

		// notify ui
		if (this.networkStatusObserver != null)
			this.networkStatusObserver.update(null, null);
		// Runs after the general observer, and before the roster is set offline.
		if (this.baseEventForVideoChatObserver != null)
		{
			this.baseEventForVideoChatObserver
					.onChatLinkCloseMessage_atVideoChatting(dwErrorCode);
		}
		// 联系人列表中的所有人全部设为离线状态
		MyApplication.getInstance(context).getIMClientManager()
				.getRosterProvider().offlineAll();
	}

	/**
	 * A code of 0 is treated as success and anything else as failure; both observers further down
	 * are notified in either case.
	 */
	@Override
	public void onLoginMessage(int dwErrorCode)
	{
		// 登陆成功
		if (dwErrorCode == 0)
		{
			Log.i(TAG, "连接IM服务器成功！服务端响应码=" + dwErrorCode);
			// 通知登陆结果观察者（只通知一次）
			if (this.loginOkForLaunchObserver != null)
			{
				// The observer gets the result code (always 0 here) as the update argument.
				this.loginOkForLaunchObserver.update(null, dwErrorCode);
				// Clearing the field makes this a one-shot notice, so a later automatic re-login
				// does not notify the login screen again.
				this.loginOkForLaunchObserver = null;
			}
			// 连接成功后的一些自动操作
			this.afterLinkSucess();
		}
		// 登陆失败
		else
		{
			// The failure code is passed as argument {0} to the localized message pattern.
			String appendError = MessageFormat
					.format(context.getResources().getString(
							R.string.login_failure_by_code),
							dwErrorCode);
			WidgetUtils.showToast(context, appendError, WidgetUtils.ToastType.ERROR);
			Log.e(TAG, "与IM服务器连接失败，错误代码：" + dwErrorCode);
		}

		// notify ui
		if (this.networkStatusObserver != null)
			this.networkStatusObserver.update(null, null);
		// The video observer gets the raw code, so it can tell a success (0) from a failure after
		// a reconnect.
		if (this.baseEventForVideoChatObserver != null)
		{
			this.baseEventForVideoChatObserver
					.onChatLoginMessage_atVideoChatting(dwErrorCode);
		}
	}
	
	/**
	 * 连接成功后立即执行的一些动作。
	 */
	private void afterLinkSucess()
	{
		// 从服务端刷新本地好友列表数据
		MyApplication.getInstance(context)
				.getIMClientManager()
				.getRosterProvider()
				.refreshRosterAsync(context);
		//加载群组列表:群聊使用
		MyApplication.getInstance(context).getIMClientManager()
				.getGroupsProvider().refreshGroupsListAsync(context);
		
		// 连接成功后，异步查询离线聊天消息
		(new QueryOfflineChatMsgAsync(context)).execute();
		// 连接成功后，异步查询离线时收到的好友请求
		(new QueryOfflineBeAddFriendsReqAsync(context)).execute();
	}
	
	/**
	 * 发起、登陆后的“登陆情况通知”观察者：一般用于登陆界面收到登陆结果时。
	 * 
	 * @return the loginOkForLaunchObserver
	 */
	public Observer getLoginOkForLaunchObserver()
	{
		return loginOkForLaunchObserver;
	}

	/**
	 * 发起、登陆后的“登陆情况通知”观察者：一般用于登陆界面收到登陆结果时。
	 * 
	 * @param loginOkForLaunchObserver
	 *            the loginOkForLaunchObserver to set
	 */
	public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver)
	{
		// This is the only way to re-arm the notice, because onLoginMessage sets the field back to
		// null after the first successful login.
		this.loginOkForLaunchObserver = loginOkForLaunchObserver;
	}
	
	/**
	 * 获得“全局网络连接断开时通知”观察者：本观察者主要用于视频聊天过程中观察。
	 * 
	 * @return
	 */
	public VideoActivityNew.BaseEventForVideoChatObserver getBaseEventForVideoChatObserver()
	{
		return this.baseEventForVideoChatObserver;
	}

	/**
	 * 设置“全局网络连接断开时通知”观察者：本观察者主要用于视频聊天过程中观察。
	 * 
	 * @param baseEventForVideoChatObserver
	 */
	public void setBaseEventForVideoChatObserver(
			VideoActivityNew.BaseEventForVideoChatObserver baseEventForVideoChatObserver)
	{
		this.baseEventForVideoChatObserver = baseEventForVideoChatObserver;
	}
	
	/**
	 * 获得“仅用于刷新主界面（如：聊天界面的连接状态等）”通用网络连接断开观察者。
	 * 
	 * @return
	 */
	public Observer getNetworkStatusObserver()
	{
		return networkStatusObserver;
	}

	/**
	 * 设置“仅用于刷新主界面（如：聊天界面的连接状态等）”通用网络连接断开观察者。
	 * 
	 * @param networkStatusObserver
	 */
	public void setNetworkStatusObserver(Observer networkStatusObserver)
	{
		this.networkStatusObserver = networkStatusObserver;
	}
}
