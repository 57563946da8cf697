/*
 * Builds the Intents that open each screen and reads their extras back. Every create method stores
 * its arguments under a small set of shared private keys. The matching parse method reads those
 * same keys into a list, in the order of the create method's arguments. One key can hold different
 * types on different screens: NUM is an int for temp chat and group members but a long for the
 * file viewer. Each parse must therefore use the getter that matches what its create method
 * stored, or it silently gets the default value.
 */
package com.raltatec.intalk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.entity.FElementEntity;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.gift.GiftsHistoryActivity;
import com.raltatec.intalk.logic.chat_friend.sendfile.BigFileViewerActivity;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.logic.chat_guest.TempChatActivity;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.launch.LoginNumberAct;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.logic.profile.photo.PhotosViewActivity;
import com.raltatec.intalk.logic.profile.voice.PVoiceViewActivity;
import com.raltatec.intalk.logic.register.RegisterActivity2;
import com.raltatec.intalk.logic.sns.FindFriendResultActivity;
import com.raltatec.intalk.logic.sns.InviteFriendActivity;
import com.raltatec.intalk.logic.sns.FriendInfoActivity;
import com.raltatec.intalk.logic.sns.FriendReqProcessActivity;
import com.raltatec.intalk.logic.sns.VerificationsActivity;
import com.raltatec.intalk.logic.sns_group.GroupMemberActivity;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;
import com.telbelix.myself.help_center.HelpCenterAct;
import com.telbelix.myself.safe.forgetpwd.ForgetPwdTwoAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 各界面的Intent构造（create...）及参数解析（parse...）工厂。
 * <p>
 * parse方法按create时的参数顺序返回参数列表。
 */
public class IntentFactory
{
	/**
	 * The same key strings are reused across screens, so a key's meaning and type depend on which
	 * create/parse pair uses it.
	 */
	private static final String UID = "__uid__";
	private static final String NAME = "__name__";
	private static final String DATA = "__data__";
	private static final String FLAG = "__flag__";
	private static final String NUM = "__num__";
	private static final String TIME = "__time__";
	private static final String DIR = "__dir__";
	private static final String MD5 = "__md5__";
	private static final String PSW = "__psw__";
	private static final String MAIL = "__mail__";
	/** LoginActivity读取的预填登录名 */
	private static final String LOGIN_NAME = "LoginName";

	/**
	 * Wraps the varargs in a mutable ArrayList; list(null, null) yields a two-element list of
	 * nulls.
	 */
	private static ArrayList<Object> list(Object... values)
	{
		return new ArrayList<Object>(Arrays.asList(values));
	}

	//------------------------------------------------------------------ 登录、注册
	public static Intent createLoginIntent(Context context)
	{
		return new Intent(context, LoginActivity.class);
	}

	public static Intent createLoginIntent1(Context context)
	{
		return new Intent(context, LoginNumberAct.class);
	}

	/** 登录表单的返回结果：[登录名, 密码] */
	public static ArrayList parseLoginFormIntent(Intent data)
	{
		// A null result Intent still gives two null entries, so callers can read index 0 and 1
		// without a size check.
		return data == null ? list(null, null) : list(data.getStringExtra(LOGIN_NAME), data.getStringExtra(PSW));
	}

	public static Intent createRegisterIntent2(Context context)
	{
		return new Intent(context, RegisterActivity2.class);
	}

	/** 注册成功后去登录（登录名预填为注册邮箱） */
	public static Intent createRegisterSuccessIntent(Context context, UserRegisterDTO registerData)
	{
		// registerData must be non-null; its mail becomes the LOGIN_NAME extra that pre-fills the
		// login name.
		return new Intent(context, LoginActivity.class).putExtra(LOGIN_NAME, registerData.getUser_mail());
	}

	public static Intent createForgetPassWordIntent(Context context)
	{
		return new Intent(context, ForgetPwdTwoAct.class);
	}

	public static Intent createPortalIntent(Context context)
	{
		return new Intent(context, PortalActivity.class);
	}

	/** 帮助页面（帮助类型及是否可返回由帮助中心页面自行决定） */
	public static Intent createHelpActivityIntent(Context context, int helpType, boolean canBack)
	{
		// helpType and canBack are accepted but not stored in the Intent.
		return new Intent(context, HelpCenterAct.class);
	}

	/** 用系统浏览器打开网页 */
	public static Intent createCommonWebActivityIntent(Context context, String url)
	{
		// The context is not used; the Intent targets whatever app handles ACTION_VIEW for the
		// parsed URI.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	//------------------------------------------------------------------ 聊天
	public static Intent createChatIntent(Context context, String friendUid)
	{
		// Delegates with beCalling=false and callTime=0, so parseChatIntent then returns [uid,
		// false, 0].
		return createChatIntent(context, friendUid, false, 0);
	}

	/** 打开与好友的聊天界面（beCalling为true表示有该好友的实时语音来电，来电时间为callTime） */
	public static Intent createChatIntent(Context context, String friendUid, boolean beCalling, long callTime)
	{
		return new Intent(context, ChatActivity.class).putExtra(UID, friendUid).putExtra(FLAG, beCalling).putExtra(TIME, callTime);
	}

	/** [好友uid, 是否为实时语音来电, 来电时间] */
	public static ArrayList parseChatIntent(Intent intent)
	{
		// The defaults false and 0 match what the short createChatIntent stores.
		return list(intent.getStringExtra(UID), intent.getBooleanExtra(FLAG, false), intent.getLongExtra(TIME, 0));
	}

	public static Intent createTempChatIntent(Context context, String uid, String nickName)
	{
		// With no local user info the string "1" is used; CommonUtils.getIntValue is also given 1
		// as its fallback.
		FElementEntity local = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		return new Intent(context, TempChatActivity.class).putExtra(UID, uid).putExtra(NAME, nickName)
				.putExtra(NUM, CommonUtils.getIntValue(local == null ? "1" : local.getMaxFriend(), 1));
	}

	/** [对方uid, 对方昵称, 本人最大好友数] */
	public static ArrayList<Object> parseTempChatIntent(Intent intent)
	{
		// Defaults to 1, matching the create-side fallback when NUM is absent.
		return list(intent.getStringExtra(UID), intent.getStringExtra(NAME), intent.getIntExtra(NUM, 1));
	}

	public static Intent createGroupChatIntent(Context context, String gid, String gname)
	{
		// The group id is stored under UID and the group name under NAME, the same keys the friend
		// screens use.
		return new Intent(context, GroupChattingActivity.class).putExtra(UID, gid).putExtra(NAME, gname);
	}

	/** [群id, 群名称] */
	public static ArrayList parseBBSChatIntent(Intent intent)
	{
		// Reads the extras written by createGroupChatIntent.
		return list(intent.getStringExtra(UID), intent.getStringExtra(NAME));
	}

	public static Intent createBigFileViewerIntent(Context context, String fileName, String fileDir, String fileMd5, long fileLength, boolean canDownload)
	{
		// fileLength goes under NUM as a long; parseBigFileViewerIntent reads it with getLongExtra
		// for that reason.
		return new Intent(context, BigFileViewerActivity.class).putExtra(NAME, fileName).putExtra(DIR, fileDir)
				.putExtra(MD5, fileMd5).putExtra(NUM, fileLength).putExtra(FLAG, canDownload);
	}

	/** [文件名, 文件目录, 文件md5, 文件长度, 是否可下载] */
	public static ArrayList<Object> parseBigFileViewerIntent(Intent intent)
	{
		// Order follows createBigFileViewerIntent: name, dir, md5, length (default 0), canDownload
		// (default false).
		return list(intent.getStringExtra(NAME), intent.getStringExtra(DIR), intent.getStringExtra(MD5)
				, intent.getLongExtra(NUM, 0), intent.getBooleanExtra(FLAG, false));
	}

	public static Intent createGiftHistoryIntent(Context context, String localUid, String giftIdent)
	{
		return new Intent(context, GiftsHistoryActivity.class).putExtra(UID, localUid).putExtra(DATA, giftIdent);
	}

	/** [本人uid, 礼品标识] */
	public static ArrayList parseGiftHistoryIntent(Intent intent)
	{
		return list(intent.getStringExtra(UID), intent.getStringExtra(DATA));
	}

	//------------------------------------------------------------------ 好友
	public static Intent createFriendInfoIntent(Context context, FElementEntity friendInfo)
	{
		// The cast selects the putExtra(String, Serializable) overload; FElementEntity must be
		// Serializable, or the cast throws ClassCastException.
		return new Intent(context, FriendInfoActivity.class).putExtra(DATA, (Serializable)friendInfo);
	}

	/** [用户信息FElementEntity]（FriendInfoActivity和AddFriendAct共用） */
	public static ArrayList<Object> parseFriendInfoIntent(Intent intent)
	{
		// Returns a one-element list; the caller casts index 0 back to FElementEntity.
		return list(intent.getSerializableExtra(DATA));
	}

	public static Intent createFriendInfoListIntent(Context context, ArrayList<FElementEntity> friendInfoList)
	{
		// ArrayList is Serializable, so the list is stored as one Serializable extra under DATA.
		return new Intent(context, FindFriendResultActivity.class).putExtra(DATA, friendInfoList);
	}

	/** [用户信息列表ArrayList<FElementEntity>] */
	public static ArrayList<Object> parseFriendInfoListIntent(Intent intent)
	{
		return list(intent.getSerializableExtra(DATA));
	}

	public static Intent createFriendReqProcessIntent(Context context, FElementEntity srcUserInfo)
	{
		return new Intent(context, FriendReqProcessActivity.class).putExtra(DATA, (Serializable)srcUserInfo);
	}

	/** [请求者信息FElementEntity] */
	public static ArrayList<Object> parseFriendReqProcessIntent(Intent intent)
	{
		return list(intent.getSerializableExtra(DATA));
	}

	/** 邀请好友页面，mail为默认的被邀请邮箱 */
	public static Intent createInviteFriendIntent(Context context, String mail)
	{
		return new Intent(context, InviteFriendActivity.class).putExtra(MAIL, mail);
	}

	/** 邀请好友页面的默认邮箱 */
	public static String parseInviteFriendIntent(Intent intent)
	{
		// Returns the string itself rather than a list; the result is null when no mail was
		// passed.
		return intent.getStringExtra(MAIL);
	}

	public static Intent createVerificationRemindersActivityIntent(Context context)
	{
		return new Intent(context, VerificationsActivity.class);
	}

	//------------------------------------------------------------------ 群组
	public static Intent createGroupMemberActivityIntent(Context context, int usedFor, String gid, boolean isGroupOwner)
	{
		// usedFor is stored as an int under NUM, so the parse side reads it with getIntExtra
		// (default 0).
		return new Intent(context, GroupMemberActivity.class).putExtra(NUM, usedFor).putExtra(UID, gid).putExtra(FLAG, isGroupOwner);
	}

	/** [用途, 群id, 本人是否群主] */
	public static ArrayList<Object> parseGroupMemberActivityIntent(Intent intent)
	{
		return list(intent.getIntExtra(NUM, 0), intent.getStringExtra(UID), intent.getBooleanExtra(FLAG, false));
	}

	/** [群信息GroupEntity] */
	public static ArrayList<Object> parseGroupInfoIntent(Intent intent)
	{
		// Reads a Serializable under DATA, the same key the friend-info screens use for their
		// entity.
		return list(intent.getSerializableExtra(DATA));
	}

	//------------------------------------------------------------------ 个人资料
	public static Intent createPhotosViewActivityIntent(Context context, String uid, boolean canMgr)
	{
		// canMgr is stored under FLAG; the parse side defaults it to false.
		return new Intent(context, PhotosViewActivity.class).putExtra(UID, uid).putExtra(FLAG, canMgr);
	}

	/** [照片所属用户uid, 是否可管理] */
	public static ArrayList<Object> parsePhotosViewActivityIntent(Intent intent)
	{
		return list(intent.getStringExtra(UID), intent.getBooleanExtra(FLAG, false));
	}

	public static Intent createPVoiceViewActivityIntent(Context context, String uid, boolean canMgr)
	{
		return new Intent(context, PVoiceViewActivity.class).putExtra(UID, uid).putExtra(FLAG, canMgr);
	}

	/** [语音所属用户uid, 是否可管理] */
	public static ArrayList<Object> parsePVoiceViewActivityIntent(Intent intent)
	{
		return list(intent.getStringExtra(UID), intent.getBooleanExtra(FLAG, false));
	}
}
