// Stand-in for the MobileIMSDK-style IM client's AutoReLoginDaemon (re-login after the link closed), written from its callers.
package com.quavinex.net.openmob.mobileimsdk.android.core;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;

import java.util.Timer;
import java.util.TimerTask;

public class AutoReLoginDaemon
{
	/** 重登陆尝试间隔 */
	public static final long AUTO_RE_LOGIN_INTERVAL = 3000;
	/** 当前是第几次重连（界面显示用，连上后由界面复位为1） */
	public static int RECONECT_TIME = 1;
	/** 最近一次重连发送登陆包的结果码 */
	public static int RECONECT_CODE = 0;

	private static final AutoReLoginDaemon instance = new AutoReLoginDaemon();

	private Timer timer = null;

	public static AutoReLoginDaemon getInstance()
	{
		return instance;
	}

	public synchronized void start()
	{
		if (timer != null)
			return;
		timer = new Timer("IM-auto-relogin", true);
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				ClientCoreSDK core = ClientCoreSDK.getInstance();
				if (core.isLoginHasInit() && !core.isConnectedToServer())
				{
					RECONECT_CODE = LocalUDPDataSender.getInstance(null).sendLogin(core.getCurrentLoginUserId(), core.getCurrentLoginToken());
					RECONECT_TIME++;
				}
			}
		}, AUTO_RE_LOGIN_INTERVAL, AUTO_RE_LOGIN_INTERVAL);
	}

	public synchronized void stop()
	{
		if (timer != null)
			timer.cancel();
		timer = null;
	}
}
