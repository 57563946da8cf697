// Stand-in for the MobileIMSDK-style IM client's core (login state, event listeners, main-thread delivery), written from its callers.
package com.quavinex.net.openmob.mobileimsdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavinex.net.openmob.mobileimsdk.android.core.AutoReLoginDaemon;
import com.quavinex.net.openmob.mobileimsdk.android.core.KeepAliveDaemon;
import com.quavinex.net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import com.quavinex.net.openmob.mobileimsdk.android.core.QoS4SendDaemon;
import com.quavinex.net.openmob.mobileimsdk.android.event.ChatBaseEvent;
import com.quavinex.net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import com.quavinex.net.openmob.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK
{
	public static boolean DEBUG = true;
	/** IM服务器地址，由应用在init前设置 */
	public static String serverIP = null;
	public static int serverPort = 0;

	private static ClientCoreSDK instance = null;

	private Context context = null;
	private Handler mainHandler = null;
	private volatile boolean loginHasInit = false;
	private volatile boolean connectedToServer = false;
	private volatile String currentLoginUserId = null;
	private volatile String currentLoginToken = null;

	private ChatBaseEvent chatBaseEvent = null;
	private ChatTransDataEvent chatTransDataEvent = null;
	private MessageQoSEvent messageQoSEvent = null;

	public static synchronized ClientCoreSDK getInstance()
	{
		if (instance == null)
			instance = new ClientCoreSDK();
		return instance;
	}

	public synchronized void init(Context context)
	{
		// Only the application context and a main-thread Handler are set up here; the real SDK's
		// init also registers a receiver for network connectivity changes, which this stub lacks.
		if (this.context == null)
		{
			this.context = context.getApplicationContext();
			this.mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	/** 停止所有后台线程、关闭socket并清除登陆状态（事件监听保留，可再次登陆） */
	public void release()
	{
		AutoReLoginDaemon.getInstance().stop();
		KeepAliveDaemon.getInstance().stop();
		QoS4SendDaemon.getInstance().stop();
		LocalUDPDataSender.getInstance(context).closeSocket();
		loginHasInit = false;
		connectedToServer = false;
		currentLoginUserId = null;
		currentLoginToken = null;
	}

	/** 事件一律在主线程回调 */
	public void runOnMain(Runnable r)
	{
		mainHandler.post(r);
	}

	public boolean isLoginHasInit() { return loginHasInit; }
	public void setLoginHasInit(boolean loginHasInit) { this.loginHasInit = loginHasInit; }
	public boolean isConnectedToServer() { return connectedToServer; }
	public void setConnectedToServer(boolean connectedToServer) { this.connectedToServer = connectedToServer; }
	public String getCurrentLoginUserId() { return currentLoginUserId; }
	public void setCurrentLoginUserId(String currentLoginUserId) { this.currentLoginUserId = currentLoginUserId; }
	public String getCurrentLoginToken() { return currentLoginToken; }
	public void setCurrentLoginToken(String currentLoginToken) { this.currentLoginToken = currentLoginToken; }
	public ChatBaseEvent getChatBaseEvent() { return chatBaseEvent; }
	public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) { this.chatBaseEvent = chatBaseEvent; }
	public ChatTransDataEvent getChatTransDataEvent() { return chatTransDataEvent; }
	public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) { this.chatTransDataEvent = chatTransDataEvent; }
	public MessageQoSEvent getMessageQoSEvent() { return messageQoSEvent; }
	public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) { this.messageQoSEvent = messageQoSEvent; }
}
