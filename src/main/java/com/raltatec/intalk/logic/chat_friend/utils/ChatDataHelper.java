package com.raltatec.intalk.logic.chat_friend.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.entity.FElementEntity;
import com.common.net.req.GET_LARGETXT_REQ;
import com.common.util.GlideUtils;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.GiftsProvider;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_friend.sendfile.SendFileHelper;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天助手。
 * 
 */
public class ChatDataHelper
{
	private static final String TAG = ChatDataHelper.class.getSimpleName();
	
	/**
	 * 取得需要显示给终端用户看的消息内容。
	 * <p>
	 * 这里的“消息内容”一般是指纯文字，但图片、语音、礼物、文件、红包、名片、位置等特殊消息
	 * 将被转换为对应的描述文字。<br>
	 * 
	 * @param msgType 消息类型
	 * @return
	 */
	public static String parseMessageForShow(Context context, String originalContent, int msgType)
	{
		String imageFileder = "";

		// A null content yields "" whatever the type, and the switch is never reached.
		if (originalContent == null)
			imageFileder = "";
		else
		{
			switch (msgType) {
				// These codes are the received message types that prepareRecievedMessage also
				// switches on. inflateChattingListItemView and setChatMessageItemContentValue
				// switch on a separate set of layout numbers, so the same number means something
				// else there.
				case 1:
					imageFileder = "[" + context.getString(R.string.general_image_desc)+ "]";
					break;
				case 2:
					imageFileder = "[" + context.getString(R.string.general_voice_desc)+ "]";
					break;
				case 175:
					imageFileder = "[" + context.getString(R.string.general_smvideo_desc)+ "]";
					break;
				case 176:
					imageFileder = "[" + context.getString(R.string.general_bq_desc)+ "]";
					break;
				case 177:
					imageFileder = "[" + context.getString(R.string.general_largetxt)+ "]";
					break;
				case 3:
					imageFileder = "[" + context.getString(R.string.general_gift_send_desc)+ "]";
					break;
				case 4:
					imageFileder = "[" + context.getString(R.string.general_gift_get_desc)+ "]";
					break;
				case 5:{
					FileMeta fm = FileMeta.fromJSON(originalContent);
					// With no parsable FileMeta only the label is shown. With one, a space and the
					// file name follow the label.
					imageFileder = context.getString(R.string.ChatDataHelper_file) + (fm != null?" "+fm.getFileName():"");
					break;
				}

				default:
					// Types without their own case are recognised by raw substrings, checked in
					// this order. Content containing both "redId" and "idcard_userId" therefore
					// shows as a red packet. Content matching none of the keys is shown unchanged,
					// JSON included.
					if (originalContent.contains("\"redId\":")) {
						// 内容包含"redId"关键字时，说明这是红包相关的消息
						imageFileder = "[" + context.getString(R.string.o_get_news_redpacket) + "]";
					}
					else{
						if(originalContent.contains("\"idcard_userId\"")) {
							imageFileder = "[" + context.getString(R.string.o_get_news_idcard) + "]";
						}
						else if(originalContent.contains("\"location_desp\"")) {
							imageFileder = "[" + context.getString(R.string.o_get_news_location) + "]";
						}
						else {
							imageFileder = originalContent;
						}
					}
					break;
			}
		}

		return imageFileder;
	}

	public static void addChatMessageData(Context context, FElementEntity ree
			, String jsonStrOfTextMessage, long time, boolean playPromtAudio
			, boolean showNotofication, Observer recivedMessagesObserver) {

		final MsgBodyRoot tm = MsgBodyRoot.parseFromSender(jsonStrOfTextMessage);

		// 长文本消息需先从服务端取回完整内容
		if (tm.getTy() == 177) {
			String imageName = tm.getM();
			try {
				JSONObject json = JSONObject.parseObject(imageName);
				final String unqid = json.getString("unqid");
				String messageContent = json.getString("omessage");
				GET_LARGETXT_REQ req = new GET_LARGETXT_REQ();
				req.id = ChatMsgEntity.getLargeTxtID(messageContent);
				// The request is asynchronous and the message is stored only in the success
				// callback. If it fails, nothing is stored, no alarm or notification is raised,
				// and the observer is not called.
				JnChatCommPresenter.postDoComm(context, API_Factory.API_doGetLargeTxt(req), new JnChatCommPresenter.DoCommResponse() {
					@Override
					public void result(boolean isOk, Object obj) {
						if (isOk) {
							tm.setM(ChatMsgEntity.bulidUnIDText2(unqid, (String) obj));
							// The fetched text is wrapped together with unqid again because the
							// overload below reads unqid and omessage back out of JSON content.
							addChatMessageData(context, ree, tm.getM(), time, playPromtAudio, showNotofication, tm.getTy(), recivedMessagesObserver);
						}
					}

				});
			}catch (Exception e){
			}

		} else {
			addChatMessageData(context, ree, tm.getM(), time, playPromtAudio, showNotofication, tm.getTy(), recivedMessagesObserver);
		}

	}


	/**
	 * 添加一条收到的好友聊天消息到Message列表中，本算法有如下特点：<br>
	 * <ul>
	 * <li>将消息存入消息提供者（撤回消息则执行撤回处理）</li>
	 * <li>如果当前没有与该好友聊天，将计入未读数并可在系统通知栏中添加提示信息</li>
	 * </ul>
	 * @param originalContent 本数据内容一般是纯文本，也可能是用于特殊功能的
	 * json字符串！
	 * @param recivedMessagesObserver
	 */
	public static void addChatMessageData(Context context, FElementEntity ree, String originalContent
			, long time, boolean playPromtAudio, boolean showNotofication, int msgType ,Observer recivedMessagesObserver) {

		// Plain text fails to parse and passes through unchanged with unqid "". JSON content is
		// replaced by its omessage field. A missing omessage or unqid becomes null under
		// fastjson's getString, and a null content then shows as "" in parseMessageForShow.
		JSONObject json = null;
		try {
			json = JSONObject.parseObject(originalContent);
		}catch (Exception e){
		}
		String unqid = "";
		if (json != null ){
			unqid  = json.getString("unqid");
			originalContent = json.getString("omessage");
		}


		ChatMsgEntity cme = null;
		// With a null ree nothing is stored, but the later steps still run.
		if (ree != null ) {
			cme = prepareRecievedMessage(originalContent, ree.getNickname(), context, time, msgType);

			// 撤回消息
			if (msgType == 198) {
				MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().chehuiMsg(context, ree.getUser_uid(), originalContent);

				MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
						.addChatMessageAlarm(context, ree, context.getString(R.string.ChatDataHelper_recall), 0);
				return;
			}
			// The unqid must be set before putMessage so the stored entity carries it. It stays ""
			// for plain-text content.
			cme.setUnqid(unqid);

			MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().putMessage(context, ree.getUser_uid(), cme);
		}

		// 新消息的声音提示
		if (playPromtAudio) {
			// The sound plays even when this friend's chat is open. Only the unread count and the
			// notification depend on that.
			PromtHelper.messagePromt(context);
		}

		// 非打开与该好友的聊天界面时需要增加的未读数
		int flagNumToAdd = 0;
		String messageContentForShow = parseMessageForShow(context, originalContent, msgType);
		// The unread increment is 1 only when ree is present and no chat screen is open or the
		// open chat is with another friend, otherwise 0. The alarm below is updated either way, so
		// the summary text refreshes even while chatting, as long as ree is present.
		if (ree != null && (MyApplication.getInstance(context).getIMClientManager().getCurrentFrontChattingUserUID() == null// 当前没有打开聊天界面时
				|| !MyApplication.getInstance(context).getIMClientManager().getCurrentFrontChattingUserUID().equals(ree.getUser_uid())))// 就算打开了聊天界面，但聊天对象却不是当前用户
		{
			flagNumToAdd++;
			if (showNotofication) {
				NotificationPromptHelper.showRecievedFriendMessageNotivication(context, ree.getUser_uid()
						, ree.getNickname(), messageContentForShow);
			}
		}

		if (ree != null)
			MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider()
					.addChatMessageAlarm(context, ree, messageContentForShow, flagNumToAdd);

		// notify the oberver now!
		if (recivedMessagesObserver != null) {
			recivedMessagesObserver.update(null, null);
		}
	}
	
	/**
	 * 根据参数提供的文本内容，构造出一个{@link ChatMsgEntity}对象并返回。
	 *
	 * @param jsonObject 消息内容
	 * @param nickName
	 * @param context
	 * @param time
	 * @param msgType 消息类型
	 * @return
	 */
	public static ChatMsgEntity prepareRecievedMessage(String jsonObject, String nickName, Context context, long time, int msgType) {

		ChatMsgEntity entity;

		// Any type without a case, 177 included, becomes a text entity holding the content as
		// given.
		switch (msgType) {
			case 2:
				entity = ChatMsgEntity.createChatMsgEntity_COME_VOICE(nickName, jsonObject, time);
				break;
			case 1:
				entity = ChatMsgEntity.createChatMsgEntity_COME_IMAGE(nickName, jsonObject, time);
				break;
			case 3:
				entity = ChatMsgEntity.createChatMsgEntity_COME_GIFT$FOR$SEND(nickName, jsonObject, time);
				break;
			case 4:
				entity = ChatMsgEntity.createChatMsgEntity_COME_GIFT$FOR$GET(nickName, jsonObject, time);
				break;
			case 5: {
				FileMeta fm = FileMeta.fromJSON(jsonObject);
				// A file message whose JSON cannot be read is still stored, with empty name and
				// md5 and length 0.
				entity = ChatMsgEntity.createChatMsgEntity_COME_FILE(nickName, (fm != null ? fm.getFileName() : "")
						, (fm != null ? fm.getFileMd5() : ""), (fm != null ? fm.getFileLength() : 0l), time);
				break;
			}
			case 175:
				entity = ChatMsgEntity.createChatMsgEntity_COME_VIDEO(nickName, jsonObject, time);
				break;
			case 176:
				entity = ChatMsgEntity.createChatMsgEntity_COME_BIAOQING(nickName, jsonObject, time);
				break;
			case 100:
				entity = ChatMsgEntity.createChatMsgEntity_COME_RedPacket(nickName, jsonObject, time);
				break;
			case 101:
				entity = ChatMsgEntity.createChatMsgEntity_COME_GRAB_RedPacket(nickName, jsonObject, time);
				break;
			case 150:
				entity = ChatMsgEntity.createChatMsgEntity_COME_IdCard(nickName, jsonObject, time);
				break;
			case 160:
				entity = ChatMsgEntity.createChatMsgEntity_COME_Transfer(nickName, jsonObject, time);
				break;
			case 170:
				entity = ChatMsgEntity.createChatMsgEntity_COME_LOCATION(nickName, jsonObject, time);
				break;
			// System messages ignore nickName.
			case 90:// 系统管理消息
				entity = ChatMsgEntity.createSystemMsgEntity_TEXT(jsonObject, time);
				break;
			case 198://撤回
				entity = ChatMsgEntity.createChatMsgEntity_CHEHUI_MESSAGE(nickName, jsonObject, time);
				break;
			default:
				entity = ChatMsgEntity.createChatMsgEntity_COME_TEXT(nickName, jsonObject, time);
				break;
		}

		return entity;
	}

	public static void addMsgItemToChat_TO_TEXT(Context context, String targetUid, String message, String fingerPring, final String unqid) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_TEXT(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	public static void addMsgItemToChat_TO_IDCARD(Context context, String targetUid, String message, String fingerPring, final String unqid) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_IDCARD(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	public static void addMsgItemToChat_TO_REDPACKET(Context context, String targetUid, String message, String fingerPring, final String unqid) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_REDPACKET(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	public static void addMsgItemToChat_TO_GRAB_REDPACKET(Context context, String targetUid, String message, String fingerPring, final String unqid) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_GRAB_REDPACKET(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	public static void addMsgItemToChat_TO_TRANSFER(Context context, String targetUid, String message, String fingerPring, final String unqid) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_TRANSFER(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	/**
	 * From here to addMsgItemToChat_TO_VOICE the unqid comes before the message. The text, id
	 * card, red packet, transfer and emoji variants take it last, so check the order when calling.
	 */
	public static void addMsgItemToChat_TO_LOCATION(Context context, String targetUid, String unqid, String message, String fingerPring) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_LOCATION(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	public static void addMsgItemToChat_TO_IMAGE(Context context, String targetUid, String unqid, String imageFileName, String fingerPring) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_IMAGE(imageFileName, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}
	public static void addMsgItemToChat_TO_LARGETXT(Context context, String targetUid, String unqid, String message, String fingerPring) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_LARGETXT(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	public static void addMsgItemToChat_TO_VOICE(Context context, String targetUid, String unqid, String imageFileName, String fingerPring) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_VOICE(imageFileName, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	/**
	 * The gift variants never set an unqid on the entity.
	 */
	public static void addMsgItemToChat_TO_GIFT$FOR$SEND(Context context, String targetUid, String giftIdent, String fingerPring) {
		addMsgItemToChat(context, targetUid, ChatMsgEntity.createChatMsgEntity_TO_GIFT$FOR$SEND(giftIdent, fingerPring));
	}

	public static void addMsgItemToChat_TO_GIFT$FOR$GET(Context context, String targetUid, String giftIdent, String fingerPring) {
		addMsgItemToChat(context, targetUid, ChatMsgEntity.createChatMsgEntity_TO_GIFT$FOR$GET(giftIdent, fingerPring));
	}

	/**
	 * Only the file variant returns the stored entity, which is the same object that was passed to
	 * addMsgItemToChat.
	 */
	public static ChatMsgEntity addMsgItemToChat_TO_FILE(Context context, String targetUid, String fileName, String fileMd5, long fileLength, String filePath, String fingerPring) {
		return addMsgItemToChat(context, targetUid, ChatMsgEntity.createChatMsgEntity_TO_FILE(fileName, fileMd5, fileLength, filePath, fingerPring));
	}

	public static void addMsgItemToChat_TO_BIAOQING_MESSAGE(Context context, String targetUid, String message, String fingerPring, final String unqid) {
		ChatMsgEntity entity = ChatMsgEntity.createChatMsgEntity_TO_BIAOQING(message, fingerPring);
		entity.setUnqid(unqid);
		addMsgItemToChat(context, targetUid, entity);
	}

	/**
	 * No entity is added. This only hands the unqid to chehuiMsg, and fingerPring is not passed
	 * on.
	 */
	public static void addMsgItemToChat_TO_CHEHUI_MESSAGE(Context context, String targetUid, String unqid, String fingerPring) {
		MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().chehuiMsg(context,targetUid,unqid);
	}

	public static ChatMsgEntity addMsgItemToChat(Context context, String targetUid, ChatMsgEntity entity) {
		// 添加刚发送的消息内容
		MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().putMessage(context, targetUid, entity);
		return entity;
	}

	/**
	 * 根据指定的消息类型来加载相应的消息单元布局文件.
	 * 
	 * @param layoutInflater layout对像
	 * @param msgType 消息布局类型
	 * @return 加载出的View（类型不支持或加载失败时为null）
	 */
	public static View inflateChattingListItemView(LayoutInflater layoutInflater, int msgType) {
		// Unknown types, and inflate failures (logged), return null, so callers must handle a null
		// view. With a null root, LayoutInflater does not apply the root element's layout_*
		// attributes.
		View convertView = null;

		switch (msgType) {
			// Left and right text each have two codes: 2 and 30 share one layout, 0 and 29 the
			// other. 14 and 24 share the system-info layout, and 17 has a single grab layout with
			// no side.
			case ChatMsgEntity.MsgType.comeText:
			case ChatMsgEntity.MsgType.comeLargeTxt: {
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			}
			case ChatMsgEntity.MsgType.toText:
			case ChatMsgEntity.MsgType.toLargeTxt:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.toImage:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_image, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.comeImage:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_image, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.toVoice:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_voice, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.comeVoice:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_voice, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.toGiftForSend:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_gift4send, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.comeGiftForSend:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_gift4send, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.toGiftForGet:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_gift4get, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.comeGiftForGet:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_gift4get, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.toFile:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_file, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.comeFile:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_file, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.systemText:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_systeminfo, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.toRedPacket:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_redpacket, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.comeRedPacket:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_redpacket, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.grabRedPacket:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_grabredpacket, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.toIdCard:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_idcard, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.comeIdCard:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_idcard, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.toTransefer:
				try {
					convertView = layoutInflater.inflate(R.layout.jnchat_item_totransfer_0, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.comeTransefer:
				try {
					convertView = layoutInflater.inflate(R.layout.jnchat_item_cometransfer_0, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.toLocation:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_location, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.comeLocation:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_location, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;
			case ChatMsgEntity.MsgType.chehuimsg:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_systeminfo, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				break;

			case ChatMsgEntity.MsgType.toSmVideo:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_smvideo, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.comeSmVideo:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_smvideo, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.toBiaoQing:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_right_biaoqing, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			case ChatMsgEntity.MsgType.comeBiaoQing:
				try {
					convertView = layoutInflater.inflate(R.layout.chatting_list_item_left_biaoqing, null);
				} catch (Exception e) {
					Log.w(TAG, e);
				}

				break;
			default: {
			}
		}

		return convertView;
	}
	/**
	 * 设置消息聊天单元对象中内容元素的值。
	 *
	 * @param context 当前Activity
	 * @param listAdapter 当前页面的适配器
	 * @param viewHolder ViewHolder对像
	 * @param originalContent 原始消息内容
	 * @param msgType 消息布局类型编号
	 * @param asyncLoader 异步图片加载器
	 */
	public static void setChatMessageItemContentValue(final Context context, final BaseAdapter listAdapter
			, final ViewHolder viewHolder, final String originalContent, final int msgType, AsyncBitmapLoader asyncLoader) {

		switch (msgType) {


			case ChatMsgEntity.MsgType.toImage: {

				final String imageFileName = originalContent;

				if (imageFileName != null) {
					// A sent image named without "http" is a local file and gets no download URL.
					// A value containing "http" is loaded by Glide as is.
					if (!imageFileName.contains("http") ) {
						loadImageForMessage(context, listAdapter, (ImageView)viewHolder.tvContent, null, imageFileName, asyncLoader);
					} else {
						GlideUtils.loadImageDefult(context, imageFileName, (ImageView)viewHolder.tvContent);
					}
				}

				break;
			}
			case ChatMsgEntity.MsgType.comeImage: {

				final String imageFileName = originalContent;

				// Received images load the thumbnail first. For example, "abc.jpg" is fetched and
				// cached as "th_abc.jpg".
				if (imageFileName != null) {
					// 收到的图片先加载缩略图
					if (!imageFileName.contains("http") ) {
						loadImageForMessage(context, listAdapter, (ImageView)viewHolder.tvContent
								, SendImageHelper.getImageDownloadURL(context, "th_" + imageFileName, false)
								, "th_" + imageFileName, asyncLoader);
					} else {
						GlideUtils.loadImageDefult(context, imageFileName, (ImageView)viewHolder.tvContent);
					}
				}

				break;
			}

			case ChatMsgEntity.MsgType.toGiftForGet:
			case ChatMsgEntity.MsgType.toGiftForSend:
			case ChatMsgEntity.MsgType.comeGiftForGet:
			// The dialogue text applies only to 10 and 11, and the price only to 8 and 9. When the
			// meta is already loaded but the gift is unknown, the views are left unchanged.
			case ChatMsgEntity.MsgType.comeGiftForSend: {
				final String giftIdent = originalContent;

				final GiftsMeta _gm = GiftsProvider.getIntance().getGiftsMeta(false);
				if (_gm.isHasLoaded()) {
					if (_gm.getGift(giftIdent) != null) {
						GiftsMeta.showGiftDrawable(context, (ImageView) viewHolder.tvContent, _gm.getGift(giftIdent).getRes_drawable_id());

						if (viewHolder.tvDialogueForGiftView != null) {
							if (msgType == ChatMsgEntity.MsgType.comeGiftForGet
									|| msgType == ChatMsgEntity.MsgType.toGiftForGet) {
								viewHolder.tvDialogueForGiftView.setText(_gm.getGift(giftIdent).getRes_dialogue());
							}
						}

						if (viewHolder.tvPriceForSendView != null) {
							if (msgType == ChatMsgEntity.MsgType.comeGiftForSend
									|| msgType == ChatMsgEntity.MsgType.toGiftForSend) {
								viewHolder.tvPriceForSendView.setText(_gm.getGift(giftIdent).getPrice() + "");
							}
						}
					}
				} else {
					// When the gift meta is not loaded yet, it is loaded in the background and the
					// view is filled in the callback. That path sets the drawable and dialogue but
					// not the price.
					new GiftsProvider.LoadGiftsMetaAsyncTask(context).setShowProgress(false)
							.execute(_gm, new Observer() {
								@Override
								public void update(Observable o, Object metaObj) {
									GiftsMeta gm = (GiftsMeta) metaObj;
									Gift g = gm.getGift(giftIdent);
									if (g != null) {
										GiftsMeta.showGiftDrawable(context, (ImageView) viewHolder.tvContent, g.getRes_drawable_id());

										if (viewHolder.tvDialogueForGiftView != null) {
											if (msgType == ChatMsgEntity.MsgType.comeGiftForGet
													|| msgType == ChatMsgEntity.MsgType.toGiftForGet) {
												viewHolder.tvDialogueForGiftView.setText(g.getRes_dialogue());
											}
										}
									} else {
										Log.w(TAG, "gm.getGift(giftIdent) is null!!!!");
									}
								}
							});
				}

				break;
			}
			case ChatMsgEntity.MsgType.toVoice:
			case ChatMsgEntity.MsgType.comeVoice: {
				String voiceFileName = originalContent;
				if (voiceFileName != null) {
					// The duration is read from the file name, and a value of 5 displays as 5''.
					int duration = SendVoiceHelper.getDurationFromVoiceFileName(voiceFileName);

					((TextView) viewHolder.tvContent).
							setText(String.valueOf(duration) + "''");
				}
				break;
			}
			case ChatMsgEntity.MsgType.toFile:
			case ChatMsgEntity.MsgType.comeFile: {
				final FileMeta fileMeta = FileMeta.fromJSON(originalContent);
				// With unreadable file JSON the recycled views keep their previous content. These
				// layouts must provide the file size and icon views, because they are used without
				// null checks.
				if (fileMeta != null) {
					final String fileName = fileMeta.getFileName();
					final String fileMd5 = fileMeta.getFileMd5();// 目前未使用
					final long fileLength = fileMeta.getFileLength();

					((TextView) viewHolder.tvContent).setText(fileName);

					viewHolder.tv_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
					viewHolder.tv_chatcontent_fileicon_forFile.setImageDrawable(context.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));
				}
				break;
			}

			case ChatMsgEntity.MsgType.toRedPacket:
			case ChatMsgEntity.MsgType.comeRedPacket:
			case ChatMsgEntity.MsgType.toIdCard:
			case ChatMsgEntity.MsgType.comeIdCard:
			case ChatMsgEntity.MsgType.toTransefer:
			// Red packet, id card and transfer items are not touched here. Type 17 is not listed,
			// so it falls to the default.
			case ChatMsgEntity.MsgType.comeTransefer: {

				break;
			}
			default: {
				// The default writes the raw content only when tvContent is a TextView, so
				// image-based layouts are left alone.
				if (viewHolder.tvContent instanceof TextView)
				{
					((TextView) viewHolder.tvContent).
							setText(originalContent);
				}
			}
		}
	}

	public static void loadtoLocationImage(final Context context, final ChatMsgEntity entity, final BaseAdapter listAdapter, final ViewHolder viewHolder, AsyncBitmapLoader asyncLoader) {

		// Only type 22 is handled here and only type 23 in loadcomeLocationImage, so calling
		// either with another type does nothing. Sent maps load the local file through
		// asyncLoader, and received ones load from the download URL through Glide.
		if (entity.getMsgType() == ChatMsgEntity.MsgType.toLocation) {
			final String imageFileName = entity.location_filePath;
			if (imageFileName != null) {
				loadLocationForMessage(context, listAdapter, ( viewHolder.tv_mapview), null, imageFileName, asyncLoader);
			}
		}
	}

	public static void loadcomeLocationImage(final Context context, final ChatMsgEntity entity, final BaseAdapter listAdapter, final ViewHolder viewHolder, AsyncBitmapLoader asyncLoader) {
		if (entity.getMsgType() == ChatMsgEntity.MsgType.comeLocation) {
			final String imageFileName = entity.location_filePath;
			if (imageFileName != null) {

				GlideUtils.loadImageDefult(context, SendImageHelper.getImageDownloadURL(context, imageFileName, false), viewHolder.tv_mapview );

			}
		}
	}

	public static void loadtoSmVideoThrumImage(final Context context, final ChatMsgEntity entity, final BaseAdapter listAdapter, final ViewHolder viewHolder, AsyncBitmapLoader asyncLoader) {
		if (entity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo ) {

			final String imageFileName = entity.smvideo_thrumd;
			if (imageFileName != null) {
				// 本地生成的缩略图直接从文件加载
				if (imageFileName != null && imageFileName.contains("oosmvideo")) {
					GlideUtils.loadImageDefult(context, "file://" + imageFileName, (ImageView) viewHolder.tvContent);
				}else{
					GlideUtils.loadImageDefult(context, SendImageHelper.getImageDownloadURL(context, imageFileName, false), (ImageView) viewHolder.tvContent);
				}
			}
		}else if (entity.getMsgType() == ChatMsgEntity.MsgType.comeSmVideo ){
			final String imageFileName = entity.smvideo_thrumd;
			if (imageFileName != null) {
				GlideUtils.loadImageDefult(context, SendImageHelper.getImageDownloadURL(context, imageFileName, false), (ImageView) viewHolder.tvContent);
			}
		}

	}


	/**
	 * 异步加载消息中的图片。
	 * 如果已可直接取得图片则马上显示，否则先显示默认图片，待加载完成后再设置。
	 * 
	 * @param context
	 * @param listAdapter Adapter对像
	 * @param viewAdavar 用于显示图片的ImageView
	 * @param imageUrl 图片下载地址
	 * @param imageFileNameForLocal 图片在本地的文件名
	 * @param asyncLoader 异步图片加载器
	 */
	public static void loadImageForMessage(final Context context, final BaseAdapter listAdapter
			, final ImageView viewAdavar, final String imageUrl
			, final String imageFileNameForLocal, final AsyncBitmapLoader asyncLoader) {
     	// 尝试异步加载图片
		Bitmap bitmap = asyncLoader.loadBitmap(viewAdavar, imageUrl
				, imageFileNameForLocal, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
				// 通知adpater更新所有的数据
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void imageLoadFaild(ImageView imageView) {
				imageView.setImageResource(R.drawable.chatting_send_pic_faild);
			}

		}, 200
				, 200);

		// A non-null return is shown immediately. Otherwise a placeholder appears until the
		// callback sets the bitmap and calls notifyDataSetChanged so the list redraws, or until
		// the failure image replaces it.
		if (bitmap == null)
			viewAdavar.setImageResource(R.drawable.chatting_send_pic_defalt);
		else
		{
			viewAdavar.setImageBitmap(bitmap);
		}
	}

	/**
	 * This matches loadImageForMessage except for the 800, 400 passed to loadBitmap instead of
	 * 200, 200.
	 */
	public static void loadLocationForMessage(final Context context, final BaseAdapter listAdapter
			, final ImageView viewAdavar, final String imageUrl
			, final String imageFileNameForLocal, final AsyncBitmapLoader asyncLoader) {
		// 尝试异步加载图片
		Bitmap bitmap = asyncLoader.loadBitmap(viewAdavar, imageUrl
				, imageFileNameForLocal, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
				// 通知adpater更新所有的数据
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void imageLoadFaild(ImageView imageView) {
				imageView.setImageResource(R.drawable.chatting_send_pic_faild);
			}

		}, 800
				, 400);

		if (bitmap == null)
			viewAdavar.setImageResource(R.drawable.chatting_send_pic_defalt);
		else
		{
			viewAdavar.setImageBitmap(bitmap);
		}
	}

	/**
	 * Fields stay null unless the inflated layout provides them. The gift views are null-checked
	 * before use, but the file views are not.
	 */
	public static class ViewHolder
	{
		public int isComMsg = 0;
		/** 发送失败标识 */
		public ImageView tvChatSendFaild = null;

		// tvContent事先不能确定其内部是TextView还是ImageView，所以定义为View对象
		public View tvContent;
		public ImageView tvContent_playStatus = null;
		
		public View tvSendstatusSencondaryLayout = null;
		public TextView tvSendstatusSencondaryHintView = null;
		
		/** 头像ImageView */
		public ImageView tvUserHead = null;
		/** 消息发送时刻 */
		public TextView tvSendTime;
		
		/** 礼物消息展示专用控件 */
		public ImageView tvGiftRotateEfectView;
		public TextView tvDialogueForGiftView;// 礼物对话文本
		public TextView tvPriceForSendView;// 礼物的价格View
		public ImageView isread_iv;
		public TextView user_name_tx;
		public View over_ll;

		public ViewGroup tvContentMainLayout;

		public TextView click_tv;

		public ImageView iduser_iv;

		public ImageView iduser_left_iv;

		public TextView rp_right_id_tv;
		public TextView rp_right_memo_tv;
		public View rp_right_ll;
		public TextView rp_right_status_tv;

		public View rp_left_ll;
		public TextView rp_left_id_tv;
		public TextView rp_left_memo_tv;
		public TextView rp_left_status_tv;


		public LinearLayout be_transform_ll = null;
		public ProgressBar be_transform_pb = null;
		public TextView be_transform_tv = null;

		public ProgressBar tvProgressBar = null;

		//文件类型消息对应的icon和文件大小显示
		public TextView tv_chatcontent_filesize_forFile;
		public ImageView tv_chatcontent_fileicon_forFile;
		public ImageView tv_mapview;

		
		/** 点击事件监听器：用户点击了聊天消息内容视图 */
		public View.OnClickListener contentOnClickListener = null;
		
		/** 事件监听器,点击用户头像 */
		public View.OnClickListener headIconOnClickListener = null;
		/** 事件监听器,长按用户头像 */
		public View.OnLongClickListener headIconOnLongClickListener = null;
	}

	
	
}
