/*
 * Wraps the SDK's LocalUDPDataSender to send a text message to a user id with a QoS flag, an
 * optional fingerprint and a type code, returning the sender's result code.
 */
package com.raltatec.intalk.network.im;

import android.content.Context;
import android.util.Log;

import com.quavinex.net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class SendDataHelper {
	private static final String TAG = SendDataHelper.class.getSimpleName();

	public static int sendMessageImpl(Context context, String user_id, String message, boolean QoS,int typeu)
	{
		// A fingerprint is generated only when QoS is requested; otherwise null is passed on.
		return sendMessageImpl(context, user_id, message, QoS, QoS?Protocal.genFingerPrint():null, typeu);
	}

	public static int sendMessageImpl(Context context, String user_id, String message, boolean QoS,
			String fingerPrint, int typeu)
	{
		// Stays 0 when the message is null or empty or when no sender instance is returned.
		int code = 0;
		if(message != null && message.length() > 0)
		{
			LocalUDPDataSender ls = LocalUDPDataSender.getInstance(context);
			if(ls != null)
				// 调用发送接口发送消息
				code= ls.sendCommonData(message, user_id, QoS, fingerPrint, typeu);
		}
		else
			Log.w(TAG, "message为null或length<=0，请检查参数.");

		return code;
	}

}
