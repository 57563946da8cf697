/*
 * Receives QoS callbacks from the IM SDK and hands each one first to the one-to-one handling in
 * MessageQoSHelper, then to the group handling. The context given at construction is kept and
 * passed to every helper call and to the alert prompt.
 */
package com.raltatec.intalk.network.im;

import android.content.Context;
import android.util.Log;

import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;
import com.quavinex.net.openmob.mobileimsdk.android.event.MessageQoSEvent;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class MessageQoSListener implements MessageQoSEvent {

	private static final String TAG = MessageQoSListener.class.getSimpleName();
	private Context context = null;

	public MessageQoSListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void messagesLost(final ArrayList<Protocal> lostMessages)
	{
		Log.d(TAG, "【QoS丢包通知】收到系统的未实时送达消息通知，当前共有"+lostMessages.size()+"个包QoS保证机制结束，判定为【无法实时送达】！");
		// The prompt fires for every lost notification before any matching, whether or not a
		// packet later matches.
		PromtHelper.tixintPromt(context);
		if(lostMessages != null)
		{
			if(lostMessages.size() > 0)
				MessageQoSHelper.processMessagesLost_forLoverChat(context,lostMessages);
			// The size is checked again because the one-to-one pass removed its matched packets;
			// the group pass only sees the leftovers.
			if(lostMessages.size() > 0)
				MessageQoSHelper.processMessagesLost_forGroupChat(context,lostMessages);
		}
	}

	@Override
	public void messagesBeReceived(String theFingerPrint)
	{
		if(theFingerPrint != null )
		{
			boolean beMatched = MessageQoSHelper.processMessagesBeReceived_forLoverChat(context,theFingerPrint);
			// The group provider is consulted only when the one-to-one lookup found nothing, so a
			// fingerprint is settled at most once.
			if(!beMatched)
			{
				beMatched = MessageQoSHelper.processMessagesBeReceived_forGroupChat(context,theFingerPrint);
			}
			if(!beMatched)
				Log.d(TAG, "【QoS】指纹是" + theFingerPrint +"的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
		}
	}
}
