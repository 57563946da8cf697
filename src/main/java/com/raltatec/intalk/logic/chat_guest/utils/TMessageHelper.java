/*
 * Sends and parses chat messages wrapped in MsgBody4Guest. The public send wrappers choose a type
 * code (0 text, 1 image, 2 voice, 198 recall) and call sendMessageAsync or sendMessageAsync2.
 * Those reject empty content and recipients already in the roster, then send on an AsyncTask
 * through sendChatMessage. On result 0 they store a local copy, notify the observer and add a
 * local alarm; any other result shows an error toast. The body is built from the logged-in user's
 * uid and nickname, serialized with Gson and sent as data type 42 with QoS on.
 */
package com.raltatec.intalk.logic.chat_guest.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.network.im.SendDataHelper;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import java.text.MessageFormat;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * 消息相关工具助手类。
 * 
 */
public class TMessageHelper
{
	private final static String TAG = TMessageHelper.class.getSimpleName();
	
	/**
	 * 解析一个聊天信息JSON字符串为{@link MsgBody4Guest}对象.
	 * 
	 * @param textFromServer
	 *            服务端发过来的原始字符串
	 * @return 解析后的{@link MsgBody4Guest}对象
	 */
	public static MsgBody4Guest parseTempChatMsg_SERVER$TO$B_Message(String textFromServer)
	{
System.out.println("!!!!!!收到服务端发过来的临时聊天信息："+textFromServer);
		// Gson maps JSON fields onto MsgBody4Guest by name; malformed JSON makes fromJson throw
		// JsonSyntaxException.
		return new Gson().fromJson(textFromServer, MsgBody4Guest.class);
	}
	public static void sendPlainTextMessageAsync(Activity activity,
												 String tempChatUIDForInit, String tempChatFriendName, String message, Observer sucessObs){
		// Text and recall senders get a fresh fingerprint here, while the image and voice senders
		// take one from their callers.
		String fingerPring = Protocal.genFingerPrint();
		sendMessageAsync(activity,0, tempChatUIDForInit, tempChatFriendName, message, fingerPring, sucessObs);
	}
	public static void sendImageMessageAsync(Activity activity,
											 String tempChatUIDForInit, String tempChatFriendName, String imageFilePath, String fingerPring, Observer sucessObs){
		sendMessageAsync(activity,1, tempChatUIDForInit, tempChatFriendName, imageFilePath, fingerPring, sucessObs);
	}
	public static void sendImageMessageAsync2(Activity activity,
											  String tempChatUIDForInit,String unqid, String tempChatFriendName, String imageFilePath, String fingerPring, Observer sucessObs){
		sendMessageAsync2(activity,1,unqid, tempChatUIDForInit, tempChatFriendName, imageFilePath, fingerPring, sucessObs);
	}
	public static void sendVoiceMessageAsync(Activity activity,
											 String tempChatUIDForInit, String tempChatFriendName, String voiceFileName, String fingerPring, Observer sucessObs){
		sendMessageAsync(activity,2, tempChatUIDForInit, tempChatFriendName, voiceFileName, fingerPring, sucessObs);
	}
	public static void sendCheHuiMessageAsync(Activity activity,
												 String friendUID, String tempChatFriendName, String unqid, Observer sucessObs){
		String fingerPring = Protocal.genFingerPrint();		//消息指纹
		// For a recall, the unqid travels in the message slot. It is what gets wrapped and sent,
		// and on success it becomes the content of the stored recall entity.
		sendMessageAsync(activity,198, friendUID, tempChatFriendName, unqid, fingerPring, sucessObs);
	}

	private static void sendMessageAsync(final Activity activity,
										 final int messageType, final String tempChatFriendUID, final String tempChatFriendName, final String message,
										 final String fingerPring, final Observer sucessObs){
		// Null or empty content returns silently: no toast, no send, no observer call.
		if (message != null && message.length() > 0)
		{
			// A recipient already in the roster gets a warning toast with their name, or He/She
			// when the name is null, and nothing is sent.
			if(MyApplication.getInstance(activity).getIMClientManager().getRosterProvider().isUserInRoster(tempChatFriendUID)){
				WidgetUtils.showToastLong(activity, MessageFormat.format(activity.getString(R.string.temp_chat_has_already_be_friend),
						(tempChatFriendName==null?"He/She":tempChatFriendName)), WidgetUtils.ToastType.WARN);
				return;
			}

			// 推送通知到此临时聊天消息的接收者上去
			new AsyncTask<Object, Integer, Integer>()
			{
				// The observer arrives as params[0] from execute(sucessObs). It is kept in a field
				// so onPostExecute, which runs on the UI thread, can call it.
				private Observer sucessObs = null;
				private String unqid="" ;
				@Override
				protected Integer doInBackground(Object... params)
				{
					if (params != null)
					{
						sucessObs = (Observer) params[0];
					}
					// bulidUnIDText returns the text actually sent. It is parsed as JSON only to
					// read back its unqid for the stored entity; if parsing fails, unqid stays
					// empty but the message is still sent.
					String unmessage = ChatMsgEntity.bulidUnIDText( tempChatFriendUID,message);
					try {
						JSONObject object = JSONObject.parseObject(unmessage);
						unqid = object.getString("unqid");
					}catch (Exception e){

					}
					
					// 真正发送临时聊天消息（异步发一次请求的原因是因为如果这一步在UI线程执行可能导致
					// 界面卡死一小会儿，体验不佳）
					int code = sendChatMessage(activity, messageType, tempChatFriendUID, unmessage, fingerPring);
					

					// The code comes from SendDataHelper, and 0 means success. It is handed to
					// onPostExecute on the UI thread.
					return code;
				}

				@Override
				protected void onPostExecute(Integer code)
				{
					// 发送临时聊天消息成功后本地数据库相关Beans处理
					if(code == 0){
						// Type 198 and every type not listed (such as 0) store a local entity
						// here. Types 1 and 2 add no entity in this method.
						switch(messageType)
						{
						case 1:
						case 2:
							break;
						case 198:
							ChatDataHelper.addMsgItemToChat_TO_CHEHUI_MESSAGE(activity, tempChatFriendUID, message, fingerPring);
							break;
						default:
							TChatDataHelper.addMsgItemToChat_TO_TEXT(activity, tempChatFriendUID, message, fingerPring,unqid);
							break;
						}
						
						// 刷新聊天UI
						if(this.sucessObs != null){
							this.sucessObs.update(null, null);
						}
									// A recall's alarm shows the localized MessageHelper_string
									// text instead of the unqid held in message. Every other type
									// uses the message content as the alarm text, e.g. an image
									// file path for type 1.
									if(messageType==198){
										AlarmsProvider.addATempChatMsgAlarmForLocal(activity, messageType,
												tempChatFriendUID, tempChatFriendName, activity.getString(R.string.MessageHelper_string));
										}else{
										AlarmsProvider.addATempChatMsgAlarmForLocal(activity, messageType,
												tempChatFriendUID, tempChatFriendName, message);
										}
								}
								else{
						// For any non-zero code, nothing is stored locally, no alarm is added and
						// the observer is not called.
						Log.e(TAG, "网络发送数据失败，错误码：code="+code);
						WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
					}
				}
			}.execute(sucessObs);
		}
	}
	/**
	 * Same checks and success/failure handling as sendMessageAsync. The difference is that the
	 * caller supplies unqid, and bulidUnIDText2 builds the sent text from it, so nothing is parsed
	 * back.
	 */
	private static void sendMessageAsync2(final Activity activity,
										 final int messageType, final String unqid,final String tempChatFriendUID, final String tempChatFriendName, final String message,
										 final String fingerPring, final Observer sucessObs){
		if (message != null && message.length() > 0)
		{
			if(MyApplication.getInstance(activity).getIMClientManager().getRosterProvider().isUserInRoster(tempChatFriendUID)){
				WidgetUtils.showToastLong(activity, MessageFormat.format(activity.getString(R.string.temp_chat_has_already_be_friend),
						(tempChatFriendName==null?"He/She":tempChatFriendName)), WidgetUtils.ToastType.WARN);
				return;
			}

			// 推送通知到此临时聊天消息的接收者上去
			new AsyncTask<Object, Integer, Integer>()
			{
				private Observer sucessObs = null;
				private String unmessage = "";
				@Override
				protected Integer doInBackground(Object... params)
				{
					if (params != null)
					{
						sucessObs = (Observer) params[0];
					}

					// Runs on the background thread. The result is kept in the unmessage field so
					// onPostExecute can still read it.
					unmessage = ChatMsgEntity.bulidUnIDText2(unqid,message);

					// 真正发送临时聊天消息（异步发一次请求的原因是因为如果这一步在UI线程执行可能导致
					// 界面卡死一小会儿，体验不佳）
					int code = sendChatMessage(activity, messageType, tempChatFriendUID, unmessage, fingerPring);

					return code;
				}

				@Override
				protected void onPostExecute(Integer code)
				{
					// 发送临时聊天消息成功后本地数据库相关Beans处理
					if(code == 0){
						switch(messageType)
						{
							case 1:
							case 2:
								break;
							case 198:
								ChatDataHelper.addMsgItemToChat_TO_CHEHUI_MESSAGE(activity, tempChatFriendUID, message, fingerPring);
								break;
							default:
								TChatDataHelper.addMsgItemToChat_TO_TEXT(activity, tempChatFriendUID, message, fingerPring,unmessage);
								break;
						}

						// 刷新聊天UI
						if(this.sucessObs != null){
							this.sucessObs.update(null, null);
						}
						if(messageType==198){
							AlarmsProvider.addATempChatMsgAlarmForLocal(activity, messageType,
									tempChatFriendUID, tempChatFriendName, activity.getString(R.string.MessageHelper_string));
						}else{
							AlarmsProvider.addATempChatMsgAlarmForLocal(activity, messageType,
									tempChatFriendUID, tempChatFriendName, message);
						}
					}
					else{
						Log.e(TAG, "网络发送数据失败，错误码：code="+code);
						WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
					}
				}
			}.execute(sucessObs);
		}
	}

	/**
	 * 发送一条即时聊天消息并处理相应的回调。
	 * @param context 上下文对象
	 * @param msgType 要发送消息的类型
	 * @param friendUid 聊天好友的user_id
	 * @param msg 要发送的消息数据
	 * @param fingerPrint 要发送消息的指纹特征码
	 * @return 发送结果码，0表示成功
	 */
	public static int sendChatMessage(Context context, int msgType, String friendUid, String msg, String fingerPrint)
	{
		// Every message sent this way requests QoS. The returned code is whatever the send chain
		// returns, with 0 meaning success.
		return sendTempChatMsg_A$TO$SERVER_Message(context, msgType, friendUid, msg, true, fingerPrint);
	}
		
	/**
	 * 发送临时聊天消息「A”To“SERVER」给服务端（adapter方法）。
	 *
	 * 该方法会根据入参自动构建一个临时聊天消息DTO对象后，
	 * 依赖调用：{@link #sendTempChatMsg_A$TO$SERVER_Message(Context, MsgBody4Guest, boolean, String)}
	 * 去真正执行发送网络数据包的动作。
	 * @param context 上下文对象
	 * @param msgType 要发送消息的类型
	 * @param friendUid 要发送给好友的user_id
	 * @param msg 要发送的消息内容
	 * @param QoS 是否需要"Quality of Service"支持
	 * @param fingerPrint 数据包的指纹特征码
	 * @return 发送结果码，0表示成功
	 */
	private static int sendTempChatMsg_A$TO$SERVER_Message(Context context, int msgType, String friendUid
			, String msg, boolean QoS, String fingerPrint)
	{
	
		// The body is rebuilt on every call from the current local user info, so the sender uid
		// and nickname are whatever is logged in at send time.
		MsgBody4Guest tcmd = constructTempChatMsgDTOForSend(context, msgType,friendUid, msg); 
		return sendTempChatMsg_A$TO$SERVER_Message(context, tcmd, QoS, fingerPrint);
	}
	
	/**
	 * 发送临时聊天消息「A”To“SERVER」给服务端（真正执行发送数据的方法）。
	 * 
	 * @param context 上下文对象
	 * @param tcmd 已准备好的临时聊天消息对象（请参考{@link #constructTempChatMsgDTOForSend(Context, int, String, String)}）,
	 * 不可为null
	 * @param QoS 是否需要"Quality of Service"支持
	 * @param fingerPrint 数据包的指纹特征码
	 * @return 发送结果码，0表示成功
	 */
	private static int sendTempChatMsg_A$TO$SERVER_Message(Context context, MsgBody4Guest tcmd,
			boolean QoS, String fingerPrint)
	{
		// 发送通用数据型消息给Server（数据类型42为临时聊天消息）
		return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(tcmd), QoS,fingerPrint, 42);
	}
		
	/**
	 * Only the sender fields come from the client manager here. The type, recipient uid and text
	 * are passed through unchanged.
	 */
	private static MsgBody4Guest constructTempChatMsgDTOForSend(Context context, int msgType, String friendUid, String msg)
	{
		return constructTempChatMsgDTO(context,msgType, MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid()
				,MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getNickname(), friendUid, msg);
	}
	
	/**
	 * 生成一个临时聊天消息MsgBody4Guest对象。
	 * 
	 * @param srcUserUid 消息发送者UID（本项目中即指用户UID）
	 * @param friendUid 消息接受者UID（本项目中即指用户UID）
	 * @param msg 消息内容
	 * @return 经初始化后的MsgBody4Guest对象
	 */
	public static MsgBody4Guest constructTempChatMsgDTO(Context context,int msgType,String srcUserUid,String srcNickName, String friendUid
			, String msg )
	{
		// The MsgBody4Guest factory receives the type, sender uid, sender nickname, recipient uid
		// and text in that order. The context argument is not passed on.
		return MsgBody4Guest.constructGuestChatMsgBody( msgType,srcUserUid, srcNickName,friendUid, msg);
	}




}
