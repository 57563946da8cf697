// Stand-in for the MobileIMSDK-style IM client's keep-alive daemon (heartbeat and link-close detection).
package com.quavinex.net.openmob.mobileimsdk.android.core;

import android.util.Log;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;

import java.util.Timer;
import java.util.TimerTask;

public class KeepAliveDaemon
{
	private static final String TAG = KeepAliveDaemon.class.getSimpleName();
	/** 心跳间隔 */
	public static final long KEEP_ALIVE_INTERVAL = 3000;
	/** 超过此时长未收到服务端任何数据即判定连接已断开 */
	public static final long NETWORK_CONNECTION_TIME_OUT = 10000;

	private static final KeepAliveDaemon instance = new KeepAliveDaemon();

	private Timer timer = null;
	private volatile long lastReceived = 0;

	public static KeepAliveDaemon getInstance()
	{
		return instance;
	}

	public synchronized void start()
	{
		stop();
		lastReceived = System.currentTimeMillis();
		timer = new Timer("IM-keep-alive", true);
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (System.currentTimeMillis() - lastReceived > NETWORK_CONNECTION_TIME_OUT)
					linkLost();
				else
					LocalUDPDataSender.getInstance(null).sendKeepAlive();
			}
		}, KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL);
	}

	public synchronized void stop()
	{
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	void updateReceived()
	{
		lastReceived = System.currentTimeMillis();
	}

	/** 连接断开：通知上层，关闭socket并启动自动重登陆 */
	synchronized void linkLost()
	{
		final ClientCoreSDK core = ClientCoreSDK.getInstance();
		if (!core.isConnectedToServer())
			return;
		Log.w(TAG, "与IM服务器的连接已断开！");
		stop();
		core.setConnectedToServer(false);
		LocalUDPDataSender.getInstance(null).closeSocket();
		core.runOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				if (core.getChatBaseEvent() != null)
					core.getChatBaseEvent().onLinkCloseMessage(-1);
			}
		});
		AutoReLoginDaemon.getInstance().start();
	}
}
