/*
 * Turns raw group-chat strings from the server into local state, with one static entry point for
 * each message type from MT45 to MT51. Each handler parses the string with GMessageHelper and
 * resolves the target group. A world-chat id maps to the fixed default entity from GroupsProvider,
 * and any other id is looked up in the GroupsProvider cache. The message or system notice is
 * written through GChatDataHelper only when that group is found; otherwise a warning is logged and
 * the message is dropped. Some types add a side effect: the group is removed, the avatar cache is
 * reset, or the cached group is renamed. For MT45 large-text messages the stored content arrives
 * later, through an asynchronous server request.
 */
package com.raltatec.intalk.network.im;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.net.req.GET_LARGETXT_REQ;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.NotificationPromptHelper;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.utils.BroadcastToolKits;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;

/**
 * 群聊相关消息处理器：本类把上层（本APP的UI展示层），跟底层（即IMCore层）隔离开来。
 * <p>
 * 本类主要把处理逻辑细节抽取到其它地方，然后在这儿调用，这有助于代码结构的分层管理。
 * 类似这种将功能层级关系明确的做法的例子：参见{@link GMessageHelper}类。
 */
public class ChatTransDataEventProcessor {
	/** debug时用的 */
	private static final String TAG = ChatTransDataEventProcessor.class
			.getSimpleName();

	/**
	 * 群聊消息时使用（MT45 — 来自服务器转发来的群聊消息）：收到自己所在群的群聊消息
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param msg
	 *            原始的{@link MsgBody4Group}消息数据（由服务器转发的群聊消息）
	 */
	public static void processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(
			final Context context, String msg) {
		// The string is parsed once here just for the debug log, and parsed again for the object
		// used below.
		Log.d(TAG, GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(msg)
				.toString());
		final MsgBody4Group msgBody = GMessageHelper
				.parseGroupChatMsg_SERVER$TO$B_Message(msg);
		// The "t" field holds the target group id, which selects the group entity.
		String toGid = msgBody.getT(); // ("t"对应属性为群id)
		final GroupEntity ge;
		// 群组id：世界频道的群聊消息
		if (GroupEntity.isWorldChat(toGid)) {
			ge = GroupsProvider.getDefaultWordChatEntity();
		}
		// 群组id：普通群
		else {
			ge = MyApplication.getInstance(context).getIMClientManager()
					.getGroupsProvider().getGroupInfoByGid(toGid);
		}

		// 本地群列表数据对象要存在(否则不显示消息和声音，且消息也不保存db)
		if (ge != null) {
			// 大文本消息，在此特殊处理一下
			if (msgBody.getTy() == 177) {
				// 须要从服务端重新获取此文本的内容
				final String messageContent = msgBody.getM();

				JSONObject json;
				try {
					json = JSONObject.parseObject(messageContent);

					String unqid = json.getString("unqid");
					String fileURL = json.getString("omessage");// 文件URL
					// Alias of the resolved group that the anonymous callback uses for the id and
					// name it stores under.
					final GroupEntity glast = ge;

					GET_LARGETXT_REQ req = new GET_LARGETXT_REQ();
					// The request id is derived from the file URL by ChatMsgEntity.getLargeTxtID.
					req.id = ChatMsgEntity.getLargeTxtID(fileURL);
					// The request runs asynchronously, so this method returns before the message
					// is stored. If the fetch fails, a warning is logged and the message is never
					// stored.
					JnChatCommPresenter.postDoComm(context,
							API_Factory.API_doGetLargeTxt(req),
							new JnChatCommPresenter.DoCommResponse() {
								@Override
								public void result(boolean success, Object data) {
									// On success, data is cast to String and combined with the
									// unqid by bulidUnIDText2. The result replaces the body's "m"
									// content, and the same msgBody object is then persisted.
									if (success) {
										// 把真实的大文本聊天内容设置到msgBody中
										msgBody.setM(ChatMsgEntity
												.bulidUnIDText2(
														unqid, (String) data));

										// 因为消息体已在收到时已用对象方式保存，所以直接
										// 保存此对象即可
										GChatDataHelper.addChatMessageData(context
												, glast.getG_id()
												, glast.getG_name()
												, msgBody, 0, true, true);
									} else {
										Log.w(TAG, "来自userid="
														+ msgBody.getF()
														+ "的群聊消息虽收到，但目标群组"
														+ glast.getG_id()
														+ "大本文解析失败！！");
									}

								}
							});
				} catch (Exception e) {
					// Any exception while parsing the JSON or setting up the request ends handling
					// here with no log, and the message is not stored.
					;
				}
			}
			else if(msgBody.getTy() == 184){//禁言功能
				// For this type the content is JSON whose "omessage" carries the ban flag; the
				// message itself is not saved to chat history.
				String content = msgBody.getM();
				JSONObject json =
						JSONObject.parseObject(content);
				// Only the exact string "1" sets the flag to true; any other value clears it. The
				// flag is a single static field, so the last such message wins, whichever group it
				// was for.
				String isban = json.getString("omessage");
				//是否被禁言
				GroupChattingActivity.isBanned =
						isban.equals("1");
				
			}
			else {
				// 因为消息体已在收到时已用对象方式保存，所以直接保存此对象即可
				GChatDataHelper.addChatMessageData(context, ge.getG_id(),
						ge.getG_name(), msgBody, 0, true, true);
			}
		} else {
			// The message is dropped without being stored or shown, because the group is not in
			// the local list.
			Log.w(TAG, "来自userid=" + msgBody.getF() + "的群聊消息虽收到，但目标群组"
					+ toGid + "并不在我的群组列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 收到自己被加入到群聊的通知时使用（MT46）：收到自己被加入到群聊的通知
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param msg
	 *            原始的{@link CMDBody4MyselfBeInvitedGroupResponse}消息数据（服务器发过来的
	 *            一条系统通知，告知自己被加到了一个群里）
	 */
	public static void processMT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER(
			Context context, String msg) {
		// The parsed invite response is itself a GroupEntity subclass, so it is added to the group
		// list directly below.
		CMDBody4MyselfBeInvitedGroupResponse cmdBody = GMessageHelper
				.parseResponse4GroupSysCMD4MyselfBeInvited(msg);
		Log.d(TAG, cmdBody != null ? cmdBody.toString() : null);

		// 通知中的群信息即可用于添加到自己的群组列表数据里
		GroupEntity ge = cmdBody;
		// In order: cache the group (which also refreshes the UI), post the system-bar
		// notification, then add a system notice whose text is the quoted inviter nickname
		// followed by a localized string.
		if (ge != null) {
			// 本地保存（就是保存到群组列表缓存中），并更新UI等
			MyApplication
					.getInstance(context).getIMClientManager()
					.getGroupsProvider().putGroup(ge);

			// 显示消息时的任务栏通知
			NotificationPromptHelper
					.showMyselfBeInvitedGroupNotivication(
							context, ge.getG_name(), ge.getG_id());

			// 首先，准备本次要显示的提示文本内容
			String hintTex = "\"" + cmdBody.getInitveBeNickName() + "\""
					+ context.getString(R.string.chat_trans_data_event_string);

			// 添加到界面上以便显示该系统通知信息
			GChatDataHelper.addSystemInfoData(context, ge.getG_id(),
					ge.getG_name(), hintTex, 0, true, true);

		} else {
			// The group id is logged as null when parsing returned null.
			Log.w(TAG,
					"来自gid=" + (cmdBody != null ? cmdBody.getG_id() : null)
							+ "的加群成功后通知，但ge==null，本条通知将被忽略！！");
		}
	}

	/**
	 * 群的业务处理消息（通知消息）时使用（MT47）：收到一条通用群的系统通知/系统消息
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param fromUid
	 *            header中的消息发起方id
	 * @param msg
	 *            原始的{@link MsgBody4Group}消息数据（服务器发来的一条系统通知消息）
	 */
	public static void processMT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER(Context context, String fromUid, String msg) {
		// Same group resolution as MT45; the notice is stored as an ordinary group message with no
		// other side effect.
		MsgBody4Group cmdBody = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(msg);
		Log.d(TAG, cmdBody != null ? cmdBody.toString() : null);
		String toGid = cmdBody.getT(); // ("t"对应属性为群id)

		final GroupEntity ge;
		// 群组id：世界频道的群聊消息
		if (GroupEntity.isWorldChat(toGid)) {
			ge = GroupsProvider.getDefaultWordChatEntity();
		}
		// 群组id：普通群
		else {
			ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(toGid);
		}
		// 本地群列表数据对象要存在(否则不显示消息和声音)
		if (ge != null) {
			// 添加到界面上以便显示该系统通知信息
			GChatDataHelper.addChatMessageData(context, ge.getG_id(), ge.getG_name(), cmdBody, 0, true, true);

		} else {
			// Dropped, and not stored.
			Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT47指令/通知虽收到，但目标群组" + toGid
					+ "并不在我的群组列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 收到删除群的系统通知时使用（MT48）：收到删除群的系统通知
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param fromUid
	 *            header中的消息发起方id
	 * @param msg
	 *            原始的{@link MsgBody4Group}消息数据（服务器发来的一条系统通知消息）
	 */
	public static void processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(Context context, String fromUid, String msg) {
		// The dismissal notice is first recorded under the group's id and name, and only then is
		// the group removed from the local group list.
		MsgBody4Group cmdBody = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(msg);
		Log.d(TAG, cmdBody != null ? cmdBody.toString() : null);
		String toGid = cmdBody.getT(); // ("t"对应属性为群id)

		final GroupEntity ge;
		// 群组id：世界频道的群聊消息
		if (GroupEntity.isWorldChat(toGid)) {
			ge = GroupsProvider.getDefaultWordChatEntity();
		}
		// 群组id：普通群
		else {
			ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(toGid);
		}
		// 本地群列表数据对象要存在(否则不显示消息和声音)
		if (ge != null) {
			// 添加到界面上以便显示该系统通知信息
			GChatDataHelper.addChatMessageData(context, ge.getG_id(), ge.getG_name(), cmdBody, 0, true, true);

			// 从本地群组列表中移除该群
			MyApplication.getInstance(context)
					.getIMClientManager()
					.getGroupsProvider()
					.remove(ge.getG_id());

		} else {
			// Dropped, and not stored.
			Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT48指令/通知虽收到，但目标群组" + toGid
					+ "并不在我的群组列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 收到你被踢出群聊的系统通知（MT49）：收到你被踢出群聊的系统通知
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param fromUid
	 *            header中的消息发起方id
	 * @param msg
	 *            原始的{@link MsgBody4Group}消息数据（服务器发来的一条系统通知消息）
	 */
	public static void processMT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER(
			Context context, String fromUid, String msg) {
		// Handled like MT48: the kick-out notice is recorded, then the group is removed from the
		// local list.
		MsgBody4Group cmdBody = GMessageHelper
				.parseGroupChatMsg_SERVER$TO$B_Message(msg);
		Log.d(TAG, cmdBody != null ? cmdBody.toString() : null);
		String toGid = cmdBody.getT(); // ("t"对应属性为群id)

		final GroupEntity ge;
		// 群组id：世界频道的群聊消息
		if (GroupEntity.isWorldChat(toGid)) {
			ge = GroupsProvider.getDefaultWordChatEntity();
		}
		// 群组id：普通群
		else {
			ge = MyApplication.getInstance(context).getIMClientManager()
					.getGroupsProvider().getGroupInfoByGid(toGid);
		}
		// 本地群列表数据对象要存在(否则不显示消息和声音)
		if (ge != null) {
			// 添加到界面上以便显示该系统通知信息
			GChatDataHelper.addChatMessageData(context, ge.getG_id(),
					ge.getG_name(), cmdBody, 0, true, true);

			// 从本地群组列表中移除该群
			MyApplication.getInstance(context).getIMClientManager()
					.getGroupsProvider().remove(ge.getG_id());

		} else {
			// Dropped, and not stored.
			Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT49指令/通知虽收到，但目标群组" + toGid
					+ "并不在我的群组列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 有群员被踢时的通知消息（MT50）：有群员被踢时的通知
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param fromUid
	 *            header中的消息发起方id
	 * @param msg
	 *            原始的{@link MsgBody4Group}消息数据（服务器发来的一条系统通知消息）
	 */
	public static void processMT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER(
			Context context, String fromUid, String msg) {
		// The group is kept here; besides storing the notice, a broadcast resets the cached group
		// avatar, because the removed member may have appeared in it.
		MsgBody4Group cmdBody = GMessageHelper
				.parseGroupChatMsg_SERVER$TO$B_Message(msg);
		Log.d(TAG, cmdBody != null ? cmdBody.toString() : null);
		String toGid = cmdBody.getT(); // ("t"对应属性为群id)

		final GroupEntity ge;
		// 群组id：世界频道的群聊消息
		if (GroupEntity.isWorldChat(toGid)) {
			ge = GroupsProvider.getDefaultWordChatEntity();
		}
		// 群组id：普通群
		else {
			ge = MyApplication.getInstance(context).getIMClientManager()
					.getGroupsProvider().getGroupInfoByGid(toGid);
		}
		// 本地群列表数据对象要存在(否则返回而不显示消息和声音)
		if (ge != null) {
			// 添加到界面上以便显示该系统通知信息
			GChatDataHelper.addChatMessageData(context, ge.getG_id(),
					ge.getG_name(), cmdBody, 0, true, true);

			// 通知群头像刷新：因为被踢者可能正在出现在群头像内
			BroadcastToolKits.resetGroupAvatarCache_SEND(context,
					ge.getG_id());

		} else {
			// Dropped, and not stored.
			Log.w(TAG, "来自userid=" + fromUid + "的群聊系统MT50指令/通知虽收到，但目标群组" + toGid
					+ "并不在我的群组列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * 群名称改变的通知消息（MT51）：群名称改变的通知消息
	 * 
	 * @param context
	 *            ActivityContext Object
	 * @param msg
	 *            原始的{@link CMDBody4GroupNameChangedNotification}消息数据（服务器发来的一条系统通知消息）
	 */
	public static void processMT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER(
			Context context, String msg) {
		// Unlike the other handlers there is no world-chat branch; the id from the "gid" field is
		// looked up only in the cached group list.
		CMDBody4GroupNameChangedNotification cmdBody = GMessageHelper
				.parseResponse4GroupSysCMD4GroupNameChanged(msg);
		Log.d(TAG, cmdBody != null ? cmdBody.toString() : null);
		// 服务器通知中的群id
		String toGid = cmdBody.getGid();

		// 根据这个gid获得要被改变名字的群组
		final GroupEntity ge = MyApplication.getInstance(context)
				.getIMClientManager().getGroupsProvider()
				.getGroupInfoByGid(toGid);
		// 本地群列表数据对象要存在
		if (ge != null) {
			// 更新群名称在自己的群组列表中
			if (!CommonUtils.isStringEmpty(cmdBody.getNnewGroupName(), true)) {
				// The cached entity is changed in place, so later lookups of this group return the
				// new name. An empty new name keeps the old one.
				ge.setG_name(cmdBody.getNnewGroupName());
			}

			// 首先，准备本次要显示的提示文本内容
			String hintTex = cmdBody.getNotificationContent();

			// 添加到界面上以便显示该系统通知信息：添加要显示的消息到“消息”界面
			GChatDataHelper.addSystemInfoData(context, ge.getG_id(),
					ge.getG_name(), hintTex, 0, true, true);
		} else {
			// Neither the rename nor the notice is applied when the group is not cached.
			Log.w(TAG, "来自gid=" + toGid + "的群名被改通知，但ge==null，本条通知将被忽略！！");
		}
	}
}
