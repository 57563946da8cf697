/*
 * Stores group chat messages per owner account in SQLite, with the group id kept in _uid, and is
 * reached through a lazily created single instance. Every read goes through find. find prefixes
 * the owner-account condition and maps the fixed COLS projection into ChatMsgEntity objects. The
 * public finders differ only in their where clause, their ordering and a limit of 10 used for
 * paging by _id. Writes go through insert, upd and del. The seven-day queries use _update_time,
 * which the table fills with local time when a row is inserted.
 */
package com.raltatec.intalk.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.utils.ToolKits;

import java.util.ArrayList;

/**
 * 群聊天记录表（列与ChatHistoryTable相同，_uid列存放群id）。
 */
public class GroupChatHistoryTable extends TableRoot
{
	public static final String TABLE_NAME = "group_chat_msg";

	private static final String C_ACOUNT = "_acount_uid";
	private static final String C_UID = "_uid";
	private static final String C_UNQID = "_unqid";
	private static final String C_UPDATE = "_update_time";
	/** 读取时的列顺序：0 name,1 date,2 text,3 指纹,4 is_come_msg,5 _id,6 _unqid,7 have_read,8 _uid */
	private static final String[] COLS = {"name", "date", "text", "finger_print_of_protocal", "is_come_msg", "_id", C_UNQID, "have_read", C_UID};

	public static final String DB_CREATE = "CREATE TABLE " + TABLE_NAME + " ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + C_UNQID + " TEXT," + C_ACOUNT + " TEXT," + C_UID + " TEXT,"
			+ "name TEXT,date INTEGER,is_come_msg TEXT,finger_print_of_protocal TEXT,text TEXT,"
			+ C_UPDATE + " TIMESTAMP default (datetime('now', 'localtime')),have_read TEXT default '0')";

	private static GroupChatHistoryTable instance = null;

	public static GroupChatHistoryTable getInstance(Context context)
	{
		// The context from the first call is the one kept for every later caller.
		if(instance == null)
			instance = new GroupChatHistoryTable(context);
		return instance;
	}

	private GroupChatHistoryTable(Context ctx)
	{
		super(ctx);
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	/** 按条件查询本帐号的记录（where及args不含帐号条件） */
	private ArrayList<ChatMsgEntity> find(String acount, String where, String[] args, String orderBy, String limit, String searchKey)
	{
		// The account is placed first because the clause starts with the account test. For
		// example, args {gid, "5"} become {acount, gid, "5"}.
		String[] allArgs = new String[args.length + 1];
		allArgs[0] = acount;
		System.arraycopy(args, 0, allArgs, 1, args.length);
		// The caller's condition is joined with "and", so where must not be empty. Every shown
		// caller passes one.
		Cursor c = db.getDb(false).query(TABLE_NAME, COLS, C_ACOUNT + "=? and " + where, allArgs, null, null, orderBy, limit);
		ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		while(c.moveToNext())
		{
			ChatMsgEntity cp = new ChatMsgEntity();
			cp.setName(c.getString(0));
			cp.setDate(c.getLong(1));
			cp.setText(c.getString(2));
			cp.setFingerPrintOfProtocal(c.getString(3));
			// is_come_msg is stored as text. A value that is not a number maps to -1.
			cp.setMsgType(CommonUtils.getIntValue(c.getString(4), -1));
			cp.setId(c.getLong(5));
			cp.setUnqid(c.getString(6));
			cp.setHave_read(c.getString(7));
			// Only findAllByTextKey passes a key. Its results span groups, so each row's group id
			// is copied into the opposite field.
			if(searchKey != null)
			{
				cp.setType(ChatMsgEntity.GROUP);// 搜索结果中2表示群聊记录（好友为1）
				cp.setOpposite(c.getString(8));
				cp.setKey_search(searchKey);
			}
			// Rows hold no delivery or download state, so every loaded message is marked received,
			// with no secondary status and no download.
			cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
			cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
			cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
			cp.getFromRPJson(cp.getText());
			list.add(cp);
		}
		c.close();
		return list;
	}

	/** 最近7天内与该群的聊天记录 */
	public ArrayList<ChatMsgEntity> findHistory(String accountUidOfOwner, String gid)
	{
		// Returns rows whose _update_time is later than seven days before ToolKits.getDate(),
		// oldest first.
		return find(accountUidOfOwner, C_UID + "=? and " + C_UPDATE + ">datetime(?,'-7 day')"
				, new String[]{gid, ToolKits.getDate()}, C_UPDATE, null, null);
	}

	/** 按关键字搜索文本消息（is_come_msg为0或2） */
	public ArrayList<ChatMsgEntity> findHistoryByTextKey(String accountUidOfOwner, String gid, String s)
	{
		// s goes into the LIKE pattern as given, so a % or _ inside it also acts as a wildcard.
		return find(accountUidOfOwner, C_UID + "=? and text like ? and (is_come_msg=0 OR is_come_msg=2)"
				, new String[]{gid, "%" + s + "%"}, "date desc", null, null);
	}

	/** 在所有群聊记录中按关键字搜索文本消息 */
	public ArrayList<ChatMsgEntity> findAllByTextKey(String accountUidOfOwner, String s)
	{
		return find(accountUidOfOwner, "text like ? and (is_come_msg=0 OR is_come_msg=2)"
				, new String[]{"%" + s + "%"}, "date desc", null, s);
	}

	private ArrayList<ChatMsgEntity> findByTypes(String accountUidOfOwner, String gid, String type1, String type2)
	{
		return find(accountUidOfOwner, C_UID + "=? and (is_come_msg=? OR is_come_msg=?)"
				, new String[]{gid, type1, type2}, "date desc", null, null);
	}

	/** 图片消息 */
	public ArrayList<ChatMsgEntity> findHistoryImage(String accountUidOfOwner, String gid)
	{
		return findByTypes(accountUidOfOwner, gid, "4", "5");
	}

	/** 文件消息 */
	public ArrayList<ChatMsgEntity> findHistoryFile(String accountUidOfOwner, String gid)
	{
		return findByTypes(accountUidOfOwner, gid, "12", "13");
	}

	/** 红包消息 */
	public ArrayList<ChatMsgEntity> findHistoryRP(String accountUidOfOwner, String gid)
	{
		return findByTypes(accountUidOfOwner, gid, "15", "16");
	}

	/** _id大于指定值的10条记录 */
	public ArrayList<ChatMsgEntity> findHistoryByTime(String accountUidOfOwner, String gid, long id)
	{
		// The paging finders return at most 10 rows. This one and findHistoryByTimeFirst go
		// forward in ascending _id order: id 50 gives rows 51 to 60 here, or 50 to 59 with the
		// "First" form. The last two go backward, newest first.
		return find(accountUidOfOwner, C_UID + "=? and _id>?", new String[]{gid, String.valueOf(id)}, "_id", "10", null);
	}

	/** _id大于或等于指定值的10条记录 */
	public ArrayList<ChatMsgEntity> findHistoryByTimeFirst(String accountUidOfOwner, String gid, long id)
	{
		return find(accountUidOfOwner, C_UID + "=? and _id>=?", new String[]{gid, String.valueOf(id)}, "_id", "10", null);
	}

	/** 最后10条记录（按_id倒序） */
	public ArrayList<ChatMsgEntity> findHistoryOnLast(String accountUidOfOwner, String gid)
	{
		return find(accountUidOfOwner, C_UID + "=?", new String[]{gid}, "_id desc", "10", null);
	}

	/** _id小于指定值的10条记录（按_id倒序） */
	public ArrayList<ChatMsgEntity> findHistoryByTimeBefore(String accountUidOfOwner, String gid, long id)
	{
		return find(accountUidOfOwner, C_UID + "=? and _id<?", new String[]{gid, String.valueOf(id)}, "_id desc", "10", null);
	}

	public long insertHistory(String accountUidOfOwner, String gid, ChatMsgEntity cme)
	{
		// Returns -1 and writes nothing for a null entity or for text that is not a String. Null
		// text is accepted.
		if(cme == null || !(cme.getText() == null || cme.getText() instanceof String))
			return -1;
		ContentValues v = new ContentValues();
		v.put(C_ACOUNT, accountUidOfOwner);
		v.put(C_UID, gid);
		// A missing unqid is stored as an empty string. Because of this, the unqid-based update
		// and delete refuse an empty value.
		v.put(C_UNQID, cme.getUnqid() == null ? "" : cme.getUnqid());
		v.put("name", cme.getName());
		v.put("date", cme.getDate());
		v.put("text", cme.getText());
		v.put("is_come_msg", String.valueOf(cme.getMsgType()));
		v.put("finger_print_of_protocal", cme.getFingerPrintOfProtocal());
		return insert(TABLE_NAME, null, v);
	}

	private long upd(ContentValues v, String where, String... args)
	{
		return db.getDb(true).update(TABLE_NAME, v, where, args);
	}

	private long del(String where, String... args)
	{
		return db.getDb(true).delete(TABLE_NAME, where, args);
	}

	public void upDataHistoryRedP(String text, long id)
	{
		ContentValues v = new ContentValues();
		v.put("text", text);
		upd(v, "_id=?", String.valueOf(id));
	}

	/** 撤回：消息类型置为24 */
	public void updataChehuiMsg(String unqid)
	{
		// An empty unqid would match every row stored without one and mark them all as withdrawn.
		if ("".equals(unqid))
			return;
		ContentValues v = new ContentValues();
		v.put("is_come_msg", "24");
		// Matches on unqid alone, across all accounts and groups.
		upd(v, C_UNQID + "=?", unqid);
	}

	/** 删除7天前的记录 */
	public long deleteOldHistory(String accountUidOfOwner, String gid)
	{
		// Uses <= where findHistory uses >, so each row falls into exactly one of the two sets for
		// the same reference date.
		return del(C_ACOUNT + "=? and " + C_UID + "=? and " + C_UPDATE + "<=datetime(?,'-7 day')", accountUidOfOwner, gid, ToolKits.getDate());
	}

	public long deleteHistory(String accountUidOfOwner, String gid)
	{
		return del(C_ACOUNT + "=? and " + C_UID + "=?", accountUidOfOwner, gid);
	}

	/** 删除该群某时间点（含）以后的记录 */
	public long deleteHistoryByUid$TimeStamp(String accountUidOfOwner, String gid, long timeStamp)
	{
		// Compares the message's own date column, not _update_time. The number bound as a string
		// still compares numerically because date has INTEGER affinity.
		return del(C_ACOUNT + "=? and " + C_UID + "=? and date>=?", accountUidOfOwner, gid, String.valueOf(timeStamp));
	}

	public long deleteHistoryByUnqID(String unqid)
	{
		// An empty unqid deletes nothing, since it would match every row stored without one.
		if ("".equals(unqid))
			return 0;
		return del(C_UNQID + "=?", unqid);
	}
}
