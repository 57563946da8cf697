/*
 * Sends one-to-one chat messages, friend-request replies and call-signalling packets through
 * SendDataHelper, and parses a few incoming server payloads. The typed chat senders choose a
 * message type, and some also generate a fingerprint with Protocal.genFingerPrint. They then hand
 * off to one of two private AsyncTask pipelines: sendMessageAsync wraps the text with a newly
 * built unqid, and sendMessageAsync2 wraps it with an unqid the caller supplies. Both pipelines
 * check that the target is in the roster, build a MsgBody4Friend off the UI thread and send it
 * through sendChatMessage. On a zero result they notify the success Observer and record a local
 * alarm, and sendMessageAsync also adds the sent item to the local chat for several types. The
 * friend-request and call-signalling methods call SendDataHelper.sendMessageImpl directly and
 * return its code synchronously.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.network.im.SendDataHelper;
import com.renvovan.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class MessageHelper
{
	/**
	 * Used only for the error log written when a send fails.
	 */
	private static final String TAG = MessageHelper.class.getSimpleName();


    // 红包
    public static final int REDPACKET_TYPE =100;//聊天红包类型
    /**
     * These codes are passed as messageType to the body builder and are matched in the switch in
     * sendMessageAsync. Text, image, voice, gift and file messages use the bare literals 0 to 5
     * instead, so a new code must not reuse any of those values.
     */
    public static final int GRAB_REDPACKET_TYPE =101;//抢聊天红包
    public static final int IDCARD_TYPE =150;//推送名片类型
    public static final int TRANSFER_TYPE =160;//转账类型
    // 表情
    public static final int BIAOQING_TYPE =176;
    public static final int LARGETXT_TYPE =177;//大文字
    public static final int LOCATION_TYPE =170;//位置信息
    public static final int CHEHUI_MESSAGE_TYPE =198;//撤回
    public static final int BANNED_TYPE =184;//禁言
    public static final int SMVIDEO_TYPE =175;
    /**
     * Unlike the chat type codes, DELETE_FRIEND is not a MsgBody4Friend type:
     * sendDeleteFriend$Request_to$a passes it as the trailing argument of sendMessageImpl.
     */
    public static final int DELETE_FRIEND =199;
    /**
     * Generates its own fingerprint for each call. Type 0 matches no named case in the switch in
     * sendMessageAsync, so it lands in default and a text item is added locally.
     */
    public static void sendPlainTextMessageAsync(Activity activity, String friendUID, String message
            , Observer sucessObs)
    {
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background
        sendMessageAsync(activity, 0
                , friendUID, message, fingerPring, sucessObs);
    }
    /**
     * The ID-card, red-packet, transfer and grab senders below follow the same pattern, each with
     * its own type constant. Each of those types has its own local-add branch in the switch in
     * sendMessageAsync.
     */
    public static void sendIdCardetMessageAsync(Activity activity, String friendUID, String message
            , Observer sucessObs)
    {
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background
        sendMessageAsync(activity, IDCARD_TYPE
                , friendUID, message, fingerPring, sucessObs);
    }
    public static void sendRedPacketMessageAsync(Activity activity, String friendUID, String message
            , Observer sucessObs)
    {
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background
        sendMessageAsync(activity, REDPACKET_TYPE
                , friendUID, message, fingerPring, sucessObs);
    }
    public static void sendTransferMessageAsync(Activity activity, String friendUID, String message
            , Observer sucessObs)
    {
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background
        sendMessageAsync(activity, TRANSFER_TYPE
                , friendUID, message, fingerPring, sucessObs);
    }
    public static void sendGrabRedPacketMessageAsync(Activity activity, String friendUID, String message
            , Observer sucessObs)
    {
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background
        sendMessageAsync(activity, GRAB_REDPACKET_TYPE
                , friendUID, message, fingerPring, sucessObs);
    }
    /**
     * Unlike the text senders, this method takes the fingerprint from the caller instead of
     * generating one. Type 1 falls in the no-op group of the switch, so no local chat item is
     * added after sending.
     */
    public static void sendImageMessageAsync(Activity activity, String friendUID, String imageFileName
            , String fingerPring, Observer sucessObs)
    {
        // send and process in background
        sendMessageAsync(activity, 1
                , friendUID, imageFileName, fingerPring, sucessObs);
    }

	/**
	 * The variants whose names end in 2 go through sendMessageAsync2. That pipeline reuses the
	 * caller's unqid and adds no local chat item after sending; it only notifies the observer and
	 * records the alarm.
	 */
	public static void sendImageMessageAsync2(Activity activity, String friendUID, String unqid, String imageOrVoiceFileName
			, String fingerPring, Observer sucessObs)
	{
		// send and process in background
		sendMessageAsync2(activity, 1
				, friendUID, unqid, imageOrVoiceFileName, fingerPring, sucessObs);
	}

    /**
     * LOCATION_TYPE has an empty case in the switch in sendMessageAsync, so sending adds no local
     * chat item.
     */
    public static void sendLocationMessageAsync(Activity activity, String friendUID, String message
            , String fingerPring, Observer sucessObs)
    {
        // send and process in background
        sendMessageAsync(activity, LOCATION_TYPE
                , friendUID, message, fingerPring, sucessObs);
    }

	public static void sendLocationMessageAsync2(Activity activity, String friendUID, String unqid, String message
			, String fingerPring, Observer sucessObs)
	{
		// send and process in background
		sendMessageAsync2(activity, LOCATION_TYPE
				, friendUID, unqid, message, fingerPring, sucessObs);
	}

	/** 小视频消息（已上传，使用已有unqid） */
	public static void sendSMVideoMessageAsync2(Activity activity, String friendUID, String unqid, String message
			, String fingerPring, Observer sucessObs)
	{
		sendMessageAsync2(activity, SMVIDEO_TYPE
				, friendUID, unqid, message, fingerPring, sucessObs);
	}

	/** 大文字消息（内容已上传，message为其引用，使用已有unqid） */
	public static void sendLargeTextMessageAsync(Activity activity, String friendUID, String unqid, String message
			, String fingerPring, Observer sucessObs)
	{
		sendMessageAsync2(activity, LARGETXT_TYPE
				, friendUID, unqid, message, fingerPring, sucessObs);
	}
	/**
	 * Type 2 falls in the no-op group of the switch, so only the observer call and the alarm
	 * follow a successful send.
	 */
	public static void sendVoiceMessageAsync(Activity activity, String friendUID, String voiceFileName, String fingerPring, Observer sucessObs)
	{
		// send and process in background
		sendMessageAsync(activity, 2, friendUID, voiceFileName, fingerPring, sucessObs);
	}

    /**
     * 音频聊天信息
     * @param activity
     * @param friendUID
     * @param unqid
     * @param voiceFileName
     * @param fingerPring
     * @param sucessObs
     */
	public static void sendVoiceMessageAsync2(Activity activity, String friendUID, String unqid, String voiceFileName
			, String fingerPring, Observer sucessObs)
	{
		// send and process in background
		sendMessageAsync2(activity, 2
				, friendUID, unqid, voiceFileName, fingerPring, sucessObs);
	}
	
	/**
	 * 聊天礼物(发送方本地addMsg专用一类礼物ID类型消息的协议方法)
	 */
	public static void sendGift$For$SendMessageAsync(Activity activity, String friendUID
			, String giftIdent
	        , Observer sucessObs)
	{
        // After a successful send, type 3 makes sendMessageAsync add a gift-for-send item locally.
        // The companion method below uses type 4, which adds the gift-for-get item instead.
        String fingerPring =  Protocal.genFingerPrint();
		// send and process in background
		sendMessageAsync(activity, 3
				, friendUID, giftIdent, fingerPring, sucessObs);
	}
	
	/**
	 * 聊天礼物(接收方本地addMsg专用一类礼物ID类型消息的协议方法)
	 */
	public static void sendGift$For$GetMessageAsync(Activity activity, String friendUID
			, String giftIdent
            , Observer sucessObs)
	{
        String fingerPring =  Protocal.genFingerPrint();
		// send and process in background
		sendMessageAsync(activity, 4
				, friendUID, giftIdent, fingerPring, sucessObs);
	}
	
	/**
	 * 聊天文件(文件消息)
	 */
	public static void sendFileMessageAsync(Activity activity, String friendUID
			, FileMeta content, String fingerPring, Observer sucessObs)
	{
		// The FileMeta is serialised to JSON with Gson, and that JSON becomes the message text.
		// Type 5 adds no local chat item after sending.
		sendMessageAsync(activity, 5
				, friendUID, new Gson().toJson(content), fingerPring, sucessObs);
	}

    // 表情
    public static void sendBQMessageAsync(Activity activity, String friendUID, String message
            , Observer sucessObs)
    {
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background
        sendMessageAsync(activity, BIAOQING_TYPE
                , friendUID, message, fingerPring, sucessObs);
    }

    public static void sendCheHuiMessageAsync(Activity activity, String friendUID, String unqid
            , Observer sucessObs)
    {
        // The unqid of the message being withdrawn is sent as the message text, so a null or empty
        // unqid is dropped by the empty-message check. After sending, the alarm uses a fixed
        // resource string rather than that unqid.
        String fingerPring =  Protocal.genFingerPrint();
        // send and process in background

        sendMessageAsync(activity, CHEHUI_MESSAGE_TYPE
                , friendUID, unqid, fingerPring, sucessObs);
    }


	/**
	 * Prints the raw payload and maps it onto FElementEntity with Gson. Input that is not valid
	 * JSON makes Gson throw, and the exception is not caught here.
	 */
	public static FElementEntity parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(String originalMsg) {

		System.out.println("!!!!!!收到服务端发过来的好加友被拒信息：" + originalMsg);
		return new Gson().fromJson(originalMsg , FElementEntity.class);
	}


	/**
	 * Performs the same print-and-Gson mapping as the reject parser above, for a different
	 * incoming payload; parseAddFriendRequestInfo_server$to$b below does the same.
	 */
	public static FElementEntity parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(String originalMsg) {

		System.out.println("!!!!!!收到服务端发过来的新好友信息：" + originalMsg);
		return new Gson().fromJson(originalMsg , FElementEntity.class);
	}

	public static FElementEntity parseAddFriendRequestInfo_server$to$b(String originalMsg) {

		System.out.println("!!!!!!收到服务端转发的加好友请求：" + originalMsg);
		return new Gson().fromJson(originalMsg , FElementEntity.class);
	}

	/**
	 * Returns the payload unchanged.
	 */
	public static String parseAddFriendRequestResponse_for$error_server$to$a(String originalMsg) {

		return originalMsg;
	}

	/**
	 * 解析对方已实现上线的通知.
	 */
	public static String pareseRecieveOnlineNotivication(String dwUserid, String msg) {
		// Only logs and returns msg unchanged; dwUserid is used in the log line and nowhere else.
		// The offline parser below behaves the same way.
		System.out.println("!!!!!!!!!!!!》》收到用户" + msg + "的上线通知！dwUserid=？" + dwUserid);
		return msg;
	}

	/**
	 * 解析对方已实现下线的通知.
	 */
	public static String pareseRecieveOfflineNotivication(String dwUserid, String msg) {
		System.out.println("!!!!!!!!!!!!《《收到用户" + msg + "的下线通知！dwUserid=？" + dwUserid);

		return msg;

	}





    /**
     * 异步发送聊天信息的全局方法.
     *
     * @param activity
     * @param friendUID  		对方的uid
     * @param message  			信息内容
     * @param sucessObs  		如果本次消息发送成功，此时回调Observer
     */
    private static void sendMessageAsync(final Activity activity,
    		final int messageType, final String friendUID, final String message, final String fingerPring, final Observer sucessObs)
    {
    	// A null or empty message returns here silently: there is no toast, no observer call and
    	// no alarm.
    	if(message == null || message.length() <= 0)
    		return;

    	// The friend must be in the local roster. The uid read back from this roster entry, not
    	// friendUID itself, is the address passed to sendChatMessage.
    	final FElementEntity currentChattingUser = MyApplication.getInstance(activity).getIMClientManager().getRosterProvider()
				   .getFriendInfoByUid(friendUID);
    	if(currentChattingUser == null)
    	{
    		WidgetUtils.showToastLong(activity, "ID:"+friendUID+ activity.getResources().getString(R.string.MessageHelper_no_you_friend), WidgetUtils.ToastType.WARN);
    		return;
    	}

    	// doInBackground runs off the UI thread and onPostExecute runs on it, so the toast,
    	// chat-list and alarm updates all happen on the UI thread.
    	new AsyncTask<Object, Integer, Integer>()
        {
    		// 封装好聊天消息等业务相关的字段数据
    		private MsgBody4Friend body = null;
    		// 发送成功时要通知的观察者
    		private Observer sucessObs = null;
            // Stays empty when the wrapped text cannot be parsed as JSON or has no unqid key,
            // because the exception is swallowed. The empty value is then passed to the local chat
            // helpers.
            private String unqid= "";
        	@Override
        	protected Integer doInBackground(Object... params)
        	{
        		int code = 0;

    			if(params != null)
    			{
    				// execute(sucessObs) passes the observer in as params[0], and this field
    				// shadows the outer parameter. A null observer arrives as null and is skipped
    				// by the null check in onPostExecute.
    				this.sucessObs = (Observer)params[0];
    			}

        		// Wraps the message with a new unqid for this friend. The wrapped JSON goes into
        		// the body, while the local chat item and the alarm receive the raw message.
        		String unmessage = ChatMsgEntity.bulidUnIDText(friendUID, message);
                try {
                    unqid = JSONObject.parseObject(unmessage).getString("unqid");
                }catch (Exception e){}

                // Requires local user info to be present, because getUser_uid is called on it
                // directly.
                body = MsgBody4Friend.constructFriendChatMsgBody(
                        MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid()
                        , friendUID
                        , unmessage
                        , messageType
                );

                // 发送该条消息
                code = sendChatMessage(activity, currentChattingUser.getUser_uid(), body, fingerPring);

        		// Zero means the message was sent; any other value is an error code, which
        		// onPostExecute reports.
        		return code;
        	}

        	@Override
        	protected void onPostExecute(Integer code)
        	{
        		// 消息已成功发出
        		if (code == 0)
        		{
            		// 某些消息（如礼物消息）是通过本地特殊封装（注意，不是完整走通消息发送队列体系）发出的，
            		// 所以需要在此进行本地聊天消息的特别处理（通常用于消息显示哦）
            		switch (messageType) 
            		{
						// For example, REDPACKET_TYPE (100) calls addMsgItemToChat_TO_REDPACKET
						// and type 3 calls the gift-for-send helper. Types 1, 2, 5, LARGETXT_TYPE
						// and LOCATION_TYPE add nothing. Any other type, including 0, falls to
						// default and is added as text.
						case LOCATION_TYPE:
                        {
                            break;
                        }
						case BIAOQING_TYPE:
						{
                            ChatDataHelper.addMsgItemToChat_TO_BIAOQING_MESSAGE(activity
                                    , friendUID
                                    , message
                                    , fingerPring
                                    , unqid
                            );
							break;
						}
                        case IDCARD_TYPE:
                        {
                            ChatDataHelper.addMsgItemToChat_TO_IDCARD(activity
                                    , friendUID
                                    , message
                                    , fingerPring
                                    , unqid);
                            break;
                        }
                        case TRANSFER_TYPE:
                        {
                            ChatDataHelper.addMsgItemToChat_TO_TRANSFER(activity
                                    , friendUID
                                    , message
                                    , fingerPring
                                    , unqid);
                            break;
                        }
                        case GRAB_REDPACKET_TYPE:
                        {
                            ChatDataHelper.addMsgItemToChat_TO_GRAB_REDPACKET(activity
                                    , friendUID
                                    , message
                                    , fingerPring
                                    , unqid);
                            break;
                        }
                        case REDPACKET_TYPE:
                        {
                            ChatDataHelper.addMsgItemToChat_TO_REDPACKET(activity
                                    , friendUID
                                    , message
                                    , fingerPring
                                    , unqid);
                            break;
                        }

                        case CHEHUI_MESSAGE_TYPE:
                        {
                            // This call passes no unqid, because message here already holds the
                            // unqid of the message being withdrawn.
                            ChatDataHelper.addMsgItemToChat_TO_CHEHUI_MESSAGE(activity
                                    , friendUID
                                    , message
                                    , fingerPring);
                            break;
                        }

                        // These types add no local chat item after sending.
                        case LARGETXT_TYPE:
						case 1:
        				case 2:
        				case 5:
        					break;
						case 3:
							ChatDataHelper.addMsgItemToChat_TO_GIFT$FOR$SEND(activity, friendUID
                                   , message, fingerPring);
        					break;
        				case 4:
							ChatDataHelper.addMsgItemToChat_TO_GIFT$FOR$GET(activity, friendUID
                                   , message, fingerPring);
							break;
						// Handles plain text (0) and any type without its own case, adding each as
						// a text item.
						default:
                            ChatDataHelper.addMsgItemToChat_TO_TEXT(activity
								, friendUID
								, message
								, fingerPring
                                , unqid
							);
							break;
        			}

                    // 通知观察者：发送成功了
                    if(this.sucessObs != null)
                    	this.sucessObs.update(null, null);
                    // 添加alarm消息到本地数据库（撤回消息使用固定提示文字）
                    if (messageType == CHEHUI_MESSAGE_TYPE) {
                        AlarmsProvider.addChatMsgAlarmForLocal(activity, currentChattingUser, activity.getString(R.string.MessageHelper_string), messageType);
                    } else {
                        AlarmsProvider.addChatMsgAlarmForLocal(activity, currentChattingUser, message, messageType);
                    }
        		}
        		else
        		{
        			// Any non-zero code counts as a failure: it is logged and a toast is shown.
        			// The observer is not notified, and no alarm or chat item is added.
        			Log.e(TAG, "网络发送数据失败，错误码：code="+code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
        	}
        }.execute(sucessObs);
    }
    /**
     * 使用已有unqid异步发送聊天信息的全局方法.
     *
     * @param activity
     * @param friendUID  		对方的uid
     * @param unqid  			消息唯一id
     * @param message  			信息内容
     * @param sucessObs  		如果本次消息发送成功，此时回调Observer
     */
    private static void sendMessageAsync2(final Activity activity,
                                         final int messageType, final String friendUID, final String unqid, final String message, final String fingerPring, final Observer sucessObs)
    {
        // Same silent return on a null or empty message as in sendMessageAsync.
        if(message == null || message.length() <= 0)
            return;

        final FElementEntity currentChattingUser = MyApplication.getInstance(activity).getIMClientManager().getRosterProvider()
                .getFriendInfoByUid(friendUID);
        if(currentChattingUser == null)
        {
            // Here the friend uid is formatted into the resource string with String.format,
            // whereas sendMessageAsync appends the resource string after the uid.
            WidgetUtils.showToastLong(activity, String.format(activity.getString(R.string.MessageHelper_no_you_friend), friendUID), WidgetUtils.ToastType.WARN);
            return;
        }

        new AsyncTask<Object, Integer, Integer>()
        {
            // 封装好聊天消息等业务相关的字段数据
            private MsgBody4Friend body = null;
            // 发送成功时要通知的观察者
            private Observer sucessObs = null;

            // Kept as a field so that onPostExecute passes the wrapped text, rather than the raw
            // message, to the alarm.
            private String unmessage = "";
            @Override
            protected Integer doInBackground(Object... params)
            {
                int code = 0;
                if(params != null)
                {
                    this.sucessObs = (Observer)params[0];
                }

                // Wraps the message with the caller's unqid instead of generating a new one as
                // sendMessageAsync does.
                unmessage = ChatMsgEntity.bulidUnIDText2(unqid, message);
                body = MsgBody4Friend.constructFriendChatMsgBody(
                        MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo().getUser_uid()
                        , friendUID
                        , unmessage
                        , messageType
                );

                // 发送该条消息
                code = sendChatMessage(activity, currentChattingUser.getUser_uid(), body, fingerPring);

                return code;
            }

            // There is no switch here: a success only notifies the observer and records the alarm.
            @Override
            protected void onPostExecute(Integer code)
            {
                // 消息已成功发出
                if (code == 0)
                {
                    // 通知观察者：发送成功了
                    if(this.sucessObs != null)
                        this.sucessObs.update(null, null);
                    //  添加alarm消息到本地数据库
                    AlarmsProvider.addChatMsgAlarmForLocal(activity, currentChattingUser, unmessage, messageType);
                }
                else
                {
                    Log.e(TAG, "网络发送数据失败，错误码：code="+code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(sucessObs);
    }
    
	 /**
	  * 发送聊天信息的原始接口。
	  * 
     * @param context 
     * 			上下文对象
     * @param user_id
     * 			消息要发往的对方user_id
     * @param message
     * 			本次要发送的消息body，本方法中将通过<code>new Gson().toJson(message)</code>将其转成json后发送
     * @param fingerPrint 
     * 			本次发送的时候的指纹
     * @return 发送成功返回0，否则返回错误码
	  */
	public static int sendChatMessage(Context context, String user_id
			, MsgBody4Friend message, String fingerPrint)
	{
	    // 发送该条消息
	    return SendDataHelper.sendMessageImpl(context, user_id, new Gson().toJson(message)
			    , true, fingerPrint, 3);
	}





    /**
     * 内部用法：发送添加好友请求到服务器.
     *
     * @param context
     * @param arm
     * @return
     */
    public static int sendAddFriendRequestToServerMessage(Context context, CMDBody4AddFriendRequest arm)
    {
    	// Sends the request JSON to the id "0" with the trailing argument 5 and no fingerprint,
    	// returning SendDataHelper's code directly. This overload does not check the roster.
    	return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(arm)
    			, true, 5);
    }

    /**
     * 发送添加好友请求到服务器.
     *
     * @param context
     * @param friendUid  好友user_id
     * @param saySomethingToHim  添加好友时说的一些文字信息
     * @return
     * @see #sendAddFriendRequestToServerMessage(Context, CMDBody4AddFriendRequest)
     */
    public static int sendAddFriendRequestToServerMessage(Context context, String friendUid, String saySomethingToHim)
    {
    	// Fills the request from the signed-in user's uid, which must be available, plus the given
    	// friend uid and greeting, then delegates to the overload that takes the request body.
    	CMDBody4AddFriendRequest arm = new CMDBody4AddFriendRequest();

        arm.setLocalUserUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
        arm.setFriendUserUid(friendUid);
        arm.setDesc(saySomethingToHim);

    	return sendAddFriendRequestToServerMessage(context, arm);
    }


    /**
     * 内部用法：发送B用户对A添加好友请求的AGREE回复数据包到服务器.
     *
     * @param context
     * @param pfrm
     * @return 发送成功则返回0，否则返回错误码
     * @see #sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context, CMDBody4ProcessFriendRequest)
     */
    public static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context context, CMDBody4ProcessFriendRequest pfrm)
    {
		// Agree and reject send the same CMDBody4ProcessFriendRequest JSON to "0"; only the
		// trailing argument differs, 8 here and 9 for reject.
		return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(pfrm)
			    , true, 8);
    }
    
    /**
     * 内部用法：发送B用户对A添加好友请求的REJECT回复数据包到服务器.
     *
     * @param context
     * @param pfrm
     * @return 发送成功则返回0，否则返回错误码
     * @see #sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context, CMDBody4ProcessFriendRequest)
     */
    public static int sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context context, CMDBody4ProcessFriendRequest pfrm)
    {
		return SendDataHelper.sendMessageImpl(context, "0", new Gson().toJson(pfrm)
			    , true, 9);
    }

	/**
	 * 发送音频或视频结束消息.
	 */
	public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Each call-signalling send uses the local user's uid as the whole message body, addressed
		// to to_user_id. The kinds differ only in the trailing argument, which runs from 14 to 20,
		// and each matching parese method returns its payload unchanged.
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 14);
	}

	public static String pareseVideoAndVoice$EndChatting_from$a(String originalMsg) {
		return originalMsg;
	}

	/**
	 * 发送音频或视频切换成纯音频消息.
	 */
	public static int sendVideoAndVoice$SwitchToVoiceOnly_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 15);
	}

	public static String pareseVideoAndVoice$SwitchToVoiceOnly_from$a(String originalMsg) {
		return originalMsg;
	}

	/**
	 * 发送音频或视频切换成音视频消息.
	 */
	public static int sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 16);
	}

	public static String pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(String originalMsg) {
		return originalMsg;
	}

	/**
	 * 发送音视频请求 Requestting.
	 */
	public static int sendVideoAndVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 17);
	}

	public static String pareseVideoAndVoiceRequest$Requestting_from$a(String originalMsg) {
		return originalMsg;
	}

	/**
	 * 发送音视频请求 取消.
	 */
	public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 18);
	}

	public static String pareseVideoAndVoiceRequest$Abort_from$a(String originalMsg) {
		return originalMsg;
	}

	/**
	 * 发送音视频请求 接受.
	 */
	public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 19);
	}

	public static String pareseVideoAndVoiceRequest$Accept_to$a(String originalMsg) {
		return originalMsg;
	}

	/**
	 * 发送音视频请求 拒绝.
	 */
	public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid
				,true, 20);
	}

	public static String pareseVideoAndVoiceRequest$Reject_to$a(String originalMsg) {
		return originalMsg;
	}




	public static int sendDeleteFriend$Request_to$a(Context context, String to_user_id, String localUserUid)
	{
		// Follows the same pattern as the call-signalling sends, with DELETE_FRIEND (199) as the
		// trailing argument and localUserUid as the body.
		return SendDataHelper.sendMessageImpl(context,to_user_id,localUserUid,true, DELETE_FRIEND); }

}
