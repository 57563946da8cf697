/*
 * Builds and sends the requests of a processor/job/action HTTP API and decodes their JSON replies.
 * Each public submit/query method packs its arguments into a key-value map, or passes a DTO. The
 * private submit serialises that object with Gson into newData and posts it to the common
 * rest_post URL, blocking until the answer arrives, so callers must run off the main thread. The
 * parse methods turn the returnValue string into an entity or list; they give null or an empty
 * list instead of throwing when the JSON can't be read, except the big-file parser. Requests that
 * only change data return a status string the caller compares itself.
 */
package com.raltatec.intalk.network.http;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.HttpServiceFactory4A;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.eva.framework.dto.LogoutInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatec.intalk.MyApplication;
import com.raltatec.jchat.u.JnChatProcessConst;
import com.raltatec.jchat.u.VoiceToTextInfo;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GiftProcessResult;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 老版HTTP接口（eva框架）的请求提交和结果解析帮助类。
 * <p>
 * 每个请求由 处理器ID（processorId）+ 作业调度ID（jobDispatchId）+ 动作ID（actionId）确定，
 * 请求参数以JSON字符串放在newData中；需要解析的返回值也是JSON字符串（在returnValue中），
 * 修改类操作的返回值为状态码字符串（"1"表示成功）。
 */
public class HttpRestHelper
{
	/**
	 * Log tag used by fromJson's failure warning.
	 */
	private final static String TAG = HttpRestHelper.class.getSimpleName();

	/** 处理器：注册、找回密码、注销、版本检查 */
	public final static int PROCESSOR_LOGIN = 1000;
	/** 处理器：个人信息、好友及离线数据 */
	public final static int PROCESSOR_USER = 1008;
	/** 处理器：群组 */
	public final static int PROCESSOR_GROUP = 1016;
	/** 处理器：礼品与积分 */
	public final static int PROCESSOR_GIFT = 1017;
	/** 处理器：大文件 */
	public final static int PROCESSOR_FILE = 1018;

	/** 作业调度：本处理器的通用作业 */
	public final static int JOB_DISPATCH_COMMON = 1;
	/** 作业调度（PROCESSOR_USER）：好友关系及离线数据 */
	public final static int JOB_DISPATCH_ROSTER = 2;

	// PROCESSOR_LOGIN / JOB_DISPATCH_COMMON 的动作
	public final static int ACTION_REGISTER = 1;
	public final static int ACTION_FORGOT_PASSWORD = 2;
	public final static int ACTION_LOGOUT = 3;
	public final static int ACTION_CHECK_UPDATE = 4;

	// PROCESSOR_USER / JOB_DISPATCH_COMMON 的动作
	public final static int ACTION_MODIFY_BASE_INFO = 1;
	/**
	 * Action values restart at 1 for each processor/job pair, so ACTION_MODIFY_BASE_INFO equals
	 * ACTION_REGISTER; only the processor and job ids sent with them tell them apart.
	 */
	public final static int ACTION_MODIFY_PASSWORD = 2;
	public final static int ACTION_MODIFY_WHATSUP = 3;
	public final static int ACTION_MODIFY_OTHER_CAPTION = 4;
	public final static int ACTION_GET_FRIEND_INFO = 5;
	public final static int ACTION_RANDOM_FIND_FRIENDS = 6;
	public final static int ACTION_INVITE_FRIEND = 7;
	public final static int ACTION_GET_PROFILE_RESOURCES = 8;

	// PROCESSOR_USER / JOB_DISPATCH_ROSTER 的动作
	public final static int ACTION_GET_ROSTER = 1;
	/**
	 * These overlap the JOB_DISPATCH_COMMON actions of PROCESSOR_USER; with JOB_DISPATCH_ROSTER,
	 * action 2 deletes a friend, while under the common job action 2 changes the password.
	 */
	public final static int ACTION_DELETE_FRIEND = 2;
	public final static int ACTION_GET_OFFLINE_ADD_FRIEND_REQ = 3;
	public final static int ACTION_GET_OFFLINE_CHAT_MSG = 4;

	// PROCESSOR_GROUP / JOB_DISPATCH_COMMON 的动作
	public final static int ACTION_GET_GROUPS = 1;
	public final static int ACTION_GET_GROUP_INFO = 2;
	public final static int ACTION_GET_GROUP_MEMBERS = 3;
	public final static int ACTION_CREATE_GROUP = 4;
	public final static int ACTION_DELETE_OR_QUIT_GROUP = 5;
	public final static int ACTION_INVITE_TO_GROUP = 6;
	public final static int ACTION_TRANSFER_GROUP = 7;
	public final static int ACTION_DISMISS_GROUP = 8;
	public final static int ACTION_MODIFY_GROUP_NAME = 9;
	public final static int ACTION_MODIFY_GROUP_NOTICE = 10;
	public final static int ACTION_MODIFY_GROUP_NICKNAME = 11;

	// PROCESSOR_GIFT / JOB_DISPATCH_COMMON 的动作
	public final static int ACTION_GET_GIFTS = 1;
	public final static int ACTION_GET_GIFTS_IN_PACKAGE = 2;
	public final static int ACTION_SEND_GIFT = 3;
	public final static int ACTION_GIFT_TO_SCORE = 4;
	public final static int ACTION_GET_SCORE = 5;
	public final static int ACTION_GET_GIFT_HISTORY = 6;

	// PROCESSOR_FILE / JOB_DISPATCH_COMMON 的动作
	public final static int ACTION_GET_BIG_FILE_INFO = 1;

	// 语音转文字：JnChatProcessConst.PROCESSOR_VOICE_CHANGETO_TEXT / JOB_DISPATCH_COMMON
	public final static int ACTION_VOICE_TO_TEXT = 1;

	/**
	 * One shared Gson instance both serialises newData and parses replies; a Gson instance can be
	 * used from several threads.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * 同步提交请求到服务端。
	 *
	 * @param newData 请求参数对象，将以JSON字符串提交
	 * @return 服务端的返回结果（网络失败时为null）
	 */
	private static DataFromServer submit(int processorId, int jobDispatchId, int actionId, Object newData)
	{
		// A null newData stays null instead of becoming the JSON text null, as in
		// queryGiftsFromServer. A map such as {user_uid=u1, res_type=0} becomes
		// {"user_uid":"u1","res_type":0}. With Gson's defaults, map entries whose value is null
		// are left out, so a null parameter is absent from the JSON rather than sent as null.
		return HttpServiceFactory4A.getService(MyApplication.HTTP_COMMON_CONTROLLER_URL + "rest_post")
				.sendObjToServer(DataFromClient.n().setProcessorId(processorId)
						.setJobDispatchId(jobDispatchId).setActionId(actionId)
						.setNewData(newData == null ? null : GSON.toJson(newData)));
	}

	/** 用键值对构造参数对象 */
	private static Map<String, Object> params(Object... keysAndValues)
	{
		// LinkedHashMap keeps the argument order, so the JSON fields appear in the order given.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// Arguments are read in pairs, key then value, so the count must be even and every key a
		// String; an odd count throws ArrayIndexOutOfBoundsException when the last key is read.
		for(int i = 0; i < keysAndValues.length; i += 2)
			m.put((String)keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** 解析JSON，失败时返回null */
	private static <T> T fromJson(String json, Type type)
	{
		try
		{
			// A null json returns null without calling Gson.
			return json == null ? null : GSON.<T>fromJson(json, type);
		}
		catch (Exception e)
		{
			// A parse error is logged with the offending text and becomes null rather than an
			// exception.
			Log.w(TAG, "JSON解析失败：" + json, e);
			return null;
		}
	}

	/** 解析JSON数组，失败或为空时返回空列表 */
	private static <T> ArrayList<T> listFromJson(String json, TypeToken<ArrayList<T>> tt)
	{
		// Unreadable JSON and a null reply both end up as an empty list, so callers can iterate
		// without a null check but can't tell a failure from a list with no rows.
		ArrayList<T> list = fromJson(json, tt.getType());
		return list == null ? new ArrayList<T>() : list;
	}

	//------------------------------------------------------------------ 帐号相关

	/** 注册。newData：UserRegisterDTO；返回：新用户的uid（"0"表示帐号已存在） */
	public static DataFromServer submitRegisterToServer(UserRegisterDTO registerData)
	{
		// The whole UserRegisterDTO is serialised field by field as newData.
		return submit(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_REGISTER, registerData);
	}

	public static String parseRegisterFromServer(String returnValue)
	{
		// No decoding: the uid string is returned unchanged for the caller to compare.
		return returnValue;
	}

	/** 找回密码。newData：{"user_mail"}；返回："1"成功 */
	public static DataFromServer submitForgotPasswordToServer(String mail)
	{
		return submit(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_FORGOT_PASSWORD, params("user_mail", mail));
	}

	/** 注销。newData：LogoutInfo */
	public static DataFromServer submitLogoutToServer(LogoutInfo logoutInfo)
	{
		// LogoutInfo is serialised whole, like the registration DTO.
		return submit(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_LOGOUT, logoutInfo);
	}

	/** 版本检查。newData：{"version_code"}；返回：AutoUpdateInfoFromServer的JSON */
	public static DataFromServer submitCheckUpdateToServer(String versionCode)
	{
		// version_code is sent as a JSON string, since the parameter is a String.
		return submit(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_CHECK_UPDATE, params("version_code", versionCode));
	}

	public static AutoUpdateInfoFromServer parseCheckUpdateFromServer(String returnValue)
	{
		// Null for a null or unreadable reply.
		return fromJson(returnValue, AutoUpdateInfoFromServer.class);
	}

	//------------------------------------------------------------------ 个人信息

	/** 修改昵称和性别。返回："1"成功 */
	public static DataFromServer submitUserBaseInfoModifiyToServer(String nickName, String sex, String uid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_BASE_INFO, params("nickname", nickName, "user_sex", sex, "user_uid", uid));
	}

	/** 修改登录密码。返回："1"成功，"2"原密码错误 */
	public static DataFromServer submitUserPasswordModifiyToServer(String oldPsw, String newPsw, String uid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_PASSWORD, params("old_psw", oldPsw, "psw", newPsw, "user_uid", uid));
	}

	/** 修改签名。返回："1"成功 */
	public static DataFromServer submitUserWhatsUpModifiyToServer(String whatsUp, String uid)
	{
		// E.g. whatsUp "Hi" and uid "u1" become {"what_s_up":"Hi","user_uid":"u1"}; the key names
		// must match what the server reads.
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_WHATSUP, params("what_s_up", whatsUp, "user_uid", uid));
	}

	/** 修改其它说明。返回："1"成功 */
	public static DataFromServer submitUserOtherCaptionModifiyToServer(String otherCaption, String uid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_OTHER_CAPTION, params("user_desc", otherCaption, "user_uid", uid));
	}

	/** 查询用户信息（按邮箱或uid）。返回：FElementEntity的JSON（用户不存在时为null） */
	public static DataFromServer submitGetFriendInfoToServer(boolean useMail, String mail, String uid)
	{
		// use_mail goes out as a JSON boolean; mail and uid are both passed, and whichever is null
		// is left out of the JSON.
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_GET_FRIEND_INFO, params("use_mail", useMail, "user_mail", mail, "user_uid", uid));
	}

	public static FElementEntity parseGetFriendInfoFromServer(String returnValue)
	{
		// Also null when the reply can't be parsed.
		return fromJson(returnValue, FElementEntity.class);
	}

	/** 随机查找用户。返回：FElementEntity数组的JSON */
	public static DataFromServer submitGetRandomFindFriendsToServer(String uid, String isMale, String isOnline)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_RANDOM_FIND_FRIENDS, params("user_uid", uid, "is_male", isMale, "is_online", isOnline));
	}

	public static ArrayList<FElementEntity> parseGetRandomFindFriendsFromServer(String returnValue)
	{
		// The anonymous TypeToken subclass keeps the element type at run time; given only the
		// ArrayList class, Gson would build maps instead of FElementEntity objects.
		return listFromJson(returnValue, new TypeToken<ArrayList<FElementEntity>>(){});
	}

	/** 邮件邀请好友。返回："1"成功 */
	public static DataFromServer submitInviteFriendToServer(String toMail, String nickName, String myMail, String uid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_INVITE_FRIEND, params("to_mail", toMail, "nickname", nickName, "user_mail", myMail, "user_uid", uid));
	}

	/**
	 * 个人相册照片或个人语音列表。newData：{"user_uid","res_type"（0照片，1语音）}；
	 * 返回：行数组的JSON，每行为[资源id, 文件名, 便于阅读的大小, 查看次数]
	 */
	public static DataFromServer queryProfileResourceFromServer(String uid, int resType)
	{
		// res_type goes out as a JSON number, e.g. {"user_uid":"u1","res_type":0} for photos; the
		// rows are not decoded here, callers parse them.
		return submit(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_GET_PROFILE_RESOURCES, params("user_uid", uid, "res_type", resType));
	}

	//------------------------------------------------------------------ 好友及离线数据

	/** 好友列表。返回：FElementEntity数组的JSON */
	public static DataFromServer submitGetRosterToServer(String uid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_GET_ROSTER, params("user_uid", uid));
	}

	public static ArrayList<FElementEntity> parseGetRosterFromServer(String returnValue)
	{
		return listFromJson(returnValue, new TypeToken<ArrayList<FElementEntity>>(){});
	}

	/** 删除好友（双向）。返回："1"成功 */
	public static DataFromServer submitDeleteFriendToServer(String uid, String friendUid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_DELETE_FRIEND, params("user_uid", uid, "friend_user_uid", friendUid));
	}

	/** 尚未处理的加好友请求（同意或拒绝后服务端删除）。返回：请求者FElementEntity数组的JSON（最新的在前） */
	public static DataFromServer submitGetOfflineAddFriendsReqToServer(String uid)
	{
		return submit(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_GET_OFFLINE_ADD_FRIEND_REQ, params("user_uid", uid));
	}

	public static ArrayList<FElementEntity> parseGetOfflineAddFriendsReqFromServer(String returnValue)
	{
		return listFromJson(returnValue, new TypeToken<ArrayList<FElementEntity>>(){});
	}

	/** 离线聊天消息（fromUserUid为null时取全部，取出后服务端不再保留）。返回：OfflineMsgDTO数组的JSON */
	public static DataFromServer submitGetOfflineChatMessagesToServer(String uid, String fromUserUid)
	{
		// A null fromUserUid is left out of the JSON entirely, not sent as a null value.
		return submit(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_GET_OFFLINE_CHAT_MSG, params("user_uid", uid, "from_user_uid", fromUserUid));
	}

	public static ArrayList<OfflineMsgDTO> parseGetOfflineChatMessagesFromServer(String returnValue)
	{
		return listFromJson(returnValue, new TypeToken<ArrayList<OfflineMsgDTO>>(){});
	}

	//------------------------------------------------------------------ 群组

	/** 我的群列表。返回：GroupEntity数组的JSON */
	public static DataFromServer submitGetGroupsListFromServer(String uid)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_GET_GROUPS, params("user_uid", uid));
	}

	public static ArrayList<GroupEntity> parseGetGroupsListFromServer(String returnValue)
	{
		return listFromJson(returnValue, new TypeToken<ArrayList<GroupEntity>>(){});
	}

	/** 群信息（含本人是否在群内等）。返回：GroupEntity的JSON（群不存在时为null） */
	public static DataFromServer submitGetGroupInfoToServer(String gid, String myUid)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_GET_GROUP_INFO, params("g_id", gid, "user_uid", myUid));
	}

	public static GroupEntity parseGetGroupInfoFromServer(String returnValue)
	{
		// Null both when the group doesn't exist and when the JSON is unreadable.
		return fromJson(returnValue, GroupEntity.class);
	}

	/** 群成员列表。返回：GroupMemberEntity数组的JSON */
	public static DataFromServer submitGetGroupMembersListFromServer(String gid)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_GET_GROUP_MEMBERS, params("g_id", gid));
	}

	public static ArrayList<GroupMemberEntity> parseGetGroupMembersListFromServer(String returnValue)
	{
		return listFromJson(returnValue, new TypeToken<ArrayList<GroupMemberEntity>>(){});
	}

	/** 建群（members含建群者本人）。返回：新群GroupEntity的JSON */
	public static DataFromServer submitCreateGroupToServer(String ownerUid, String ownerNickName, ArrayList<GroupMemberEntity> members)
	{
		// members is serialised as a JSON array of GroupMemberEntity objects nested inside the
		// parameter map.
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_CREATE_GROUP, params("owner_uid", ownerUid, "owner_nickname", ownerNickName, "members", members));
	}

	public static GroupEntity parseCreateGroupFromServer(String returnValue)
	{
		return fromJson(returnValue, GroupEntity.class);
	}

	/** 删除群成员或退群。members每行为[gid, uid, nickname]。返回："1"成功 */
	public static DataFromServer submitDeleteOrQuitGroupToServer(String uid, String nickName, String gid, String gname, ArrayList<ArrayList> members)
	{
		// Each member row is an untyped ArrayList, so it goes out as a plain JSON array, e.g.
		// [["g1","u2","Bob"]].
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_DELETE_OR_QUIT_GROUP, params("user_uid", uid, "nickname", nickName, "g_id", gid, "g_name", gname, "members", members));
	}

	/** 邀请入群。members每行为[gid, uid, nickname]。返回："1"成功，"-1"群已满 */
	public static DataFromServer submitInviteToGroupToServer(String inviterUid, String inviterNickName, String gid, ArrayList<ArrayList> members)
	{
		// Member rows have the same shape as in submitDeleteOrQuitGroupToServer; only the inviter
		// fields differ.
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_INVITE_TO_GROUP, params("inviter_uid", inviterUid, "inviter_nickname", inviterNickName, "g_id", gid, "members", members));
	}

	/** 转让群主。返回："1"成功，"2"本人已不是群主，"3"对方已不在群内 */
	public static DataFromServer submitTransferGroupToServer(String uid, String nickName, String newOwnerUid, String newOwnerNickName, String gid, String gname)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_TRANSFER_GROUP, params("user_uid", uid, "nickname", nickName, "new_owner_uid", newOwnerUid, "new_owner_nickname", newOwnerNickName, "g_id", gid, "g_name", gname));
	}

	/** 解散群。返回："1"成功，"2"本人已不是群主 */
	public static DataFromServer submitDismissGroupToServer(String uid, String nickName, String gid, String gname)
	{
		// Status codes such as "2" come back unchanged in returnValue; no parse method exists for
		// them.
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_DISMISS_GROUP, params("user_uid", uid, "nickname", nickName, "g_id", gid, "g_name", gname));
	}

	/** 修改群名称。返回："1"成功 */
	public static DataFromServer submitGroupNameModifiyToServer(String newName, String gid, String uid, String nickName)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_MODIFY_GROUP_NAME, params("g_name", newName, "g_id", gid, "user_uid", uid, "nickname", nickName));
	}

	/** 修改群公告。返回："1"成功，"2"本人已不是群主 */
	public static DataFromServer submitGroupNoticeModifiyToServer(String notice, String uid, String gid)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_MODIFY_GROUP_NOTICE, params("g_notice", notice, "user_uid", uid, "g_id", gid));
	}

	/** 修改我在本群的昵称。返回："1"成功 */
	public static DataFromServer submitGroupNickNameModifiyToServer(String nickNameInGroup, String gid, String uid)
	{
		return submit(PROCESSOR_GROUP, JOB_DISPATCH_COMMON, ACTION_MODIFY_GROUP_NICKNAME, params("nickname_ingroup", nickNameInGroup, "g_id", gid, "user_uid", uid));
	}

	//------------------------------------------------------------------ 礼品与积分

	/** 商店礼品列表。返回：Gift数组的JSON */
	public static DataFromServer queryGiftsFromServer()
	{
		// No parameters, so newData is sent as null.
		return submit(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_GIFTS, null);
	}

	/** 用户礼品背包。返回：GiftInPackage数组的JSON */
	public static DataFromServer queryGiftsInPackageFromServer(String uid)
	{
		return submit(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_GIFTS_IN_PACKAGE, params("user_uid", uid));
	}

	/** 赠送礼品（扣积分，礼品进对方背包）。返回：GiftProcessResult的JSON（resultValue为本人积分余额） */
	public static DataFromServer submitSendGifToFriendFromServer(String srcUid, String destUid, String giftIdent)
	{
		return submit(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_SEND_GIFT, params("src_uid", srcUid, "dest_uid", destUid, "gift_ident", giftIdent));
	}

	public static GiftProcessResult parseSendGifToFriendFromServer(String returnValue)
	{
		return fromJson(returnValue, GiftProcessResult.class);
	}

	/** 背包中的礼品全部兑换为积分。返回：GiftProcessResult的JSON */
	public static DataFromServer submitGiftToJifenFromServer(String uid)
	{
		return submit(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GIFT_TO_SCORE, params("user_uid", uid));
	}

	/** 积分余额。返回：积分（整数字符串） */
	public static DataFromServer queryUserScoreFromServer(String uid)
	{
		// The score comes back as a plain string and there is no parse method for it; callers
		// convert it.
		return submit(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_SCORE, params("user_uid", uid));
	}

	/** 某礼品的获赠历史。返回：行数组的JSON，每行10个字符串（见GiftsHistoryActivity） */
	public static DataFromServer queryUserGifHistoryFromServer(String uid, String giftIdent)
	{
		// The history rows are returned undecoded; no parse method here handles them.
		return submit(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_GIFT_HISTORY, params("user_uid", uid, "gift_ident", giftIdent));
	}

	//------------------------------------------------------------------ 其它

	/** 大文件断点信息。返回：{"retCode":"1已存在/2部分已传/0未传","chunkCount":"下一个要传的块号"} */
	public static DataFromServer queryBigFileInfoFromServer(String fileMd5, String uid)
	{
		return submit(PROCESSOR_FILE, JOB_DISPATCH_COMMON, ACTION_GET_BIG_FILE_INFO, params("file_md5", fileMd5, "user_uid", uid));
	}

	public static JSONObject parseBigFileInfoFromServer(String returnValue)
	{
		// Decoded with fastjson instead of Gson, so malformed text throws rather than giving null
		// as the other parse methods do.
		return JSONObject.parseObject(returnValue);
	}

	/** 语音转文字。newData：VoiceToTextInfo；返回：识别出的文字 */
	public static DataFromServer submitVoiceToText(VoiceToTextInfo info)
	{
		// The only request that takes its processor id from outside this class; it still pairs
		// with JOB_DISPATCH_COMMON and action 1.
		return submit(JnChatProcessConst.PROCESSOR_VOICE_CHANGETO_TEXT, JOB_DISPATCH_COMMON, ACTION_VOICE_TO_TEXT, info);
	}
}
