/*
 * Posts status-bar notifications for friend, temporary and group chat messages, friend requests
 * and call requests. Every public method funnels into notify, which makes sure the channel exists
 * on Android 8 and later, builds the notification, and sets the given intent to open on tap. A
 * string key, a type prefix plus an id, decides which notifications replace each other, because
 * its hash serves as both the notification id and the PendingIntent request code.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.common.entity.FElementEntity;
import com.raltatec.intalk.R;
import com.raltatec.intalk.utils.IntentFactory;

import java.text.MessageFormat;

/**
 * 系统通知栏提示的帮助类（新消息、好友请求、音视频请求等）。
 */
public class NotificationPromptHelper
{
	/**
	 * One channel is shared by every prompt.
	 */
	private static final String CHANNEL_ID = "intalk_msg";

	/**
	 * 显示一条通知，点击后打开intent指定的界面；同一个key的通知会被新的覆盖。
	 */
	private static void notify(Context context, String key, String title, String text, Intent intent)
	{
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		// From SDK 26 a channel is required. Creating it again on each call is harmless, because
		// an existing id is kept.
		if(Build.VERSION.SDK_INT >= 26)
		{
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.intalk_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL_ID);
		}
		else
			b = new Notification.Builder(context);
		// The same key gives the same id. For example, two messages from friend 42 both use key
		// f42, so the second replaces the first.
		int id = key.hashCode();
		// Required because the intent may be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the id as the request code together with FLAG_UPDATE_CURRENT keeps one
		// PendingIntent per key, refreshed with the latest extras. Auto-cancel removes the entry
		// when it is tapped.
		nm.notify(id, b.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(text)
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build());
	}

	public static void showRecievedFriendMessageNotivication(Context context, String friendUid, String nickName, String msgForShow)
	{
		notify(context, "f" + friendUid, nickName, msgForShow, IntentFactory.createChatIntent(context, friendUid));
	}

	public static void showATempChatMsgNotivication(Context context, int msgType, String msg, String uid, String nickName)
	{
		// The raw message is turned into display text according to its type before posting.
		notify(context, "t" + uid, nickName, ChatDataHelper.parseMessageForShow(context, msg, msgType), IntentFactory.createTempChatIntent(context, uid, nickName));
	}

	public static void showAGroupChatMsgNotivication(Context context, boolean isWorldChat, int msgType, String msgForShow, String nickName, String gid, String gname)
	{
		// The title is the group name and the text reads as sender: message.
		notify(context, "g" + gid, gname, nickName + ": " + msgForShow, IntentFactory.createGroupChatIntent(context, gid, gname));
	}

	/** 本人被邀请加入了群 */
	public static void showMyselfBeInvitedGroupNotivication(Context context, String gname, String gid)
	{
		// Uses the same g+gid key as group messages, so an invite and a message for that group
		// replace each other.
		notify(context, "g" + gid, gname, context.getString(R.string.intalk_group_be_invited), IntentFactory.createGroupChatIntent(context, gid, gname));
	}

	public static void showAddFriendRequestNotivication(Context context, FElementEntity srcUserInfo)
	{
		// All friend requests share the key req, so only the latest one stays visible.
		notify(context, "req", srcUserInfo.getNickname(), context.getString(R.string.intalk_alarm_add_friend_req)
				, IntentFactory.createVerificationRemindersActivityIntent(context));
	}

	public static void showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(Context context, String errorMsg)
	{
		notify(context, "reqerr", context.getString(R.string.general_prompt), errorMsg, IntentFactory.createPortalIntent(context));
	}

	public static void showNewFriendAddSucessNotivication(Context context, String nickName, String uid)
	{
		// Uses the same f+uid key as that friend's messages, so the two replace each other.
		notify(context, "f" + uid, nickName, context.getString(R.string.intalk_alarm_add_success), IntentFactory.createChatIntent(context, uid));
	}

	public static void showAddFriendBeRejectNotivication(Context context, FElementEntity ree)
	{
		notify(context, "rej" + ree.getUser_uid(), ree.getNickname(), context.getString(R.string.intalk_alarm_add_friend_reject)
				, IntentFactory.createFriendInfoIntent(context, ree));
	}

	public static void showVoiceAndVideoRequestNotivication(Context context, String friendUid, String nickName)
	{
		// Video and voice call prompts both use v+uid, so a newer call request replaces an older
		// one from the same friend.
		notify(context, "v" + friendUid, context.getString(R.string.intalk_call_video_request_title)
				, MessageFormat.format(context.getString(R.string.intalk_call_request_msg), nickName), IntentFactory.createChatIntent(context, friendUid));
	}

	/** 实时语音来电：点击后打开聊天界面处理来电（超时则提示） */
	public static void showRealTimeVoiceRequestNotivication(Context context, String friendUid, String nickName)
	{
		notify(context, "v" + friendUid, context.getString(R.string.intalk_call_voice_request_title)
				, MessageFormat.format(context.getString(R.string.intalk_call_request_msg), nickName)
				, IntentFactory.createChatIntent(context, friendUid, true, System.currentTimeMillis()));
	}

	public static void cancalAllNotification(Context context)
	{
		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
