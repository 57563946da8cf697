// Stand-in for the MobileIMSDK-style IM client's QoS send daemon (resends unacknowledged messages, then reports them lost).
package com.quavinex.net.openmob.mobileimsdk.android.core;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class QoS4SendDaemon
{
	/** 检查间隔 */
	public static final long CHECK_INTERVAL = 1000;
	/** 发出后超过此时长仍无应答即重传 */
	public static final long RESEND_AFTER = 3000;
	/** 最多重传次数，之后判定为丢包 */
	public static final int MAX_RESEND = 2;

	private static final QoS4SendDaemon instance = new QoS4SendDaemon();

	/** 待应答消息，key为指纹 */
	private final Map<String, Sent> sent = new ConcurrentHashMap<String, Sent>();
	private Timer timer = null;

	public static QoS4SendDaemon getInstance()
	{
		return instance;
	}

	synchronized void put(Protocal p)
	{
		sent.put(p.getFp(), new Sent(p));
		if (timer != null)
			return;
		timer = new Timer("IM-QoS-send", true);
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				check();
			}
		}, CHECK_INTERVAL, CHECK_INTERVAL);
	}

	boolean remove(String fp)
	{
		return fp != null && sent.remove(fp) != null;
	}

	public synchronized void stop()
	{
		if (timer != null)
			timer.cancel();
		timer = null;
		sent.clear();
	}

	private void check()
	{
		long now = System.currentTimeMillis();
		final ArrayList<Protocal> lost = new ArrayList<Protocal>();
		for (Iterator<Sent> it = sent.values().iterator(); it.hasNext(); )
		{
			Sent e = it.next();
			if (now - e.time < RESEND_AFTER)
				continue;
			if (e.resends >= MAX_RESEND)
			{
				it.remove();
				lost.add(e.p);
			}
			else
			{
				e.time = now;
				e.resends++;
				LocalUDPDataSender.getInstance(null).send(e.p);
			}
		}
		final ClientCoreSDK core = ClientCoreSDK.getInstance();
		if (lost.size() > 0 && core.getMessageQoSEvent() != null)
		{
			core.runOnMain(new Runnable()
			{
				@Override
				public void run()
				{
					core.getMessageQoSEvent().messagesLost(lost);
				}
			});
		}
	}

	private static class Sent
	{
		final Protocal p;
		long time = System.currentTimeMillis();
		int resends = 0;

		Sent(Protocal p)
		{
			this.p = p;
		}
	}
}
