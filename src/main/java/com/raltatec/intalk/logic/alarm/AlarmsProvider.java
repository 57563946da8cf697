/*
 * Keeps the home message list as observable rows, one per conversation or notice, identified by
 * message type plus data id. Every add or update goes through putAlarm or setFlagNum, which
 * replace or adjust a row and then call changed; changed sorts pinned rows first and newer before
 * older, notifies observers and serializes the whole list to a per-user file. loadDatasOnce
 * restores that file on first use and adds the two built-in system rows if they are missing. The
 * world-channel notice is kept apart in BBSAlarmData, is neither sorted nor saved, and has a
 * single observer.
 */
package com.raltatec.intalk.logic.alarm;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TMessageHelper;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Observer;

/**
 * 首页"消息"列表（最近会话及各类提醒）的数据提供者。
 * <p>
 * 列表按"置顶优先、时间倒序"排列，每次变动后保存到本地文件（按登录用户区分），
 * 登录后由{@link #loadDatasOnce()}恢复。
 */
public class AlarmsProvider
{
	private static final String TAG = AlarmsProvider.class.getSimpleName();

	/**
	 * Backing list; after changed runs, its order is the display order.
	 */
	private ArrayListObservable<AlarmMessageDto> alarmsData = new ArrayListObservable<AlarmMessageDto>();
	/** 世界频道的最新消息提醒（单独显示在消息列表顶部） */
	private BBSAlarmData bbsAlarmData = new BBSAlarmData();
	/**
	 * Guards loadDatasOnce so a second call cannot add the saved rows again.
	 */
	private boolean loaded = false;

	public AlarmsProvider()
	{
	}

	public ArrayListObservable<AlarmMessageDto> getAlarmsData()
	{
		return alarmsData;
	}

	public BBSAlarmData getBBSAlarmData()
	{
		return bbsAlarmData;
	}

	//------------------------------------------------------------------ 持久化
	private static File getSaveFile()
	{
		// Each user gets their own file, e.g. alarms_100.dat in the app files directory; with no
		// local user there is no file, and loading and saving are skipped.
		FElementEntity local = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
		return local == null ? null : new File(MyApplication.getInstance2().getFilesDir(), "alarms_" + local.getUser_uid() + ".dat");
	}

	/** 从本地恢复消息列表（仅第一次调用时有效），并补上系统预置的提醒 */
	@SuppressWarnings("unchecked")
	public void loadDatasOnce()
	{
		if(loaded)
			return;
		// Set before reading, so a failed read is not retried.
		loaded = true;
		File f = getSaveFile();
		if(f != null && f.exists())
		{
			try
			{
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				// The file holds a serialized ArrayList of rows; if reading or casting fails, the
				// error is logged and the list keeps whatever it already held.
				alarmsData.putDataList((ArrayList<AlarmMessageDto>)in.readObject(), false);
				in.close();
			}
			catch (Exception e)
			{
				Log.w(TAG, "消息列表恢复失败", e);
			}
		}
		// 系统预置的提醒不保存文字，显示时按当前语言取
		if(findIndex(AlarmMessageType.systemDevTeam, null) < 0)
			alarmsData.getDataList().add(new AlarmMessageDto(AlarmMessageType.systemDevTeam, null, null, null, 0, null));
		if(findIndex(AlarmMessageType.systemQNA, null) < 0)
			alarmsData.getDataList().add(new AlarmMessageDto(AlarmMessageType.systemQNA, null, null, null, 0, null));
		// changed runs even when nothing was loaded, so the built-in rows are sorted in and saved
		// at once.
		changed();
	}

	/** 排序、通知观察者并保存 */
	private void changed()
	{
		// Pinned rows come before unpinned ones, then the larger date comes first; built-in rows
		// have date 0, so they sort below every dated row with the same pin state. A pinned row
		// from yesterday still comes before an unpinned row from now.
		Collections.sort(alarmsData.getDataList(), new Comparator<AlarmMessageDto>()
		{
			@Override
			public int compare(AlarmMessageDto a, AlarmMessageDto b)
			{
				if(a.alwaysTop != b.alwaysTop)
					return a.alwaysTop ? -1 : 1;
				return a.date == b.date ? 0 : (a.date > b.date ? -1 : 1);
			}
		});
		// Observers get an update of type unknow that names no item.
		alarmsData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<AlarmMessageDto>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
		File f = getSaveFile();
		if(f != null)
		{
			try
			{
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
				// Written as a plain ArrayList, which is the type loadDatasOnce casts to when
				// reading.
				out.writeObject(new ArrayList<AlarmMessageDto>(alarmsData.getDataList()));
				out.close();
			}
			catch (Exception e)
			{
				// Save failures are only logged; the in-memory list keeps the change.
				Log.w(TAG, "消息列表保存失败", e);
			}
		}
	}

	/** 查找指定类型及数据id的提醒，dataId为null时只按类型查找 */
	private int findIndex(int messageType, String dataId)
	{
		// Linear scan that returns the first match; a null dataId matches any row of the type,
		// which is how single rows such as friend requests and built-in rows are found.
		ArrayList<AlarmMessageDto> list = alarmsData.getDataList();
		for(int i = 0; i < list.size(); i++)
		{
			AlarmMessageDto d = list.get(i);
			if(d.messageType == messageType && (dataId == null || dataId.equals(d.dataId)))
				return i;
		}
		return -1;
	}

	/**
	 * 新增或更新一条提醒（同类型同数据id的提醒只保留一条，置顶状态保留）。
	 *
	 * @param flagNum 未读数：accumulate为true时累加，否则直接设置
	 */
	private void putAlarm(AlarmMessageDto amd, int flagNum, boolean accumulate)
	{
		// The old row is removed and the new one appended instead of edited in place; the sort in
		// changed then moves it to its date position.
		int index = findIndex(amd.messageType, amd.dataId);
		if(index >= 0)
		{
			AlarmMessageDto old = alarmsData.getDataList().remove(index);
			// Pinning belongs to the conversation, so it carries over to the replacement row.
			amd.alwaysTop = old.alwaysTop;
			if(accumulate)
				flagNum += CommonUtils.getIntValue(old.flagNum, 0);
		}
		// Totals below zero are clamped to 0, so the badge count is never negative.
		amd.flagNum = String.valueOf(Math.max(flagNum, 0));
		alarmsData.getDataList().add(amd);
		changed();
	}

	private void setFlagNum(int messageType, String dataId, int flagNum, boolean accumulate)
	{
		int index = findIndex(messageType, dataId);
		if(index >= 0)
		{
			AlarmMessageDto d = alarmsData.get(index);
			// Same counting rule as putAlarm, but the row is changed in place and nothing happens
			// when no row matches; count 4 with num -6 accumulated gives 0.
			d.flagNum = String.valueOf(Math.max(0, flagNum + (accumulate ? CommonUtils.getIntValue(d.flagNum, 0) : 0)));
			changed();
		}
	}

	/** 带唯一id包装的消息内容（{"unqid","omessage",..}）取出原始内容，其它内容不变 */
	private static String omessageOf(String content)
	{
		try
		{
			// {"unqid":"a","omessage":"hi"} yields "hi"; text that is not a JSON object, or lacks
			// omessage, is returned unchanged and parse errors are ignored.
			JSONObject j = JSONObject.parseObject(content);
			if(j != null && j.containsKey("omessage"))
				return j.getString("omessage");
		}
		catch (Exception e)
		{
		}
		return content;
	}

	private static AlarmsProvider get(Context context)
	{
		// Null while no local user is logged in, which the static helpers check before use.
		return MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider();
	}

	//------------------------------------------------------------------ 好友聊天
	/** 好友聊天消息提醒 */
	public void addChatMessageAlarm(Context context, FElementEntity ree, String msgContentForShow, int flagNumToAdd)
	{
		// The row is keyed by the friend's uid and stamped with the current time.
		putAlarm(new AlarmMessageDto(AlarmMessageType.reviceMessage, ree.getUser_uid(), ree.getNickname(), msgContentForShow, System.currentTimeMillis(), ree), flagNumToAdd, true);
	}

	/** 本人发出好友聊天消息后的提醒 */
	public static void addChatMsgAlarmForLocal(Context context, FElementEntity ree, String message, int msgType)
	{
		AlarmsProvider ap = get(context);
		if(ap != null && ree != null)
			ap.addChatMessageAlarm(context, ree, ChatDataHelper.parseMessageForShow(context, omessageOf(message), msgType), 0);
	}

	public void resetChatMessageFlagNum(String uid)
	{
		setFlagNum(AlarmMessageType.reviceMessage, uid, 0, false);
	}

	public int getChatMessageIndex(String uid)
	{
		return findIndex(AlarmMessageType.reviceMessage, uid);
	}

	/** 加好友成功后的提醒 */
	public void addChatMsgAlarmForAddSuccess(Context context, FElementEntity ree)
	{
		// Adds one unread to the friend's chat row.
		addChatMessageAlarm(context, ree, context.getString(R.string.intalk_alarm_add_success), 1);
	}

	//------------------------------------------------------------------ 好友请求
	/** 构造一条好友请求提醒（不加入列表） */
	public static AlarmMessageDto constructAddFriendReqAlarm(Context context, FElementEntity srcUserInfo, int flagNum)
	{
		// dataId is null, so all friend requests share one row found by type alone.
		AlarmMessageDto amd = new AlarmMessageDto(AlarmMessageType.addFriendRequest, null, srcUserInfo.getNickname()
				, context.getString(R.string.intalk_alarm_add_friend_req), System.currentTimeMillis(), srcUserInfo);
		// When this row goes through putAlarm, the count set here is replaced by putAlarm's own
		// flagNum result.
		amd.flagNum = String.valueOf(flagNum);
		return amd;
	}

	/**
	 * 好友请求（多条合并为一条提醒）。
	 *
	 * @param latestReq 最新的请求者
	 * @param flagNum 请求数
	 * @param toTop true表示以当前时间排到前面，否则保留原来的时间
	 * @param accumulate true表示累加到原有未读数上，否则设为flagNum
	 */
	public void addAddFriendReqMergeAlarm(FElementEntity latestReq, int flagNum, boolean toTop, boolean accumulate)
	{
		AlarmMessageDto amd = constructAddFriendReqAlarm(MyApplication.getInstance2(), latestReq, flagNum);
		int index = findIndex(AlarmMessageType.addFriendRequest, null);
		// When not moving to the top, the existing row's date is kept so its sort position holds;
		// with no existing row the current time stands.
		if(!toTop && index >= 0)
			amd.date = alarmsData.get(index).date;
		putAlarm(amd, flagNum, accumulate);
	}

	public void resetAddFriendReqAlarmFlagNum()
	{
		setFlagNum(AlarmMessageType.addFriendRequest, null, 0, false);
	}

	public void accumulateAddFriendReqAlarmFlagNum(int num)
	{
		setFlagNum(AlarmMessageType.addFriendRequest, null, num, true);
	}

	/** 本人的加好友请求被拒绝 */
	public void addAddFriendBeRejectAlarm(FElementEntity ree)
	{
		Context c = MyApplication.getInstance2();
		// Keyed by the rejecting user's uid, each rejection adds one unread.
		putAlarm(new AlarmMessageDto(AlarmMessageType.addFriendBeReject, ree.getUser_uid(), ree.getNickname()
				, c.getString(R.string.intalk_alarm_add_friend_reject), System.currentTimeMillis(), ree), 1, true);
	}

	//------------------------------------------------------------------ 临时聊天
	public void addATempChatMsgAlarm(Context context, MsgBody4Guest tcmd, long time, int flagNumToAdd)
	{
		putAlarm(new AlarmMessageDto(AlarmMessageType.tempChatMessage, tcmd.getF(), tcmd.getNickName()
				, ChatDataHelper.parseMessageForShow(context, omessageOf(tcmd.getM()), tcmd.getTy()), time <= 0 ? System.currentTimeMillis() : time, tcmd), flagNumToAdd, true);
	}

	/** 本人发出临时聊天消息后的提醒（提醒中的对象为对方） */
	public static void addATempChatMsgAlarmForLocal(Context context, int msgType, String friendUid, String friendNickName, String message)
	{
		AlarmsProvider ap = get(context);
		FElementEntity local = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(ap != null && local != null)
			ap.addATempChatMsgAlarm(context, TMessageHelper.constructTempChatMsgDTO(context, msgType, friendUid, friendNickName, local.getUser_uid(), message), 0, 0);
	}

	public void resetTempChatMessageFlagNum(String uid)
	{
		setFlagNum(AlarmMessageType.tempChatMessage, uid, 0, false);
	}

	//------------------------------------------------------------------ 群聊
	/**
	 * 群聊消息提醒。
	 *
	 * @param nickName 发送者昵称（为空时不显示）
	 */
	public void addAGroupChatMsgAlarm(int msgType, String gid, String gname, String nickName, String messageContent, long time, int flagNumToAdd)
	{
		String show = ChatDataHelper.parseMessageForShow(MyApplication.getInstance2(), omessageOf(messageContent), msgType);
		// Example: nickName "Ann" and text "hi" show "Ann: hi"; an empty nickName shows "hi"
		// alone.
		putAlarm(new AlarmMessageDto(AlarmMessageType.groupChatMessage, gid, gname
				, CommonUtils.isStringEmpty(nickName, true) ? show : nickName + ": " + show
				, time <= 0 ? System.currentTimeMillis() : time, gid), flagNumToAdd, true);
	}

	/** 本人发出群聊消息（或本地操作）后的提醒 */
	public static void addAGroupChatMsgAlarmForLocal(Context context, int msgType, String gid, String gname, String message)
	{
		AlarmsProvider ap = get(context);
		if(ap != null)
			ap.addAGroupChatMsgAlarm(msgType, gid, gname, null, message, 0, 0);
	}

	public void resetGroupChatMessageFlagNum(String gid)
	{
		setFlagNum(AlarmMessageType.groupChatMessage, gid, 0, false);
	}

	public void removeGroupChatMessageAlarm(String gid)
	{
		// Removes the group's row and saves the list; nothing happens if the group has no row.
		removeAlarm(MyApplication.getInstance2(), findIndex(AlarmMessageType.groupChatMessage, gid), true);
	}

	/** 世界频道消息 */
	public void setBBSMsgAlarm(MsgBody4Group msgBody, int flagNumToAdd)
	{
		// Each new message replaces the held row but carries the old count forward: an old count
		// of 2 plus 1 gives 3.
		AlarmMessageDto amd = new AlarmMessageDto(AlarmMessageType.groupChatMessage, msgBody.getF(), msgBody.getNickName()
				, ChatDataHelper.parseMessageForShow(MyApplication.getInstance2(), omessageOf(msgBody.getM()), msgBody.getTy())
				, System.currentTimeMillis(), msgBody.getF());
		AlarmMessageDto old = bbsAlarmData.alarm;
		amd.flagNum = String.valueOf(flagNumToAdd + (old == null ? 0 : CommonUtils.getIntValue(old.flagNum, 0)));
		bbsAlarmData.alarm = amd;
		bbsAlarmData.notifyObserver();
	}

	//------------------------------------------------------------------ 通用操作
	public void removeAlarm(Context context, String uid, boolean notifyObserver)
	{
		// Matches only friend-chat rows with this uid; rows of other types for the same id are not
		// found.
		removeAlarm(context, getChatMessageIndex(uid), notifyObserver);
	}

	public void removeAlarm(Context context, int index, boolean notifyObserver)
	{
		removeAlarm(context, index, notifyObserver, false, false);
	}

	/**
	 * 删除一条提醒（下标无效时什么也不做）。
	 *
	 * @param alsoRemoveMessages 同时清除该好友的聊天消息
	 * @param deleteLocalMessages 清除聊天消息时是否也删除本地数据库中的记录
	 */
	public void removeAlarm(Context context, int index, boolean notifyObserver, boolean alsoRemoveMessages, boolean deleteLocalMessages)
	{
		if(index < 0 || index >= alarmsData.getDataList().size())
			return;
		AlarmMessageDto d = alarmsData.getDataList().remove(index);
		// Stored messages are cleared using the row's dataId as the key.
		if(alsoRemoveMessages && d.dataId != null)
			MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().removeMessages(context, d.dataId, deleteLocalMessages);
		// With notifyObserver false the removal is not sorted, announced or saved until the next
		// call to changed.
		if(notifyObserver)
			changed();
	}

	public void setAlwaysTop(Context context, boolean alwaysTop, AlarmMessageDto amd)
	{
		if(amd != null)
		{
			// Changes the passed row directly; it must belong to this list for the change to be
			// sorted and saved.
			amd.alwaysTop = alwaysTop;
			changed();
		}
	}

	/** 设为已读（未读数清零）或未读（未读数置为1） */
	public void setupReadOrUnread(Context context, AlarmMessageDto amd, boolean read)
	{
		if(amd != null)
		{
			amd.flagNum = read ? "0" : "1";
			changed();
		}
	}

	/** 标题或内容中包含关键字的提醒 */
	public ArrayListObservable<AlarmMessageDto> getAllByKey(Context context, String key)
	{
		ArrayListObservable<AlarmMessageDto> ret = new ArrayListObservable<AlarmMessageDto>();
		for(AlarmMessageDto d : alarmsData.getDataList())
		{
			// Built-in rows are skipped; the match is a case-sensitive substring test on the
			// stored title and content, and a null key matches nothing.
			if(!isSystemDefineAlarm(d.messageType) && key != null
					&& ((d.title != null && d.title.contains(key)) || (d.msgContent != null && d.msgContent.contains(key))))
				ret.getDataList().add(d);
		}
		return ret;
	}

	/** 系统预置的提醒（不可删除） */
	public static boolean isSystemDefineAlarm(int messageType)
	{
		return messageType == AlarmMessageType.systemDevTeam || messageType == AlarmMessageType.systemQNA;
	}

	/**
	 * 世界频道提醒数据：只保存最新一条，变化时通知观察者（参数为AlarmMessageDto）。
	 */
	public static class BBSAlarmData
	{
		/**
		 * Only the latest world-channel row; null until the first message.
		 */
		private AlarmMessageDto alarm = null;
		private Observer observer = null;

		public void setObserver(Observer observer)
		{
			// The new observer is called at once with the current row, which may be null.
			this.observer = observer;
			notifyObserver();
		}

		public void resetFlagNum()
		{
			if(alarm != null)
			{
				alarm.flagNum = "0";
				notifyObserver();
			}
		}

		private void notifyObserver()
		{
			if(observer != null)
				observer.update(null, alarm);
		}
	}

	/**
	 * 一条消息提醒（首页"消息"列表中的一行）。
	 */
	public static class AlarmMessageDto implements Serializable
	{
		private int messageType;
		/** 数据id：好友/陌生人uid或群id，用于查找同一会话的提醒 */
		private String dataId;
		private String title;
		private String msgContent;
		/**
		 * Milliseconds since the epoch; 0 for built-in rows, which getDateHuman shows as an empty
		 * string.
		 */
		private long date;
		/**
		 * Unread count stored as decimal text.
		 */
		private String flagNum = "0";
		private boolean alwaysTop = false;
		/** 附加对象：好友消息为FElementEntity，临时聊天为MsgBody4Guest，群聊为群id */
		private Object extraObj;

		public AlarmMessageDto(int messageType, String dataId, String title, String msgContent, long date, Object extraObj)
		{
			this.messageType = messageType;
			this.dataId = dataId;
			this.title = title;
			// Null content is stored as an empty string, so display and search need no null check.
			this.msgContent = msgContent == null ? "" : msgContent;
			this.date = date;
			this.extraObj = extraObj;
		}

		public int getMessageType()
		{
			return messageType;
		}

		public String getTitle()
		{
			return builtIn(R.string.intalk_alarm_devteam_title, R.string.intalk_alarm_qna_title, title);
		}

		public String getMsgContent()
		{
			return builtIn(R.string.intalk_alarm_devteam_msg, R.string.intalk_alarm_qna_msg, msgContent);
		}

		/** 系统预置的提醒按当前语言取文字，其它提醒用自己的文字 */
		private String builtIn(int devTeamRes, int qnaRes, String own)
		{
			// Picks the dev-team text, the QNA text, or 0 for any other type, in which case the
			// row's own text is returned.
			int res = messageType == AlarmMessageType.systemDevTeam ? devTeamRes : messageType == AlarmMessageType.systemQNA ? qnaRes : 0;
			return res == 0 ? own : MyApplication.getInstance2().getString(res);
		}

		public long getDate()
		{
			return date;
		}

		/** 用于显示的日期：今天显示时间，否则显示日期 */
		public String getDateHuman()
		{
			if(date <= 0)
				return "";
			// A row from today shows hour and minute such as 14:05; a row from any other day shows
			// two-digit month and day.
			return new SimpleDateFormat(DateUtils.isToday(date) ? "HH:mm" : "MM-dd").format(new Date(date));
		}

		public String getFlagNum()
		{
			return flagNum;
		}

		public boolean isAlwaysTop()
		{
			return alwaysTop;
		}

		public Object getExtraObj()
		{
			return extraObj;
		}

		public FElementEntity getExtraObj_for_reviceMessage()
		{
			// These typed getters return null for other types instead of failing on the cast.
			return messageType == AlarmMessageType.reviceMessage ? (FElementEntity)extraObj : null;
		}

		public FElementEntity getExtraObj_for_addFriendBeReject()
		{
			return messageType == AlarmMessageType.addFriendBeReject ? (FElementEntity)extraObj : null;
		}

		public MsgBody4Guest getExtraObj_for_tempChatMessage()
		{
			return messageType == AlarmMessageType.tempChatMessage ? (MsgBody4Guest)extraObj : null;
		}

		public String getExtraObj_for_groupChatMessage()
		{
			return messageType == AlarmMessageType.groupChatMessage ? (String)extraObj : null;
		}
	}
}
