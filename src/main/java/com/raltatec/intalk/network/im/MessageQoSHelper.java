/*
 * Settles the outcome of QoS-tracked outgoing messages by matching packet fingerprints against the
 * pending ghost map of either the one-to-one messages provider or the group messages provider. The
 * lost-packet handlers walk the caller's list and mark each matched pending entry sendFaild. They
 * then tell the provider the send failed and remove that packet from the list, so only unmatched
 * packets reach the next handler. The acknowledgement handlers mark a matched entry beReceived and
 * return whether anything matched, letting a caller fall through to the other provider.
 */
package com.raltatec.intalk.network.im;

import android.content.Context;
import android.util.Log;

import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.impl.MessagesProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;

import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class MessageQoSHelper {

	private static final String TAG = MessageQoSHelper.class.getSimpleName();

	/**
	 * Matches lost packets against the one-to-one provider's ghost map; packets that are null, not
	 * of type 2, or whose fingerprint is absent stay in the list untouched.
	 */
	public static void processMessagesLost_forLoverChat(Context context, ArrayList<Protocal> lostMessages)
	{
		boolean needUpdateUI = false;
		// Walks from the last index down so remove(i) only shifts elements already visited; with
		// three packets, removing index 2 leaves indices 0 and 1 where they were.
		for(int i = lostMessages.size() - 1;i >= 0;i--)
		{
			Protocal lostP = lostMessages.get(i);
			if(lostP != null)
			{
				boolean beMatched = false;
				// 是个普通消息包(普通消息间的通讯)
				if(lostP.getType() == 2)
				{
					Log.d(TAG, "【QoS】[正式聊天]====当前待决消息ghost列表中共有"
								+MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getAllFriendsMessagesGhostForNoReceived().size()
								+"条未决的消息=====");
					// A null result means no pending one-to-one message carries this fingerprint,
					// so the packet is kept for the group pass.
					ChatMsgEntity cme = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getAllFriendsMessagesGhostForNoReceived().get(lostP.getFp());
					if(cme != null)
					{
						beMatched = true;
						// The status is set on the entry object the map returns, so observers see
						// the change once they are notified.
						cme.setSendStatus(ChatMsgEntity.SendStatus.sendFaild);
						needUpdateUI = true;
						Log.d(TAG,"【QoS】[正式聊天]指纹是"
							+lostP.getFp()+"的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
					}
					else
						Log.w(TAG,"【QoS】[正式聊天]"
								+ "[正式聊天]"
								+ "指纹是"
								+lostP.getFp()+"的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
				}
				else
				{
					Log.w(TAG,"【QoS】[正式聊天]目前不能支持协议类型="
							+lostP.getType()+"的丢包处理哦~！！");
				}
				// 该消息已在ghost里找到了未决条目时：将之从待决列表中删除
				if(beMatched)
				{
					// Removing the packet here is what keeps the later group pass from handling
					// the same fingerprint again.
					lostMessages.remove(i);
					MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().sendToFriendFaild(lostP.getFp());  // 界面显示：消息发送失败
				}
			}
		}
		// Observers are notified once after the loop, not once per matched packet.
		if(needUpdateUI)
			MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().notifyAllObserver();
	}

	/**
	 * Applies the same matching to the group provider; when that provider is null the method does
	 * nothing and the list is left unchanged.
	 */
	public static void processMessagesLost_forGroupChat(Context context, ArrayList<Protocal> lostMessages)
	{
		boolean needUpdateUI = false;
		MessagesProvider mp = MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider();
		if(mp != null)
		{
			for(int i = lostMessages.size() - 1;i >= 0; i--)
			{
				Protocal lostP = lostMessages.get(i);
				if(lostP != null)
				{
					boolean beMatched = false;
					if(lostP.getType() == 2)
					{
						Log.d(TAG,"【QoS】[BBS/群聊]====当前待决消息ghost列表中共有"
									+mp.getAllFriendsMessagesGhostForNoReceived().size()
									+"条未决的消息=====");
						ChatMsgEntity cme = mp.getAllFriendsMessagesGhostForNoReceived().get(lostP.getFp());
						if(cme != null)
						{
							beMatched = true;
							cme.setSendStatus(ChatMsgEntity.SendStatus.sendFaild);
							needUpdateUI = true;
							Log.d(TAG,"【QoS】[BBS/群聊]指纹是"
								+lostP.getFp()+"的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
						}
						else
							Log.w(TAG,"【QoS】[BBS/群聊]指纹是"
									+lostP.getFp()+"的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
					}
					else
					{
						Log.w(TAG,"【QoS】[BBS/群聊]目前不能支持协议类型="
								+lostP.getType()+"的丢包处理哦~！！");
					}
					// 该消息已在ghost里找到了未决条目时：将之从待决列表中删除
					if(beMatched)
					{
						lostMessages.remove(i);
						mp.sendToFriendFaild(lostP.getFp());  // 界面显示：消息发送失败
					}
				}
			}
			if(needUpdateUI)
				mp.notifyAllObserver();
		}
	}

	/**
	 * Returns true only when the fingerprint is pending in the one-to-one ghost map. In that case
	 * it marks the entry beReceived, notifies observers and then calls friendReceivedMessage with
	 * the same fingerprint.
	 */
	public static boolean processMessagesBeReceived_forLoverChat(Context context,String theFingerPrint)
	{
		boolean beMatched = false;

		ChatMsgEntity cme = MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().getAllFriendsMessagesGhostForNoReceived().get(theFingerPrint);
		if(cme != null)
		{
			beMatched = true;
			cme.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
			MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().notifyAllObserver();
			Log.d(TAG,"【QoS】[正式聊天]指纹是" + theFingerPrint +"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		}
		else
			Log.w(TAG,"【QoS】[正式聊天]指纹是" + theFingerPrint +"的应答包不在待决聊天消息ghost列表里.");

		if(beMatched)
		{
			MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().friendReceivedMessage(theFingerPrint);// 界面显示：消息被其成功应答
		}
		return beMatched;
	}

	public static boolean processMessagesBeReceived_forGroupChat(Context context,String theFingerPrint)
	{
		boolean beMatched = false;

		// A null group provider makes the method return false without touching any state.
		MessagesProvider mp = MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider();
		if(mp != null)
		{
			ChatMsgEntity cme = mp.getAllFriendsMessagesGhostForNoReceived().get(theFingerPrint);
			if(cme != null)
			{
				beMatched = true;
				cme.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
				mp.notifyAllObserver();
				Log.d(TAG,"【QoS】[BBS/群聊]指纹是" + theFingerPrint +"的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
			}
			else
				Log.w(TAG,"【QoS】[BBS/群聊]指纹是" + theFingerPrint +"的应答包不在待决聊天消息ghost列表里.");

			if(beMatched)
			{
				mp.friendReceivedMessage(theFingerPrint);// 界面显示：消息被其成功应答
			}
		}

		return beMatched;
	}
}
