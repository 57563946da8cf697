/*
 * Stores and reads one-to-one chat messages in a single SQLite table shared by every local
 * account. For that reason, each finder and the account-level deletes filter on the owning account
 * UID as well as the other party's UID. Every finder follows one pattern: a private projection
 * helper joins the account filter with extra SQL, and the finder walks the cursor by column index,
 * filling one ChatMsgEntity per row. Inserts leave _id and _update_time to their column defaults,
 * and the seven-day window in findHistory and deleteOldHistory is measured against that
 * insert-time stamp. Callers reach the one shared object through getInstance.
 */
package com.raltatec.intalk.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.Const;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.utils.ToolKits;

import java.util.ArrayList;

public class ChatHistoryTable extends TableRoot {
    public static final String TABLE_NAME = "chat_msg";

    /**
     * 主键（当然，系数据库ID，不是逻辑ID/唯一ID）
     */
    private static final String COLUMN_KEY_ID = "_id";
    /**
     * 数据所归属的用户帐号ID，由于多个用户的好友会存放到此表，插入和查询时必须加入归属的用户记录，以免数据有误
     */
    private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";

    /**
     * 对方UID
     */
    public static final String COLUMN_KEY_UID = "_uid";
    /**
     * 消息唯一ID
     */
    private static final String COLUMN_KEY_UNQID = "_unqid";
    /**
     * 对方昵称
     */
    public static final String COLUMN_KEY_NAME = "name";

    /**
     * 收到/是否发出去的消息时间
     */
    public static final String COLUMN_KEY_DATE = "date";

    /**
     * 消息类型
     */
    public static final String COLUMN_KEY_IS$COME$MSG = "is_come_msg";

    /**
     * 消息协议包的指纹
     */
    public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";

    /**
     * 文本
     */
    public static final String COLUMN_KEY_TEXT = "text";


    /**
     * 更新时间
     */
    public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";


    /**
     * 是否已读
     */
    public static final String COLUMN_KEY_HAVEREAD = "have_read";


    /**
     * _id uses AUTOINCREMENT, so it grows with each insert, and the paging finders rely on it as
     * message order. When an insert leaves _update_time out, it defaults to local time as
     * 'YYYY-MM-DD HH:MM:SS' text, and insertHistory always leaves it out. is_come_msg is TEXT, so
     * a numeric literal such as is_come_msg=2 still matches a stored '2`' because SQLite applies
     * the column's text affinity to the literal. have_read starts as '0'.
     */
    public static final String DB_CREATE =
            "CREATE TABLE " + TABLE_NAME + " ( "
                    + COLUMN_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_KEY_UNQID + " TEXT " + " ,"
                    + COLUMN_KEY_ACOUNT$UID + " TEXT " + " ,"
                    + COLUMN_KEY_UID + " TEXT " + " ,"
                    + COLUMN_KEY_NAME + " TEXT" + ","
                    + COLUMN_KEY_DATE + " INTEGER" + ","
                    + COLUMN_KEY_IS$COME$MSG + " TEXT" + ","
                    + COLUMN_FINGER$PRINT$OF$PROTOCAL + " TEXT" + ","
                    + COLUMN_KEY_TEXT + " TEXT" + ","
                    + COLUMN_KEY_UPDATE$TIME + " TIMESTAMP default (datetime('now', 'localtime'))" + ","
                    + COLUMN_KEY_HAVEREAD + " TEXT default '0'"
                    + ")";

    /**
     * Created lazily by getInstance. Once it exists, the Context passed on later calls is ignored.
     */
    private static ChatHistoryTable instance = null;

    public static ChatHistoryTable getInstance(Context context){
        if(instance == null){
            instance = new ChatHistoryTable(context);
        }
        return instance;
    }

    /**
     * Private, so every caller goes through getInstance and shares the one object.
     */
    private ChatHistoryTable(Context ctx) {
        super(ctx);
    }

    /**
     * 转义SQL字符串字面量中的单引号。
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so a value can sit inside '...' in the hand-built SQL; for
        // example, O'Hara becomes O''Hara. Null comes back as null, and string concatenation then
        // writes the four letters null between the quotes. Percent and underscore are left
        // unchanged, so in the LIKE searches they still act as wildcards.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 按归属帐号查询聊天记录：包含 name,date,text,fingerprint,IsComeMsg,id,unqid,have_read
     *
     * @param accountUidOfOwner
     * @param where2Add         额外的where子句
     * @return
     */
    private Cursor queryHistoryImpl(String accountUidOfOwner, String where2Add) {
        // The projection order fixes the cursor indexes the callers read: 0 name, 1 date, 2 text,
        // 3 fingerprint, 4 is_come_msg, 5 _id, 6 unqid, 7 have_read. Reordering it would misread
        // every finder built on this helper. where2Add is joined with "and" after the account
        // filter, so any order by or limit it carries must come last in that string.
        return query(new String[]{COLUMN_KEY_NAME, COLUMN_KEY_DATE, COLUMN_KEY_TEXT,
                        COLUMN_FINGER$PRINT$OF$PROTOCAL, COLUMN_KEY_IS$COME$MSG, COLUMN_KEY_ID, COLUMN_KEY_UNQID,
                        COLUMN_KEY_HAVEREAD},
                COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" +
                        (where2Add == null ? "" : " and " + where2Add));
    }

    /**
     * 查询的列与queryHistoryImpl相同
     */
    private Cursor queryHistoryImplOnlyText(String accountUidOfOwner, String where2Add) {
        // Uses the same columns and indexes as queryHistoryImpl, so the text-search and
        // type-filter finders read the cursor exactly as the paging finders do.
        return query(new String[]{COLUMN_KEY_NAME, COLUMN_KEY_DATE, COLUMN_KEY_TEXT,
                        COLUMN_FINGER$PRINT$OF$PROTOCAL,
                        COLUMN_KEY_IS$COME$MSG, COLUMN_KEY_ID, COLUMN_KEY_UNQID,
                        COLUMN_KEY_HAVEREAD},
                COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" +
                        (where2Add == null ? "" : " and " + where2Add));
    }

    /**
     * 搜索自己所有聊天记录
     **/

    private Cursor queryAllImpl(String accountUidOfOwner, String where2Add) {
        // Inserts _uid at index 5, which shifts _id, unqid and have_read to 6, 7 and 8;
        // findAllByTextKey reads these shifted indexes. No partner filter is added here, so rows
        // with every partner of the account can match.
        return query(new String[]{COLUMN_KEY_NAME, COLUMN_KEY_DATE, COLUMN_KEY_TEXT,
                        COLUMN_FINGER$PRINT$OF$PROTOCAL,
                        COLUMN_KEY_IS$COME$MSG, COLUMN_KEY_UID, COLUMN_KEY_ID,
                        COLUMN_KEY_UNQID, COLUMN_KEY_HAVEREAD},
                COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" +
                        (where2Add == null ? "" : " and " + where2Add));
    }

    /**
     * 查询与指定对方最近7天内的聊天记录：包含
     * name,date,text,type,IsComeMsg,id
     *
     * @param accountUidOfOwner 当前登录用户的uid，必须提供此项，因有多个用户会使用
     * @param opposite_uid      对方uid
     */
    public ArrayList<ChatMsgEntity> findHistory(String accountUidOfOwner, String opposite_uid) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();
        String data = ToolKits.getDate();
        Const c = MyApplication.getInstance(context)._const;
        // Keeps this partner's rows whose insert-time stamp is strictly later than the
        // ToolKits.getDate string moved back by SQLite's '-7 day' modifier, oldest first.
        // deleteOldHistory uses <= on the same expression, so a row exactly on the boundary is
        // deleted there and never returned here.
        Cursor mCursor = queryHistoryImpl(accountUidOfOwner, COLUMN_KEY_UID + "='"
                + escapeSql(opposite_uid) + "' and " + COLUMN_KEY_UPDATE$TIME + ">" + "datetime('" + data + "','-7 day') "
                + " order by " + COLUMN_KEY_UPDATE$TIME
        );
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            // is_come_msg is stored as text and is converted to an int here, with -1 given as the
            // default.
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            // Send and download state are not columns of this table, so every loaded message gets
            // these fixed values whatever happened to it before it was stored.
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            // Called last, with the stored text, once all other fields of the entity are filled.
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }
        mCursor.close();
        return cpList;
    }


    /**
     * 在与指定对方的聊天记录中按关键字搜索消息（is_come_msg为0或2）
     * ：包含
     * name,date,text,type,IsComeMsg,id
     *
     * @param accountUidOfOwner 当前登录用户的uid，必须提供此项，因有多个用户会使用
     * @param opposite_uid      对方uid
     */
    public ArrayList<ChatMsgEntity> findHistoryByTextKey(String accountUidOfOwner, String opposite_uid, String s) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();
        // Matches rows whose text contains s anywhere, limited to is_come_msg 0 or 2, newest date
        // first. An empty s yields '%%' and matches every non-null text of those types. SQLite's
        // LIKE ignores case only for ASCII letters.
        Cursor mCursor = queryHistoryImplOnlyText(accountUidOfOwner, COLUMN_KEY_UID + "='"
                + escapeSql(opposite_uid) + "' and " + COLUMN_KEY_TEXT + " like " + "'%" + escapeSql(s) + "%'" +
                " and (is_come_msg=0 OR " + "is_come_msg=2)" + "  order by date desc"
        );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }
        mCursor.close();
        return cpList;
    }

    /**查询所有聊天记录中的消息*/

    public ArrayList<ChatMsgEntity> findAllByTextKey(String accountUidOfOwner, String s) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();
        // Uses the same text and type filter as findHistoryByTextKey, but spans every partner of
        // the account because there is no _uid condition.
        Cursor mCursor = queryAllImpl(accountUidOfOwner,  COLUMN_KEY_TEXT + " like " + "'%" + escapeSql(s) + "%'" +
                " and (is_come_msg=0 OR is_come_msg=2) order by date desc"
        );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            // Each hit is marked as a one-to-one chat and given its partner UID from index 5, so a
            // result from the cross-partner search still names its conversation.
            cp.setType(ChatMsgEntity.CHAT);
            cp.setOpposite(mCursor.getString(5));
            cp.setId(mCursor.getLong(6));
            cp.setUnqid(mCursor.getString(7));
            cp.setHave_read(mCursor.getString(8));
            // Stores the search key on each result alongside the row data.
            cp.setKey_search(s);
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }
        mCursor.close();
        return cpList;
    }

    /**查询所有聊天记录中图片的消息*/
    public ArrayList<ChatMsgEntity> findHistoryImage(String accountUidOfOwner, String opposite_uid) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();
        // Keeps only this partner's rows with is_come_msg 4 or 5, newest date first.
        Cursor mCursor = queryHistoryImplOnlyText(accountUidOfOwner, COLUMN_KEY_UID + "='"
                + escapeSql(opposite_uid) + "' and (is_come_msg=4 OR " + "is_come_msg=5)" + "  order by date desc"
        );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }
        mCursor.close();
        return cpList;
    }


    /**查询所有聊天记录中文件的消息*/
    public ArrayList<ChatMsgEntity> findHistoryFile(String accountUidOfOwner, String opposite_uid) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();
        // Keeps only this partner's rows with is_come_msg 12 or 13, newest date first.
        Cursor mCursor = queryHistoryImplOnlyText(accountUidOfOwner, COLUMN_KEY_UID + "='"
                + escapeSql(opposite_uid) + "' and (is_come_msg=12 OR " + "is_come_msg=13)" + "  order by date desc"
        );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }
        mCursor.close();
        return cpList;
    }


    /**查询所有聊天记录中红包的消息*/
    public ArrayList<ChatMsgEntity> findHistoryRP(String accountUidOfOwner, String opposite_uid) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();
        // Keeps only this partner's rows with is_come_msg 15 or 16, newest date first.
        Cursor mCursor = queryHistoryImplOnlyText(accountUidOfOwner, COLUMN_KEY_UID + "='"
                + escapeSql(opposite_uid) + "' and (is_come_msg=15 OR " + "is_come_msg=16)" + "  order by date desc"
        );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }
        mCursor.close();
        return cpList;
    }


    /**
     * 查询_id大于指定值的10条聊天记录：包含
     * name,date,text,type,IsComeMsg,id
     *
     * @param opposite_uid      对方uid
     * @param accountUidOfOwner 当前登录用户的uid，必须提供此项，因有多个用户会使用
     */
    public ArrayList<ChatMsgEntity> findHistoryByTime(String accountUidOfOwner, String opposite_uid, long time) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();

        // 查询后的Cursor(用完后请记得关闭它)
        Cursor mCursor = queryHistoryImpl
                (
                        accountUidOfOwner,
                        COLUMN_KEY_UID + "='" + escapeSql(opposite_uid) + "'" + " and " + COLUMN_KEY_ID + "> " + time +
                                "  order by " + COLUMN_KEY_ID + " limit 10 "
                );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }

        mCursor.close();
        return cpList;
    }


    /**
     * 查询_id大于或等于指定值的10条聊天记录：包含
     * name,date,text,type,IsComeMsg,id
     *
     * @param opposite_uid      对方uid
     * @param accountUidOfOwner 当前登录用户的uid，必须提供此项，因有多个用户会使用
     */
    public ArrayList<ChatMsgEntity> findHistoryByTimeFirst(String accountUidOfOwner, String opposite_uid, long time) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();

        // 查询后的Cursor(用完后请记得关闭它)
        Cursor mCursor = queryHistoryImpl
                (
                        accountUidOfOwner,
                        COLUMN_KEY_UID + "='" + escapeSql(opposite_uid) + "'" + " and " + COLUMN_KEY_ID + ">= " + time +
                                "  order by " + COLUMN_KEY_ID + " limit 10 "
                );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }

        mCursor.close();
        return cpList;
    }

    /**
     * 查询最后10条聊天记录（按_id倒序）：包含
     * name,date,text,type,IsComeMsg,id
     *
     * @param opposite_uid      对方uid
     * @param accountUidOfOwner 当前登录用户的uid，必须提供此项，因有多个用户会使用
     */
    public ArrayList<ChatMsgEntity> findHistoryOnLast(String accountUidOfOwner, String opposite_uid) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();

        // 查询后的Cursor(用完后请记得关闭它)
        Cursor mCursor = queryHistoryImpl
                (
                        accountUidOfOwner,
                        COLUMN_KEY_UID + "='" + escapeSql(opposite_uid) + "'" +
                                "  order by " + COLUMN_KEY_ID + " desc limit 10 "
                );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }

        mCursor.close();
        return cpList;
    }


    /**
     * 查询_id小于指定值的10条聊天记录（按_id倒序）：包含
     * name,date,text,type,IsComeMsg,id
     *
     * @param opposite_uid      对方uid
     * @param accountUidOfOwner 当前登录用户的uid，必须提供此项，因有多个用户会使用
     */
    public ArrayList<ChatMsgEntity> findHistoryByTimeBefore(String accountUidOfOwner, String opposite_uid, long time) {
        ArrayList<ChatMsgEntity> cpList = new ArrayList<ChatMsgEntity>();

        // 查询后的Cursor(用完后请记得关闭它)
        Cursor mCursor = queryHistoryImpl
                (
                        accountUidOfOwner,
                        COLUMN_KEY_UID + "='" + escapeSql(opposite_uid) + "'" + " and " + COLUMN_KEY_ID + "< " + time +
                                "  order by " + COLUMN_KEY_ID + " desc limit 10 "
                );
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            ChatMsgEntity cp = new ChatMsgEntity();
            cp.setName(mCursor.getString(0));
            cp.setDate(mCursor.getLong(1));
            cp.setText(mCursor.getString(2));
            cp.setFingerPrintOfProtocal(mCursor.getString(3));
            cp.setMsgType(CommonUtils.getIntValue(mCursor.getString(4), -1));
            cp.setId(mCursor.getLong(5));
            cp.setUnqid(mCursor.getString(6));
            cp.setHave_read(mCursor.getString(7));
            cp.setSendStatus(ChatMsgEntity.SendStatus.beReceived);
            cp.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.none);
            cp.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.NONE);
            cp.getFromRPJson(cp.getText());
            cpList.add(cp);
            mCursor.moveToNext();
        }

        mCursor.close();
        return cpList;
    }

    @Override
    public String getTableName() {
        // Reports chat_msg as this table's name through the TableRoot override.
        return TABLE_NAME;
    }

    public long insertHistory(String accountUidOfOwner, String uid, ChatMsgEntity cme) {
        // A null entity writes nothing and returns -1.
        if (cme == null) {
            return -1;
        }
        // Only a null or String text is accepted. The entity's fields then go to the column-level
        // insertHistory, with the int message type written as its decimal string, for example 2 as
        // "2".
        if (cme.getText() == null || cme.getText() instanceof String) {
            return insertHistory(accountUidOfOwner, uid,
                    cme.getUnqid(), cme.getName(), cme.getDate(),
                    cme.getText(), String.valueOf(cme.getMsgType()), cme.getFingerPrintOfProtocal());
        }

        // Any other text type is logged with its value and rejected with -1, and nothing is
        // written.
        Log.w(ChatHistoryTable.class.getSimpleName(), "未知的text类型：" + cme.getText());
        return -1;
    }

    public void upDataHistoryRedP(String text, long id) {
        // Only forwards to updataHistory, which replaces the text of the row with this _id.
        updataHistory(text, id);
    }

    public long insertHistory(String accountUidOfOwner, String uid, String unqid, String name, long date, String text,
                              String isComeMsg, String fingerPrintOfProtocal) {
        // Writes one row for the given account and partner; _id, _update_time and have_read are
        // left to their column defaults.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_KEY_ACOUNT$UID, accountUidOfOwner);
        initialValues.put(COLUMN_KEY_UID, uid);
        // A null unqid is stored as an empty string. updataChehuiMsg and deleteHistoryByUnqID
        // return early on an empty unqid, so rows stored this way can't be reached through them.
        initialValues.put(COLUMN_KEY_UNQID, unqid == null ? "" : unqid);
        initialValues.put(COLUMN_KEY_NAME, name);
        initialValues.put(COLUMN_KEY_DATE, date);
        initialValues.put(COLUMN_KEY_TEXT, text);
        initialValues.put(COLUMN_KEY_IS$COME$MSG, isComeMsg);
        initialValues.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, fingerPrintOfProtocal);
        return super.insert(TABLE_NAME, null, initialValues);
    }


    public void updateHaveRead(long id, String isHaveRead) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_KEY_HAVEREAD, isHaveRead);
        // Matches on _id alone, with no account filter, and sets have_read to the given text
        // without touching _update_time.
        String where = COLUMN_KEY_ID + "=" + id;
        super.update(TABLE_NAME, initialValues, where);
    }

    public void updataHistory(String text, long id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(COLUMN_KEY_TEXT, text);
        // Rewrites only the text column of the row with this _id. _update_time keeps its insert
        // value, so the seven-day window still counts from the insert, not from this edit.
        String where2 = COLUMN_KEY_ID + "=" + id;
        super.update(TABLE_NAME, initialValues, where2);
    }

    public long deleteOldHistory(String accountUidOfOwner, String uid) {
        String data = ToolKits.getDate();
        Const c = MyApplication.getInstance(context)._const;
        // Removes this account's rows with the partner that have fallen out of findHistory's
        // seven-day window, using the same ToolKits.getDate cutoff.
        return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" + " and " + COLUMN_KEY_UID + "='" + escapeSql(uid) + "'" + " and " + COLUMN_KEY_UPDATE$TIME + "<=" + "datetime('" + data + "','-7 day')");
    }

    public long deleteHistory(String accountUidOfOwner, String srcUid) {
        // Removes the whole conversation with srcUid for this account, regardless of date, type or
        // read state.
        return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" + " and " + COLUMN_KEY_UID + "='" + escapeSql(srcUid) + "'");
    }

    /**
     * 删除指定聊天记录中的某个timeStamp点以后（含）的时间的所有聊天记录.
     *
     * @param accountUidOfOwner 本地当前用户uid
     * @param srcUid            对方uid
     * @param timeStamp         时间戳点，注意：大于或等于此时间戳点的所有聊天记录都会被删除
     * @return 被删除的条数
     */
    public long deleteHistoryByUid$TimeStamp(String accountUidOfOwner, String srcUid, long timeStamp) {
        // Compares against the date column, not _update_time or _id. For example, a timeStamp of
        // 1000 removes rows dated 1000 and later and keeps those dated 999 and earlier.
        return super.delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(accountUidOfOwner) + "'" + " and " + COLUMN_KEY_UID + "='" + escapeSql(srcUid) + "'" + " and " + COLUMN_KEY_DATE + " >= " + timeStamp);
    }

    /**
     * 更新消息（用于撤回），将消息类型置为24.
     *
     * @param unqid 消息唯一ID
     */

    public void updataChehuiMsg(String unqid) {
        // An empty unqid returns early, because every row inserted without an unqid holds the
        // empty string and all of them would be rewritten.
        if ("".equals(unqid)) {
            return;
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(ChatHistoryTable.COLUMN_KEY_IS$COME$MSG, "24");
        // Matches on unqid alone, with no account filter, so whichever account's row carries that
        // unqid is changed.
        String where = ChatHistoryTable.COLUMN_KEY_UNQID + " = " + "'" + escapeSql(unqid) + "'";
        super.update(TABLE_NAME, initialValues, where);
    }

    public long deleteHistoryByUnqID(String unqid) {
        // Matches on unqid alone. An empty unqid deletes nothing, since it would match every row
        // that was inserted without one.
        if ("".equals(unqid)) {
            return 0;
        }
        return super.delete(TABLE_NAME, COLUMN_KEY_UNQID + "=" + "'" + escapeSql(unqid) + "'");
    }


}
