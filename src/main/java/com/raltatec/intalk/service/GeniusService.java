/*
 * A bound service that gives each client a LocalBinder. Its getService returns this very instance,
 * so a client in the same process can call the service directly.
 */
package com.raltatec.intalk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 主界面绑定的后台服务（使应用在后台时保持运行，以便继续接收IM消息）。
 */
public class GeniusService extends Service
{
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public class LocalBinder extends Binder
	{
		public GeniusService getService()
		{
			return GeniusService.this;
		}
	}
}
