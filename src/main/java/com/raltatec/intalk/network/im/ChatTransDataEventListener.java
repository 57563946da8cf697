/*
 * Receives every packet the IM channel delivers and branches on its numeric typeu code. Each
 * branch parses the content with a helper, then updates the roster, the alarms list or the stored
 * chat history, hands group commands to ChatTransDataEventProcessor, or passes call events to a UI
 * Observer. For incoming call requests, a system notification is shown when no Observer is
 * registered. Call accept events from the audio/video SDK arrive through onReceiveEvent and go
 * through a Handler before they reach the same accept logic used by the IM path. UI screens
 * register and clear the Observer fields through the setters, and a null field means nobody is
 * listening.
 */
package com.raltatec.intalk.network.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.entity.FElementEntity;
import com.common.net.req.GET_LARGETXT_REQ;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.GiftsProvider;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_friend.utils.NotificationPromptHelper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;
import com.raltatec.intalk.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.raltatec.intalk.logic.chat_friend.vv.IVideoActivity;
import com.raltatec.intalk.logic.chat_guest.utils.TChatDataHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TMessageHelper;
import com.raltatec.intalk.network.http.async.QueryOfflineChatMsgAsync;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.quavinex.net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import com.telbelix.chat.alias.FidAliasProvider;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;

import java.util.Observable;
import java.util.Observer;

import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 本类只处理即时通讯核心sdk收到服务器发来的各种通知消息。
 */
public class ChatTransDataEventListener implements ChatTransDataEvent, IReceiveEventListener
{
	/** TAG. */
	private static final String TAG = ChatTransDataEventListener.class
			.getSimpleName();

	/**
	 * Kept for the whole life of the listener; each branch uses it to reach the application
	 * instance, string resources and notifications.
	 */
	private Context context = null;
	
	public ChatTransDataEventListener(Context context)
	{
		this.context = context;
	}
	
	/**
	 * IM收到消息后的回调方法，根据typeu分发给对应的处理逻辑.
	 * @param fingerPrintOfProtocal 本次服务器收到的数据包的指纹
	 * @param dataContent 数据内容
	 * @param typeu 该消息的业务及应用层标识
	 **/
	@Override
	public void onTransBuffer(String fingerPrintOfProtocal, String userid, String dataContent, int typeu)
	{
		// Any exception thrown by a branch, such as a helper returning null, is caught below and
		// logged as a warning, so the packet is dropped and no later step of that branch runs.
		try
		{
			Log.d(TAG, "[typeu=" + typeu+ "] IM通道收到来自对象"+userid+"的数据dataContent="+dataContent);

			String content = dataContent;

			if(typeu == 1)
			{
				// The uid comes from the parsed content with the sender id, not from the sender id
				// alone. The offline-message query runs even when the uid is not in the roster.
				String uid = MessageHelper.pareseRecieveOnlineNotivication(userid, content);
				FElementEntity ree = MyApplication.getInstance(context).getIMClientManager().getRosterProvider().getFriendInfoByUid(uid);
				if(ree != null)
					ree.online();

				// 对方上线时，立即向服务器查询离线消息
				(new QueryOfflineChatMsgAsync(context)).execute(uid);
			}
			else if(typeu == 2)
			{
				// Unlike the online case, nothing else is triggered here; the roster entry, if
				// any, is only marked offline.
				String uid = MessageHelper.pareseRecieveOfflineNotivication(userid, content);
				FElementEntity ree = MyApplication.getInstance(context).getIMClientManager().getRosterProvider().getFriendInfoByUid(uid);
				if(ree != null)
					ree.offline();
			}

			// 本条消息是来自一对一临时聊天时转发来的
			else if(typeu == 43)
			{
				Log.d(TAG, TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(content).toString());

				MsgBody4Guest tcmd =TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(content);

				// 更新聊天信息
				TChatDataHelper.addChatMessageData(this.context, tcmd, 0l, true, true);
			}
			// 本条消息是来自群聊天时转发来的群聊天消息
			else if(typeu == 45)
			{
				// Group packets are delegated whole. Types 45, 46 and 51 pass only the content,
				// while 47 to 50 also pass the sender id.
				ChatTransDataEventProcessor.processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(this.context, content);
			}
			else if(typeu == 46)
			{
				ChatTransDataEventProcessor.processMT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER(this.context, content);
			}
			else if(typeu == 47)
			{
				ChatTransDataEventProcessor.processMT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER(this.context
						, userid, content);
			}

			else if(typeu == 48)
			{
				ChatTransDataEventProcessor.processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(this.context
						,userid, content);
			}

			else if(typeu == 49)
			{
				ChatTransDataEventProcessor.processMT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER(this.context
						, userid, content);
			}

			else if(typeu == 50)
			{
				ChatTransDataEventProcessor.processMT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER(this.context
						, userid, content);
			}

			else if(typeu == 51)
			{
				ChatTransDataEventProcessor.processMT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER(this.context, content);
			}

			//【协议：MT06】添加好友请求_出错（server发给a）
			else if(typeu == 6)
			{
				// 对于本条通知消息，show出一个通知即可
				Log.e(TAG, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(content));
				// The same parse is done twice, once for the log and once for the notification
				// text.
				NotificationPromptHelper.showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(
						this.context
						, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(content));
			}
			//【协议：MT07】收到对象发来的加好友请求通知（server发给b）
			else if(typeu == 7)
			{
				// 解析出谁发了加好友请求给b
				FElementEntity srcUserInfo = MessageHelper
						.parseAddFriendRequestInfo_server$to$b(content);

				// If the parser returns null, this call throws, and the outer catch logs it, so
				// neither the notification nor the alarm is created.
				Log.d(TAG, "收到了来自" + srcUserInfo.getNickname() + "("
						+ srcUserInfo.getUser_uid() + ")" + "的加好友请求！！！");

				// 对于本条通知消息，来一个通知即可
				NotificationPromptHelper.showAddFriendRequestNotivication(this.context, srcUserInfo);

				// 在主界面“消息”tab上展示一条好友请求信息
				MyApplication.getInstance(this.context)
						.getIMClientManager().getAlarmsProvider()
						.addAddFriendReqMergeAlarm(srcUserInfo, 1, true, true);
			}
			//【协议：MT10】处理添加好友请求_同意并添加好友_S2C
			else if(typeu == 10)
			{
				// 解析消息内容
				FElementEntity userInfoFromServer = MessageHelper
						.parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(content);

				// The friend is put into the roster before the prompt, notification and alarm are
				// raised, so those steps see the new entry.
				Log.d(TAG, "新好友" + userInfoFromServer.getNickname() + "("
						+ userInfoFromServer.getUser_uid() + ")"
						+ "已成功添加在好友列表中，可以聊天了！");

				// 将新加好友加入好友列表
				MyApplication.getInstance(this.context)
						.getIMClientManager().getRosterProvider().putFriend(userInfoFromServer);

				// 加好友成功提示
				PromtHelper.newFriendAddSucessPromt(this.context);

				// 加好友通过后给用户通知提示即可
				NotificationPromptHelper.showNewFriendAddSucessNotivication(
						this.context
						, userInfoFromServer.getNickname(), userInfoFromServer.getUser_uid());

				// 加好友通过后在主界面“消息”tab上展示一条聊天消息
				MyApplication.getInstance(this.context)
						.getIMClientManager().getAlarmsProvider().addChatMsgAlarmForAddSuccess(this.context, userInfoFromServer);
			}
			//【协议：MT12】服务器通知A他的请求被B拒绝了
			else if(typeu == 12)
			{
				// 解析消息内容
				FElementEntity userInfoFromServer = MessageHelper
						.parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(content);

				Log.d(TAG, userInfoFromServer.getNickname() + "("
						+ userInfoFromServer.getUser_uid() + ")"
						+ "拒绝了你的加好友请求哦！");

				// 提供对用户的提示
				PromtHelper.tixintPromt(this.context);
				// This runs after the in-app prompt; both are followed by an alarm entry so the
				// rejection stays visible in the message tab.
				NotificationPromptHelper.showAddFriendBeRejectNotivication(this.context, userInfoFromServer);

				// 在主界面“消息”tab上展示一条被拒绝的提示信息
				MyApplication.getInstance(this.context)
						.getIMClientManager().getAlarmsProvider().addAddFriendBeRejectAlarm(userInfoFromServer);
			}
			// 【协议：MT14】结束本次音视频聊天指令
			else if(typeu == 14)
			{
				// 解析出好友id
				String friendUserUid = MessageHelper.pareseVideoAndVoice$EndChatting_from$a(content);

				// 视频聊天界面
				IVideoActivity va = MyApplication.getInstance(this.context).getIMClientManager().getCurrentVideoChattingActivity();
				// With no active call screen the end command only gets logged; no state is kept
				// for a call that is not showing.
				if (va != null)
				{
					// The hint is shown before finish so the user sees why the call screen closes.
					va.showHint(context.getString(R.string.partnet_exit_talk), true);
					va.finish();
				}
				else
				{
					Log.d(TAG, "收到了来自" + friendUserUid
							+ "的视频聊天：结束本次音视频聊天指令.");
				}
			}
			// 【协议：MT15】切换为纯语音聊天模式
			else if(typeu == 15)
			{
				// 解析出好友id
				String friendUserUid = MessageHelper.pareseVideoAndVoice$SwitchToVoiceOnly_from$a(content);

				// 视频聊天界面
				IVideoActivity va = MyApplication.getInstance(this.context).getIMClientManager().getCurrentVideoChattingActivity();
				if (va != null)
				{
					// The true argument is passed the same way for the switch back to audio and
					// video in type 16.
					va.switchToVoiceOnly(true);
				}
				else
				{
					Log.d(TAG, "收到了来自" + friendUserUid
							+ "的视频聊天：切换到纯音频聊天模式.");
				}
			}
			// 【协议：MT16】切换回音视频聊天模式
			else if(typeu == 16)
			{
				// 解析出好友id
				String friendUserUid = MessageHelper.pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(content);

				// 视频聊天界面
				IVideoActivity va = MyApplication.getInstance(this.context).getIMClientManager().getCurrentVideoChattingActivity();
				if (va != null)
				{
					va.switchToVoiceAndVideo(true);
				}
				else
				{
					Log.d(TAG, "收到了来自" + friendUserUid
							+ "的视频聊天：切换回音视频聊天模式.");
				}
			}
			//【MT19】视频和语音聊天协议：同意视频聊天请求
			else if(typeu == 19)
			{
				// 解析出好友id
				String uid = MessageHelper.pareseVideoAndVoiceRequest$Accept_to$a(content);

				processVideoChatRequest_forAccept(uid);
			}
			//【MT20】视频和语音聊天协议：拒绝视频聊天请求
			else if(typeu == 20)
			{
				System.out.println("NTMD:\u6536\u5230\u62d2\u7edd\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				// The same observer receives Integer 1 from the accept path and Integer 0 here, so
				// it must tell the outcome apart by that value.
				String uid = MessageHelper.pareseVideoAndVoiceRequest$Reject_to$a(content);

				if(videoCallOutObserver != null)
					videoCallOutObserver.update(null, 0);
				else
				{
					Log.d(TAG, "收到了来自" + uid + "的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
				}
			}
			// 【MT17】视频和语音聊天协议：视频聊天请求（S2C）
			// 将消息转发给界面层，没有界面监听时改用通知栏提示
			else if(typeu == 17)
			{
				// 解析出好友id
				String friendUserUid = MessageHelper
						.pareseVideoAndVoiceRequest$Requestting_from$a(content);

				// The parsed uid is checked for null before any observer or notification is used.
				if (friendUserUid != null)
				{
					if(viodeoChatRequestObserver != null)
					{
						viodeoChatRequestObserver.update(null, friendUserUid);
					}
					else
					{
						// 没有界面被通知，那用户应该就无法看到提示了，此时只能通过通知栏了
						FElementEntity ree = MyApplication.getInstance(context).getIMClientManager()
								.getRosterProvider().getFriendInfoByUid(friendUserUid);
						// When the caller is not in the roster, the nickname shown is built as
						// "null(" + uid + ")", for example "null(10025)".
						NotificationPromptHelper.showVoiceAndVideoRequestNotivication(
								this.context
								, friendUserUid
								, ree!=null?ree.getNickname():("null("+friendUserUid+")"));
					}
				}
				else
				{
					Log.w(TAG, "收到了好友的视频聊天请求，但传过来的UID="
							+ friendUserUid + ",这中间肯定出错了！");
				}
			}
			// 【MT18】视频和语音聊天协议：取消视频聊天请求（S2C）
			else if(typeu == 18)
			{
				// 解析出好友id
				String friendUserUid = MessageHelper
						.pareseVideoAndVoiceRequest$Abort_from$a(content);

				// The abort is sent with the caller's uid to the incoming-call observer, not the
				// outgoing one.
				if(videoCallComeObserver != null)
					videoCallComeObserver.update(null, friendUserUid);
				else
					Log.d(TAG, "收到了来自" + friendUserUid + "的取消视频聊天请求，但videoCallOutObserver==null，无法通知上层界面!");
			}
			// 【MT35】实时语音聊天协议：结束本次实时语音聊天指令
			else if(typeu == 35)
			{
				// 解析出好友id
				String friendUserUid = RealTimeVoiceMessageHelper.pareseRealTimeVoice$EndChatting_from$a(content);

				// 实时语音聊天界面
				IVideoActivity va = MyApplication.getInstance(this.context).getIMClientManager().getCurrentVideoChattingActivity();
				// Real-time voice calls also use the screen returned by
				// getCurrentVideoChattingActivity, so the end command closes it the same way as a
				// video call.
				if (va != null)
				{
					va.showHint(context.getString(R.string.partnet_exit_talk), true);
					va.finish();// 结束本次实时语音聊天
				}
				else
				{
					Log.d(TAG, "收到了来自" + friendUserUid
							+ "的实时语音聊天：结束本次实时语音聊天指令.");
				}
			}
			// 【MT34】实时语音聊天协议：拒绝实时语音聊天请求
			else if(typeu == 34)
			{
				// 解析出好友id
				String uid = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Reject_to$a(content);

				// As with video, 0 means the request was turned down; 1 comes from the accept path
				// through the Handler.
				if(realTimeVoiceCallOutObserver != null)
					realTimeVoiceCallOutObserver.update(null, 0);
				else
				{
					Log.d(TAG, "收到了来自" + uid + "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
				}
			}
			// 【MT31】实时语音聊天协议：实时语音聊天请求（S2C）
			else if(typeu == 31)
			{
				// 解析出好友id
				String friendUserUid = RealTimeVoiceMessageHelper
						.pareseRealTimeVoiceRequest$Requestting_from$a(content);

				if (friendUserUid != null)
				{
					// Delivery order is the chat-screen observer first, then the observer used
					// outside the chat screen, then a system notification; only the first one
					// present is used.
					if(realTimeVoiceChatRequestObserver != null)
					{
						realTimeVoiceChatRequestObserver.update(null, friendUserUid);
					}
					else if(realTimeVoiceChatRequestForNotIntChatUIObserver != null)
					{
						realTimeVoiceChatRequestForNotIntChatUIObserver.update(null, friendUserUid);
					}
					else
					{
						// 没有界面被通知，那用户应该就无法看到提示了，此时只能通过通知栏了
						FElementEntity ree = MyApplication.getInstance(context).getIMClientManager()
								.getRosterProvider().getFriendInfoByUid(friendUserUid);
						NotificationPromptHelper.showRealTimeVoiceRequestNotivication(
								this.context, friendUserUid
								, ree!=null?ree.getNickname():("null("+friendUserUid+")"));
					}
				}
				else
				{
					Log.w(TAG, "收到了好友的实时语音聊天请求，但传过来的UID="
							+ friendUserUid + ",这中间肯定出错了！");
				}
			}
			// 【MT32】实时语音聊天协议：取消实时语音聊天请求（S2C）
			else if(typeu == 32)
			{
				// 解析出好友id
				String friendUserUid = RealTimeVoiceMessageHelper
						.pareseRealTimeVoiceRequest$Abort_from$a(content);

				if(realTimeVoiceCallComeObserver != null)
					realTimeVoiceCallComeObserver.update(null, friendUserUid);
				else
					Log.d(TAG, "收到了来自" + friendUserUid + "的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
			}
			// 【协议：MT199】收到了来自服务器的命令：被好友删除的通知
			else if(typeu == 199)
			{
				Log.d(TAG, "收到好友删除通知");
				// Both removals are keyed by the sender id of the packet, not by anything parsed
				// from the content. Each provider is checked for null before use.
				if(MyApplication.getInstance(context).getIMClientManager().getRosterProvider() != null)
					MyApplication.getInstance(context).getIMClientManager().getRosterProvider().deleteFriend(userid);
				if(MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider() != null)
					MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().removeAlarm(context, userid, true);

				//清除该好友在内存中的备注数据
				FidAliasProvider.getInstance().removeMemoSingleMemo(userid);

				//当前处在ChatActivity页面时，直接关闭它
				Activity ac = MyApplication.getActivity();
				// The chat screen is closed only when it is the chat with this friend and the top
				// activity's class name contains "ChatActivity". This step depends on
				// getRunningTasks returning at least one task.
				if(ac != null && userid.equals(MyApplication.getInstance(context).getIMClientManager().getCurrentFrontChattingUserUID())){
					// The class-name check on the top task keeps other screens open even when the
					// deleted friend's uid is still recorded as the current chat partner.
					ActivityManager manager = (ActivityManager) ac.getSystemService(Context.ACTIVITY_SERVICE);
					String cmpNameTemp = manager.getRunningTasks(1).get(0).topActivity.getClassName();
					if(cmpNameTemp.contains("ChatActivity")){
						ac.finish();
					}
				}
			}
			// 一对一聊天消息（礼物消息会额外刷新礼物数据并通知界面）
			else if(typeu == 3)
			{
				// Lookup is by the sender's user id. Messages from senders not in the roster are
				// only logged.
				FElementEntity ree = MyApplication.getInstance(context).getIMClientManager().getRosterProvider()
						.getFriendInfoByUserId(userid);
				if(ree != null)
				{
					// Only type 3 bodies are treated as gifts; the gift identifier is the
					// "omessage" of their getM() value, which the sender wraps with an unqid. Any
					// other body type, or a body that fails to parse, goes through the plain
					// chat-message branch below.
					MsgBodyRoot tm = MsgBodyRoot.parseFromSender(content);
					if(tm != null && tm.getTy() == 3)
					{
						// The gift identifier is read before the message is stored, so a malformed
						// body throws here and nothing is recorded for this packet.
						final String giftIdent = JSONObject.parseObject(tm.getM()).getString("omessage");
						// The chat record is stored before any gift data is loaded, so it exists
						// whatever the loading task later does.
						ChatDataHelper.addChatMessageData(this.context, ree, content, 0l, true, true, addMessagesObserver);
						final GiftInPackageMeta gim = GiftsProvider.getIntance().getGiftInPackageMeta(false, context);
						// When the package meta has not been loaded yet, it is loaded first and
						// observers are notified afterwards. This path does not call
						// receivedNewGift.
						if(!gim.isHasLoaded())
						{
							new GiftsProvider.LoadGiftInPackageMetaAsyncTask(context).setShowProgress(false)
									.execute(gim, new Observer()
							{
								@Override
								public void update(Observable observable, Object data)
								{
									// Both gift observers receive the same two-element array: the
									// gift identifier first, then the package meta.
									if(receivedGiftObserverForGiftToolsUI != null)
										receivedGiftObserverForGiftToolsUI.update(observable, new Object[]{giftIdent, gim});
									if(receivedGiftObserverForCommonUI != null)
										receivedGiftObserverForCommonUI.update(observable, new Object[]{giftIdent, gim});
								}
							});
						}
						else
						{
							// When the package meta is already loaded, the full gift list is
							// loaded instead so the received gift can be found by its identifier.
							new GiftsProvider.LoadGiftsMetaAsyncTask(context).setShowProgress(false)
									.execute(GiftsProvider.getIntance().getGiftsMeta(false), new Observer()
							{
								@Override
								public void update(Observable observable, Object data)
								{
									// The loader's result is cast to GiftsMeta, so the task must
									// deliver that type to this observer.
									Gift g = ((GiftsMeta) data).getGift(giftIdent);
									gim.receivedNewGift(g);
									if(receivedGiftObserverForGiftToolsUI != null)
										receivedGiftObserverForGiftToolsUI.update(observable, new Object[]{giftIdent, gim});
									if(receivedGiftObserverForCommonUI != null)
										receivedGiftObserverForCommonUI.update(observable, new Object[]{giftIdent, gim});
								}
							});
						}
					}
					else
					{
						// Non-gift bodies and bodies whose type is not 3 are stored as ordinary
						// chat messages with the shared addMessagesObserver.
						ChatDataHelper.addChatMessageData(this.context, ree, content, 0l, true, true, addMessagesObserver);
					}
				}
				else
				{
					Log.w(TAG, "来自userid=" + userid + "的一对一聊天消息虽收到，但目前客户端有实现相应的处理逻辑，本条消处将被忽略！");
				}
			}

			else
			{
				// Unknown codes are logged as errors and otherwise ignored.
				Log.e(TAG, "【非法】来自"+userid+"的未定义typeu="+typeu+"数据包，不无继续处理，请核实协议定义！！！");
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
	}

	/**
	 * Static entry that stores a received message for a roster entry and notifies the shared
	 * addMessagesObserver. For msgType 177 the content is a JSON object whose "omessage" holds a
	 * reference to longer text. That text is fetched asynchronously, wrapped with the "unqid"
	 * value through bulidUnIDText2, and stored only if the request reports success. All other
	 * types are stored immediately as given.
	 */
	public static void addChatMessageData(Context context, FElementEntity ree, String messageContent, long time, boolean playPromtAudio, boolean showNotification, int msgType)
	{
		if (msgType == 177) {
			try {
				JSONObject json = JSONObject.parseObject(messageContent);
				final String unqid = json.getString("unqid");
				final String omessage = json.getString("omessage");
				GET_LARGETXT_REQ req = new GET_LARGETXT_REQ();
				// The request id is derived from the omessage value by
				// ChatMsgEntity.getLargeTxtID; the unqid is kept aside to rebuild the message once
				// the text arrives.
				req.id = ChatMsgEntity.getLargeTxtID(omessage);
				JnChatCommPresenter.postDoComm(context, API_Factory.API_doGetLargeTxt(req), new JnChatCommPresenter.DoCommResponse() {

					@Override
					public void result(boolean isOk, Object data) {
						// On a failed request nothing is stored and no observer is called.
						if (isOk){
							String msg = ChatMsgEntity.bulidUnIDText2(unqid,  (String) data);
							ChatDataHelper.addChatMessageData(context, ree, msg, time, playPromtAudio, showNotification, msgType, addMessagesObserver);
						}
					}
				});
			} catch (Exception e) {
			}
		} else {
			// Storage uses the static addMessagesObserver, so whichever observer was set last on
			// any instance receives the update.
			ChatDataHelper.addChatMessageData(context, ree, messageContent, time, playPromtAudio, showNotification, msgType, addMessagesObserver);
		}
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg)
	{
		// Server errors are only logged; no observer or notification is triggered.
		Log.e(TAG, "收到了服务端返回的错误信息：errorCode="+errorCode+", errorMsg="+errorMsg);
	}

	/**
	 * 实时语音聊天时，同意协议的处理逻辑。
	 * 
	 * @param uid
	 */
	private void processRealTimeVoiceInteractProtocal_forAccept(String uid)
	{
		// A null uid ends the call silently; otherwise Integer 1 tells the outgoing real-time
		// voice observer the call was accepted.
		if (uid != null)
		{
			if (realTimeVoiceCallOutObserver != null)
				realTimeVoiceCallOutObserver.update(null, 1);
			else
				Log.d(TAG, "收到了来自" + uid
						+ "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
		}
	}

	/**
	 * 视频聊天时，同意协议的处理逻辑。
	 * 
	 * @param uid
	 */
	private void processVideoChatRequest_forAccept(String uid)
	{
		// Shared by the IM accept packet (type 19) and the SDK accept event (Handler case 1). Both
		// lead to Integer 1 on the outgoing video observer.
		if (uid != null)
		{
			if (videoCallOutObserver != null)
				videoCallOutObserver.update(null, 1);
			else
				Log.d(TAG, "收到了来自" + uid
						+ "的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
		}
	}

	// 以下是各Observer的注册
	public Observer getViodeoChatRequestObserver()
	{
		return viodeoChatRequestObserver;
	}

	public void setViodeoChatRequestObserver(Observer viodeoChatRequestObserver)
	{
		this.viodeoChatRequestObserver = viodeoChatRequestObserver;
	}
	
	public Observer getRealTimeVoiceChatRequestForNotIntChatUIObserver()
	{
		return realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	public void setRealTimeVoiceChatRequestForNotIntChatUIObserver(
			Observer realTimeVoiceChatRequestForNotIntChatUIObserver)
	{
		this.realTimeVoiceChatRequestForNotIntChatUIObserver = realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	/**
	 * Receives the caller's uid for an incoming video request; when null, a system notification is
	 * shown instead.
	 */
	private Observer viodeoChatRequestObserver = null;

	/**
	 * First choice for an incoming real-time voice request, taking the caller's uid.
	 */
	private Observer realTimeVoiceChatRequestObserver = null;
	
	/**
	 * Second choice for an incoming real-time voice request, used only when the first observer is
	 * null.
	 */
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = null;

	public Observer getRealTimeVoiceChatRequestObserver()
	{
		return realTimeVoiceChatRequestObserver;
	}

	public void setRealTimeVoiceChatRequestObserver(
			Observer realTimeVoiceChatRequestObserver)
	{
		this.realTimeVoiceChatRequestObserver = realTimeVoiceChatRequestObserver;
	}

	public Observer getAddMessagesObserver() {
		return addMessagesObserver;
	}

	/**
	 * Although this is an instance setter, the field is static, so the observer is shared by all
	 * instances and by the static addChatMessageData.
	 */
	public void setAddMessagesObserver(Observer ob) {
		addMessagesObserver = ob;
	}
	
	private static Observer addMessagesObserver = null;

	public Observer getVideoCallOutObserver()
	{
		return videoCallOutObserver;
	}

	public void setVideoCallOutObserver(Observer videoCallOutObserver)
	{
		this.videoCallOutObserver = videoCallOutObserver;
	}

	public Observer getVideoCallComeObserver()
	{
		return videoCallComeObserver;
	}

	public void setVideoCallComeObserver(Observer videoCallComeObserver)
	{
		this.videoCallComeObserver = videoCallComeObserver;
	}

	/**
	 * Receives Integer 1 when the video request is accepted and Integer 0 when it is refused.
	 */
	private Observer videoCallOutObserver = null;
	
	/**
	 * Receives the caller's uid when an incoming video request is cancelled.
	 */
	private Observer videoCallComeObserver = null;
	
	/**
	 * Receives Integer 1 on real-time voice accept (from the Handler) and Integer 0 on refusal
	 * (type 34).
	 */
	private Observer realTimeVoiceCallOutObserver = null;
	
	/**
	 * Receives the caller's uid when an incoming real-time voice request is cancelled.
	 */
	private Observer realTimeVoiceCallComeObserver = null;

	/**
	 * Gift observers get an Object[] of the gift identifier and the package meta after the gift
	 * data has loaded.
	 */
	private Observer receivedGiftObserverForGiftToolsUI = null;

	private Observer receivedGiftObserverForCommonUI = null;

	public Observer getRealTimeVoiceCallOutObserver()
	{
		return realTimeVoiceCallOutObserver;
	}

	public void setRealTimeVoiceCallOutObserver(
			Observer realTimeVoiceCallOutObserver)
	{
		this.realTimeVoiceCallOutObserver = realTimeVoiceCallOutObserver;
	}

	public Observer getRealTimeVoiceCallComeObserver()
	{
		return realTimeVoiceCallComeObserver;
	}

	public void setRealTimeVoiceCallComeObserver(
			Observer realTimeVoiceCallComeObserver)
	{
		this.realTimeVoiceCallComeObserver = realTimeVoiceCallComeObserver;
	}

	public Observer getReceivedGiftObserverForGiftToolsUI()
	{
		return receivedGiftObserverForGiftToolsUI;
	}

	public void setReceivedGiftObserverForGiftToolsUI(Observer receivedGiftObserver)
	{
		receivedGiftObserverForGiftToolsUI = receivedGiftObserver;
	}

	public Observer getReceivedGiftObserverForCommonUI()
	{
		return receivedGiftObserverForCommonUI;
	}

	public void setReceivedGiftObserverForCommonUI(Observer receivedGiftObserverForCommonUI)
	{
		this.receivedGiftObserverForCommonUI = receivedGiftObserverForCommonUI;
	}
	
	// 音视频事件通过Handler转交处理
	private Handler vvEventHandler = new Handler()
	{
		// The no-argument Handler constructor binds to the Looper of the thread that created this
		// listener, so the accept logic runs there rather than on the thread that called
		// onReceiveEvent.
		@Override
		public void handleMessage(Message msg)
		{
			// A missing key yields 0, which the cases below treat as an invalid sender.
			long fromAccount = msg.getData().getLong("fromAccount", 0);
			// The value of msg.what is the SDK event id: 1 is handled as a video accept and 2 as a
			// real-time voice accept, and any other id is ignored.
			switch (msg.what)
			{
			// 对方同意了视频聊天请求
			case 1:
				System.out.println("NTMD:2\u540c\u610f\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				Log.d(TAG, "《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令。。。");
				if(fromAccount != 0)
				{
					// The numeric account becomes the uid string in decimal form, for example
					// 10025 becomes "10025", matching what the IM accept path passes.
					String uid = String.valueOf(fromAccount);
					processVideoChatRequest_forAccept(uid);
				}
				else
					Log.e(TAG, "《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令，可是fromAccount=0！");
				break;
			// 对方同意了实时语音聊天请求
			case 2:
				Log.d(TAG, "《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令。。。");
				if(fromAccount != 0)
				{
					String uid = String.valueOf(fromAccount);
					processRealTimeVoiceInteractProtocal_forAccept(uid);
				}
				else
					Log.e(TAG, "《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令，可是fromAccount=0！");
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * The event is copied into a Bundle and queued on vvEventHandler, so this callback returns at
	 * once and the handling happens later in handleMessage.
	 */
	@Override
	public void onReceiveEvent(int eventId, long fromAccount, byte[] detail)
	{
		Message msg = new Message();
		msg.what = eventId;
		Bundle bundle = new Bundle();
		bundle.putLong("fromAccount", fromAccount);
		bundle.putByteArray("detail", detail);
		msg.setData(bundle);
		vvEventHandler.sendMessage(msg);
	}
}
