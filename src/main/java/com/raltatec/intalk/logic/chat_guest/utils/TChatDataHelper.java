/*
 * Records chat messages carried in MsgBody4Guest in the local message store and alarm list.
 * addChatMessageData unwraps the JSON inside the incoming body's m field and builds a
 * ChatMsgEntity. It then either applies a recall and stops, or stores the message, plays the
 * prompt sound, may show a notification and adds an alarm with an unread increment. The
 * addMsgItemToChat_* methods build an outgoing entity of one kind, attach the unqid and hand it to
 * addMsgItemToChat, which files it under the recipient's uid.
 */
package com.raltatec.intalk.logic.chat_guest.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.NotificationPromptHelper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;
import com.raltatec.intalk.utils.ToolKits;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

/**
 * 聊天界面所需的通用辅助助手类。
 *
 * @see #addChatMessageData(Context, MsgBody4Guest, long, boolean, boolean)
 * @see ChatDataHelper
 *
 */
public class TChatDataHelper
{
	private final static String TAG = TChatDataHelper.class.getSimpleName();
	
	/**
	 * 收到一条新的聊天消息后的相关逻辑处理包装方法。
	 * @param alarmForQoS4Server 消息的时间戳，小于等于0时使用当前时间
	 */
	public static void addChatMessageData(Context context, MsgBody4Guest tcmd
			, long alarmForQoS4Server, boolean showNotification, boolean playPromtAudio)
	{
		ChatMsgEntity cme = null ;
        String unqid = "";
        String omessage="";
        // m is expected to be a JSON object holding unqid and omessage. On success, m is rewritten
        // to the inner omessage, so the notification and alarm below see plain text. A parse
        // exception is swallowed: unqid and omessage stay empty strings, and that empty text is
        // what gets prepared.
        try {
            JSONObject object = JSONObject.parseObject(tcmd.getM());
            if (object!=null){
                unqid = object.getString("unqid");
                omessage =  object.getString("omessage");
                tcmd.setM(omessage);
            }

        }catch (Exception e){

        }
         // A timestamp of 0 or less becomes the current time, e.g. -1 becomes now. The alarm calls
         // below still get the raw value.
         cme = ChatDataHelper.prepareRecievedMessage(omessage, tcmd.getNickName(), context
                , alarmForQoS4Server <= 0 ? ToolKits.getTimeStamp():alarmForQoS4Server
                ,tcmd.getTy());
        cme.setUnqid(unqid);
		if(cme != null)
		{
			// MsgType==198，撤回消息
			if(cme.getMsgType() == 198) {
                // The entity text and sender uid go to chehuiMsg. Then m is replaced with the
                // localized recall text, and an alarm is added with unread increment 0. Returning
                // here skips the sound and the notification.
                MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().chehuiMsg(context, tcmd.getF(), cme.getText());
                tcmd.setM(context.getString(R.string.ChatDataHelper_recall));
                // 然后把这个普通聊天消息存成alarm，方便统一处理
                MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addATempChatMsgAlarm(context,tcmd, alarmForQoS4Server, 0);
                return;
            }else {
                MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().putMessage(context, tcmd.getF(), cme);
			}
		}
		
		//播放消息提示音
		if(playPromtAudio)
			PromtHelper.messagePromt(context);
		
		// Unread increment: 1 when no chat is in front or the front chat belongs to another uid,
		// otherwise 0. Example: front uid null gives 1 plus a notification if allowed; front uid
		// equal to the sender gives 0 and no notification.
		int flagNumToAdd = 0;
		 // 如果发来消息的人并不是当前正在前端聊天界面上正在和其聊天的人
		if(MyApplication.getInstance(context).getIMClientManager().getCurrentFrontTempChattingUserUID() == null
				|| !MyApplication.getInstance(context).getIMClientManager().getCurrentFrontTempChattingUserUID().equals(tcmd.getF()))
		{
			flagNumToAdd ++;
			//显示消息提醒
			if(showNotification){
				NotificationPromptHelper.showATempChatMsgNotivication(context, tcmd.getTy(),tcmd.getM(), tcmd.getF(),tcmd.getNickName());
				}
		}
		
		// 本alarm进入Alarm队列，最近聊天界面会自动显示在“最近聊天”列表中
		MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addATempChatMsgAlarm(context, tcmd, alarmForQoS4Server, flagNumToAdd);
	}

	/**
	 * The caller supplies the fingerprint and unqid. Nothing is sent here; the entity is only
	 * stored locally under to_uid.
	 */
	public static void addMsgItemToChat_TO_TEXT(Context context, String to_uid
			, String content, String messageFingerPrint,String unqid)
	{
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_TEXT(content, messageFingerPrint);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, to_uid, entity);
	}

	public static void addMsgItemToChat_TO_IMAGE(Context context, String to_uid
			, String unqid, String fileName, String messageFingerPrint)
	{
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_IMAGE(fileName, messageFingerPrint);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, to_uid, entity);
	}

	public static void addMsgItemToChat_TO_VOICE(Context context, String to_uid
			, String unqid, String fileName, String messageFingerPrint)
	{
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_VOICE(fileName, messageFingerPrint);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, to_uid, entity);
	}

	/**
	 * Returns the same entity it was given, after putting it under to_uid in the message provider.
	 */
	public static ChatMsgEntity addMsgItemToChat(Context context, String to_uid, ChatMsgEntity entity)
	{
		// 添加一条消息到聊天信息Provider
		MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().putMessage(context, to_uid, entity);

		return entity;
	}


}
