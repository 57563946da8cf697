// Stand-in for the MobileIMSDK-style IM client's UDP receiver thread (login result, ACKs, data with QoS answer and de-duplication).
package com.quavinex.net.openmob.mobileimsdk.android.core;

import android.util.Log;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalUDPDataReciever
{
	private static final String TAG = LocalUDPDataReciever.class.getSimpleName();
	/** 已收消息指纹的保留时长，须长于对方的QoS重传期 */
	private static final long RECEIVED_FP_KEEP = 60 * 1000;
	/** 服务端"未登陆"错误码 */
	private static final int ERROR_NOT_LOGIN = 301;

	private static final Map<String, Long> receivedFps = new ConcurrentHashMap<String, Long>();

	static void start(final DatagramSocket socket)
	{
		Thread t = new Thread("IM-UDP-receiver")
		{
			@Override
			public void run()
			{
				byte[] buf = new byte[65536];
				while (!socket.isClosed())
				{
					try
					{
						DatagramPacket dp = new DatagramPacket(buf, buf.length);
						socket.receive(dp);
						handle(Protocal.parse(dp.getData(), dp.getLength()));
					}
					catch (Exception e)
					{
						if (!socket.isClosed())
							Log.w(TAG, "收到的数据处理出错：" + e.getMessage());
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	private static void handle(final Protocal p)
	{
		final ClientCoreSDK core = ClientCoreSDK.getInstance();
		if (ClientCoreSDK.DEBUG)
			Log.d(TAG, "收到包：type=" + p.getType() + ", typeu=" + p.getTypeu() + ", from=" + p.getFrom());
		KeepAliveDaemon.getInstance().updateReceived();
		switch (p.getType())
		{
			case Protocal.LOGIN:
				final int code = Integer.parseInt(p.getDataContent());
				core.setConnectedToServer(code == 0);
				// 应答可能比登陆任务的结果先到：等该任务的结果已排进UI线程
				try
				{
					if (LocalUDPDataSender.SendLoginDataAsync.last != null)
						LocalUDPDataSender.SendLoginDataAsync.last.get();
				}
				catch (Exception e)
				{
				}
				if (code == 0)
				{
					core.setLoginHasInit(true);
					AutoReLoginDaemon.getInstance().stop();
					KeepAliveDaemon.getInstance().start();
				}
				core.runOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if (core.getChatBaseEvent() != null)
							core.getChatBaseEvent().onLoginMessage(code);
					}
				});
				break;
			case Protocal.ACK:
				if (QoS4SendDaemon.getInstance().remove(p.getDataContent()) && core.getMessageQoSEvent() != null)
				{
					// 应答可能先于发送方的发送后处理（如onPostExecute中记入待应答列表）到达：再排一次队
					core.runOnMain(new Runnable()
					{
						@Override
						public void run()
						{
							core.runOnMain(new Runnable()
							{
								@Override
								public void run()
								{
									core.getMessageQoSEvent().messagesBeReceived(p.getDataContent());
								}
							});
						}
					});
				}
				break;
			case Protocal.COMMON_DATA:
				if (p.isQoS())
					LocalUDPDataSender.getInstance(null).sendAck(p.getFp());
				if (p.getFp() != null && isDuplicate(p.getFp()))
					break;
				core.runOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if (core.getChatTransDataEvent() != null)
							core.getChatTransDataEvent().onTransBuffer(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu());
					}
				});
				break;
			case Protocal.ERROR:
				if (p.getTypeu() == ERROR_NOT_LOGIN && core.isConnectedToServer())
					KeepAliveDaemon.getInstance().linkLost();
				core.runOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if (core.getChatTransDataEvent() != null)
							core.getChatTransDataEvent().onErrorResponse(p.getTypeu(), p.getDataContent());
					}
				});
				break;
			default:
				break;
		}
	}

	/** 记下指纹并清掉过期的，已收到过时返回true */
	private static boolean isDuplicate(String fp)
	{
		long now = System.currentTimeMillis();
		for (Iterator<Long> it = receivedFps.values().iterator(); it.hasNext(); )
			if (now - it.next() > RECEIVED_FP_KEEP)
				it.remove();
		return receivedFps.put(fp, now) != null;
	}
}
