// Stand-in for the MobileIMSDK-style IM client's LocalUDPDataSender (UDP socket and all sends), written from its callers.
package com.quavinex.net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class LocalUDPDataSender
{
	private static final String TAG = LocalUDPDataSender.class.getSimpleName();
	/** 发送结果码：0成功，1未登陆，3网络发送失败 */
	public static final int CODE_OK = 0, CODE_NO_LOGIN = 1, CODE_SEND_FAILD = 3;

	private static LocalUDPDataSender instance = null;

	private DatagramSocket socket = null;

	/**
	 * The context argument is ignored here, which is why the daemons can pass null; the real
	 * sender keeps the context it is given.
	 */
	public static synchronized LocalUDPDataSender getInstance(Context context)
	{
		if (instance == null)
			instance = new LocalUDPDataSender();
		return instance;
	}

	/** 取得连向IM服务器的socket，没有时新建并启动接收线程 */
	private synchronized DatagramSocket getSocket() throws IOException
	{
		if (socket == null || socket.isClosed())
		{
			socket = new DatagramSocket();
			socket.connect(new InetSocketAddress(ClientCoreSDK.serverIP, ClientCoreSDK.serverPort));
			LocalUDPDataReciever.start(socket);
		}
		return socket;
	}

	public synchronized void closeSocket()
	{
		if (socket != null)
			socket.close();
		socket = null;
	}

	int send(Protocal p)
	{
		try
		{
			byte[] b = p.toBytes();
			getSocket().send(new DatagramPacket(b, b.length));
			return CODE_OK;
		}
		catch (Exception e)
		{
			Log.w(TAG, "UDP数据发送失败：" + e.getMessage());
			return CODE_SEND_FAILD;
		}
	}

	int sendLogin(String loginUserId, String loginToken)
	{
		ClientCoreSDK.getInstance().setCurrentLoginUserId(loginUserId);
		ClientCoreSDK.getInstance().setCurrentLoginToken(loginToken);
		return send(new Protocal(Protocal.LOGIN, loginToken, loginUserId, "0", false, null, 0));
	}

	int sendKeepAlive()
	{
		return send(new Protocal(Protocal.KEEP_ALIVE, null, ClientCoreSDK.getInstance().getCurrentLoginUserId(), "0", false, null, 0));
	}

	int sendAck(String fingerPrint)
	{
		return send(new Protocal(Protocal.ACK, fingerPrint, ClientCoreSDK.getInstance().getCurrentLoginUserId(), "0", false, null, 0));
	}

	/** 发出注销包并释放SDK（停止心跳、重连、QoS，关闭socket） */
	public int sendLoginout()
	{
		int code = CODE_OK;
		if (ClientCoreSDK.getInstance().getCurrentLoginUserId() != null)
			code = send(new Protocal(Protocal.LOGOUT, null, ClientCoreSDK.getInstance().getCurrentLoginUserId(), "0", false, null, 0));
		ClientCoreSDK.getInstance().release();
		return code;
	}

	/**
	 * 发送通用数据；QoS为true时fingerPrint作为指纹，服务端应答前会被重传，最终无应答则通过
	 * MessageQoSEvent.messagesLost通知.
	 */
	public int sendCommonData(String dataContent, String to_user_id, boolean QoS, String fingerPrint, int typeu)
	{
		String uid = ClientCoreSDK.getInstance().getCurrentLoginUserId();
		if (uid == null)
			return CODE_NO_LOGIN;
		Protocal p = new Protocal(Protocal.COMMON_DATA, dataContent, uid, to_user_id, QoS, fingerPrint, typeu);
		// A QoS message with a null fingerprint is sent once and never tracked for resending here;
		// the real SDK generates a fingerprint for such a message and tracks it.
		if (QoS && fingerPrint != null)
			QoS4SendDaemon.getInstance().put(p);
		return send(p);
	}

	/** 异步发送登陆包；登陆结果随后通过ChatBaseEvent.onLoginMessage通知 */
	public static abstract class SendLoginDataAsync extends AsyncTask<Object, Integer, Integer>
	{
		protected Context context = null;
		protected String loginUserId = null;
		protected String loginToken = null;
		/** 最近一次的登陆发送：其结果（fireAfterSendLogin）须先于登陆应答送到UI线程 */
		static volatile SendLoginDataAsync last = null;

		public SendLoginDataAsync(Context context, String loginUserId, String loginToken)
		{
			last = this;
			this.context = context;
			this.loginUserId = loginUserId;
			this.loginToken = loginToken;
		}

		@Override
		protected Integer doInBackground(Object... params)
		{
			return LocalUDPDataSender.getInstance(context).sendLogin(loginUserId, loginToken);
		}

		@Override
		protected void onPostExecute(Integer code)
		{
			fireAfterSendLogin(code);
		}

		/** @param code 0表示登陆包已发出 */
		protected abstract void fireAfterSendLogin(int code);
	}
}
