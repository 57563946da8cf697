/*
 * Keeps one in-memory, observable message list per chat uid, loaded lazily from the local SQLite
 * chat history, and tracks sent messages still awaiting an acknowledgement in a second map keyed
 * by message fingerprint. Sending goes through putMessage: the message is added to the cached
 * list, inserted into ChatHistoryTable, given the returned row id, and, if it has a fingerprint,
 * registered as a ghost until friendReceivedMessage or sendToFriendFaild removes it. The other
 * methods edit the cache and SQLite in step (text edits, recall, deletion by time or unqid) or
 * build fresh, uncached lists from keyword, media, red-packet or time queries. Every database
 * access opens the table, runs one operation, logs and swallows any exception, and closes the
 * table in a finally block.
 */
package com.raltatec.intalk.logic.chat_friend.impl;

import android.content.Context;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.sqlite.ChatHistoryTable;
import com.raltatec.intalk.sqlite.GroupChatHistoryTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天消息的数据管理器：在内存中缓存各会话的聊天消息，并负责与本地SQLite中聊天记录的读写。
 */
public class MessagesProvider
{
	private static final String TAG = MessagesProvider.class.getSimpleName();

	// 存放所有的聊天消息记录（以好友/群uid为key），缓存于内存中
	private HashMap<String, ArrayListObservable<ChatMsgEntity>> allFriendsMessages = new HashMap<String, ArrayListObservable<ChatMsgEntity>>();

	// 所有已发出但尚未收到应答的消息的ghost list, key是fingerPrint指纹，收到对方的
	// 应答或超时后会从该列表中删除对应指纹的元素（ChatMsgEntity）
	private HashMap<String, ChatMsgEntity> allFriendsMessagesGhostForNoReceived = new HashMap<String, ChatMsgEntity>();

	/**
	 * 对要发送的消息进行内存缓存处理，并存入SQLite.
	 * 
	 * @param context
	 * @param _friendUid
	 * @param chatMsgEntity
	 */
	public void putMessage(Context context, String _friendUid, ChatMsgEntity chatMsgEntity) {
		// The list is fetched before the SQLite insert because getMessages may first load this
		// uid's history from the database; inserting first would make that load return the new
		// row, and the following add would then put it in the cache twice.
		getMessages(context, _friendUid).add(chatMsgEntity);
		// saveToSqlite yields -1 when there is no local user or the insert throws, so a message
		// that failed to persist still stays in the cache with id -1.
		long temp=saveToSqlite(context, _friendUid, chatMsgEntity);
		chatMsgEntity.setId(temp);
		// Only messages that carry a protocol fingerprint are tracked as awaiting acknowledgement;
		// a second message with the same fingerprint replaces the earlier entry in the map.
		if(chatMsgEntity.getFingerPrintOfProtocal() != null) {
			allFriendsMessagesGhostForNoReceived.put(chatMsgEntity.getFingerPrintOfProtocal(), chatMsgEntity);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+chatMsgEntity.getFingerPrintOfProtocal()+"已发出，正在放入ghost列表中哦."+allFriendsMessagesGhostForNoReceived.size());
		}
	}
	/**
	 * Copies the entity's text onto every cached item whose id equals the entity's id, then writes
	 * that text to SQLite by the same id; the cache is loaded first if this uid has not been read
	 * yet.
	 */
	public void updateMessage(Context context, String _friendUid, ChatMsgEntity chatMsgEntity) {
		ArrayListObservable<ChatMsgEntity> lists=getMessages(context, _friendUid);
		for (ChatMsgEntity item:lists.getDataList()){
			if (item.getId()==chatMsgEntity.getId()){
				item.setText(chatMsgEntity.getText());
			}
		}
	   // The text goes in as the redPID argument, and updataHistory passes it to upDataHistoryRedP
	   // with the id; this database write runs even when no cached item matched.
	   updataHistory(context,chatMsgEntity.getId(),chatMsgEntity.getText());
	}
	/**
	 * 本方法返回的是内存中的缓存消息模型，一般用于UI使用时有用。
	 * 
	 * @param context
	 * @param _friendUid 消息缓存的key
	 * @return 指定好友的聊天记录列表
	 */
	public ArrayListObservable<ChatMsgEntity> getMessages(Context context, String _friendUid)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = allFriendsMessages.get(_friendUid);
		// null == 内存中没有此好友uid的聊天消息记录，则
		// 尝试从SQLite中读取
		if (_someoneMessages == null)
		{
			// 新建一个以好友uid为key的消息记录容器，之后新来的所有与该好友相关的消息（
			// 不论是收到还是send出去的）都将统一放入此聊天记录容器中来
			_someoneMessages = new ArrayListObservable<ChatMsgEntity>();
			// 当前内存中还没有此好友uid的聊天记录，该从SQLite中读取（如果有的话）
			loadChatMessageHistory(context, _someoneMessages, _friendUid);
			// The new list is stored even when loading found nothing or threw, so a later call for
			// this uid returns the cached list and never queries SQLite again.
			allFriendsMessages.put(_friendUid, _someoneMessages);
		}

		// Returns the same object that was just stored, so UI observers and later putMessage calls
		// share one list per uid.
		return allFriendsMessages.get(_friendUid);
	}
	/**
	 * Same lazy caching as getMessages, but a fresh cache entry is filled from findHistoryOnLast
	 * instead of the full history; if the uid is already cached, by either method, the existing
	 * list is returned unchanged, so whichever method runs first for a uid decides what the cache
	 * holds.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesOnLast(Context context, String _friendUid)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = allFriendsMessages.get(_friendUid);
		// null == 内存中没有此好友uid的聊天消息记录，则
		// 尝试从SQLite中读取
		if (_someoneMessages == null)
		{
			// 新建一个以好友uid为key的消息记录容器，之后新来的所有与该好友相关的消息（
			// 不论是收到还是send出去的）都将统一放入此聊天记录容器中来
			_someoneMessages = new ArrayListObservable<ChatMsgEntity>();
			// 当前内存中还没有此好友uid的聊天记录，该从SQLite中读取（如果有的话）
			loadChatMessageLastTime(context, _someoneMessages, _friendUid);
			allFriendsMessages.put(_friendUid, _someoneMessages);
		}
		return _someoneMessages;
	}
	/**
	 * This and the query methods below build a new list on each call and never touch
	 * allFriendsMessages, so edits to the result do not reach the cache and cache changes do not
	 * show in it.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesByKey(Context context, String _friendUid, String key)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		loadChatMessageHistoryByKey(context,_someoneMessages,_friendUid,key);
		return _someoneMessages;
	}
	//查找所有人包含key的消息
	public ArrayListObservable<ChatMsgEntity> getAllByKey(Context context,String key)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		// Searches the local user's history across all conversations, not one uid; unlike the
		// other loaders it logs nothing on success or on an empty result.
		loadChatAllByKey(context,_someoneMessages,key);
		return _someoneMessages;
	}


	/**
	 * Filled from findHistoryImage for this uid, in the order the table returns.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesImages(Context context, String _friendUid)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		loadChatMessageImageHistory(context,_someoneMessages,_friendUid);
		return _someoneMessages;
	}
	/**
	 * Filled from findHistoryFile for this uid, in the order the table returns.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesFiles(Context context, String _friendUid)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		loadChatMessageFileHistory(context,_someoneMessages,_friendUid);
		return _someoneMessages;
	}

	/**
	 * Filled from findHistoryRP for this uid, in the order the table returns.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesRP(Context context, String _friendUid)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		loadChatMessageRPHistory(context,_someoneMessages,_friendUid);
		return _someoneMessages;
	}

	/**
	 * The boolean picks the query: true uses findHistoryByTimeFirst, false uses findHistoryByTime,
	 * both with the same uid pair and time.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesByTime(Context context, String _friendUid,long Time,boolean is)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		loadChatMessageTime(context, _someoneMessages, _friendUid,Time,is);
		return _someoneMessages;
	}
	/**
	 * Rows from findHistoryByTimeBefore are each added at index 0 rather than appended, see
	 * loadChatMessageTimeBefore.
	 */
	public ArrayListObservable<ChatMsgEntity> getMessagesByTimeBefore(Context context, String _friendUid,long Time)
	{
		ArrayListObservable<ChatMsgEntity> _someoneMessages = new ArrayListObservable<ChatMsgEntity>();
		loadChatMessageTimeBefore(context, _someoneMessages, _friendUid,Time);
		return _someoneMessages;
	}




	/**
	 * 会话删除动作.
	 *
	 * @param context
	 * @param chatWithFriendUid
	 *            要删除的好友uid所代表的聊天记录
	 * @param alsoDeleteLocalDatas
	 *            是否也一并删除本地的SQLite数据
	 */
	public void removeMessages(Context context, String chatWithFriendUid, boolean alsoDeleteLocalDatas) {
		// Clearing keeps the key in the map, so later getMessages calls return this emptied list
		// and do not reload from SQLite, even when alsoDeleteLocalDatas is false.
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			allFriendsMessages.get(chatWithFriendUid).clear();
		}
		// Database deletion runs whether or not the uid was cached.
		if (alsoDeleteLocalDatas)
			deleteChatMessageHistory(context, chatWithFriendUid);
	}

	public void removeMessagesByFID$TimeStamp(Context context, String chatWithFriendUid, long fromTimeStamp, boolean alsoDeleteLocalDatas) {
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			// The size is re-read on each pass and the index is stepped back after each removal so
			// the element that shifts into the freed slot is also checked; with dates 5, 10, 12
			// and fromTimeStamp 10, index 1 is removed, the loop returns to index 1 and then
			// removes 12, leaving only 5.
			for(int aa=0;aa<allFriendsMessages.get(chatWithFriendUid).getDataList().size();aa++){
				if (allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).getDate()>=fromTimeStamp){
					allFriendsMessages.get(chatWithFriendUid).remove(aa,false);
					aa--;
				}
			}
			// The refresh is sent to every cached conversation, not just this uid, and only when
			// this uid was cached.
			notifyAllObserver();
		}
		if (alsoDeleteLocalDatas)
			deleteChatMessageHistoryByFID$TimeStamp(context, chatWithFriendUid, fromTimeStamp);
	}
	/**
	 * Same in-memory pruning as removeMessagesByFID$TimeStamp; only the SQLite step differs and
	 * targets the group history table.
	 */
	public void removeMessagesByGID$TimeStamp(Context context, String chatWithFriendUid, long fromTimeStamp, boolean alsoDeleteLocalDatas) {
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			for(int aa=0;aa<allFriendsMessages.get(chatWithFriendUid).getDataList().size();aa++){
				if (allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).getDate()>=fromTimeStamp){
					allFriendsMessages.get(chatWithFriendUid).remove(aa,false);
					aa--;
				}
			}
			notifyAllObserver();
		}
		if (alsoDeleteLocalDatas)
			deleteChatMessageHistoryByGID$TimeStamp(context, chatWithFriendUid, fromTimeStamp);
	}

	/**
	 * Needs both a local user and a non-null uid; otherwise nothing is deleted and no error is
	 * reported.
	 */
	protected void deleteChatMessageHistoryByGID$TimeStamp(Context context, String chatWithFriendUid, long fromTimeStamp){
		FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

		if (re != null && chatWithFriendUid != null)
		{
			GroupChatHistoryTable groupChatHistoryTable = null;
			try{
				// 初始化本地聊天数据库帮助类实例对象
				groupChatHistoryTable = GroupChatHistoryTable.getInstance(context);
				// 打开数据表（如果表不存在则自动创建哦）
				groupChatHistoryTable.open();
				// 从SQLite中删除该时间点之后的聊天消息
				groupChatHistoryTable.deleteHistoryByUid$TimeStamp(re.getUser_uid(), chatWithFriendUid, fromTimeStamp);
			}
			catch (Exception e2)
			{
				Log.w(TAG, e2);
			}
			finally
			{
				try {if (groupChatHistoryTable != null) groupChatHistoryTable.close();} catch (Exception e2){}
			}
		}
	}

	/**
	 * Removes cached items whose unqid matches and returns the index of the last match; 0 is
	 * returned both for a match at index 0 and when nothing matched or the uid was not cached.
	 */
	public int removeMessagesByUnqid(Context context, String chatWithFriendUid, String unqid, boolean alsoDeleteLocalDatas) {
		int oindex=0;
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			for(int aa=0;aa<allFriendsMessages.get(chatWithFriendUid).getDataList().size();aa++){
				// unqid must not be null whenever the uid has a non-empty cached list, because
				// equals is called on it.
				if (unqid.equals(allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).getUnqid())){
					oindex=aa;
					allFriendsMessages.get(chatWithFriendUid).remove(aa,true);
				}
			}
		}
		if (alsoDeleteLocalDatas)
			deleteChatMessageHistoryByUnqid(context, unqid);
		return oindex;
	}

	/**
	 * Memory-only counterpart of removeMessagesByUnqid with the same return rule; no database row
	 * is touched.
	 */
	public int removeGroupMessagesByUnqid(Context context, String chatWithFriendUid, String unqid) {
		int oindex=0;
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			for(int aa=0;aa<allFriendsMessages.get(chatWithFriendUid).getDataList().size();aa++){
				if (unqid.equals(allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).getUnqid())){
					oindex=aa;
					allFriendsMessages.get(chatWithFriendUid).remove(aa,true);
				}
			}
		}
		return oindex;
	}



	/**
	 * Recall: every cached item with this unqid is switched to the chehuimsg type, all observers
	 * are refreshed, then the stored row is updated by unqid.
	 */
	public void chehuiMsg(Context context, String chatWithFriendUid, String unqid) {
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			for(int aa=0;aa<allFriendsMessages.get(chatWithFriendUid).getDataList().size();aa++){
				if (unqid.equals(allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).getUnqid())){
					// 将消息类型改为撤回消息
					allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).setMsgType(ChatMsgEntity.MsgType.chehuimsg);
				}
			}
		}
		notifyAllObserver();
		// The SQLite update runs even if this uid was never cached, so a recall persists without
		// the chat being open.
		chehuiUpdataHistory(context,unqid);
	}
	/**
	 * Group recall changes only the cached items and the refresh; nothing is written to SQLite
	 * here.
	 */
	public void chehuiGruopMsg(Context context, String chatWithFriendUid, String unqid) {
		ArrayListObservable<ChatMsgEntity> tq=allFriendsMessages.get(chatWithFriendUid);
		if(tq!=null) {
			for(int aa=0;aa<allFriendsMessages.get(chatWithFriendUid).getDataList().size();aa++){
				if (unqid.equals(allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).getUnqid())){
					// 将消息类型改为撤回消息
					allFriendsMessages.get(chatWithFriendUid).getDataList().get(aa).setMsgType(ChatMsgEntity.MsgType.chehuimsg);
				}
			}
		}
		notifyAllObserver();

	}


	/**
	 * 手动刷新整个消息列表（所有的聊天记录）.
	 */
	public void notifyAllObserver()
	{
		for (String key : allFriendsMessages.keySet())
		{
			// A null list can only come from a key stored with null; the check skips it instead of
			// failing.
			ArrayListObservable<ChatMsgEntity> aol = allFriendsMessages.get(key);
			if (aol != null)
			{
				// Each list gets an update of type unknow with no data, so observers are told
				// something changed without being told what.
				ArrayListObservable.UpdateDataToObserver d = new ArrayListObservable.UpdateDataToObserver<ChatMsgEntity>(ArrayListObservable.UpdateTypeToObserver.unknow, null);
				aol.notifyObservers(d);
			}
		}
	}

	/**
	 * 把发送出去的消息存入SQLite数据库.
	 * 
	 * @param context
	 * @param friendUid
	 * @param chatMsgEntity
	 * @return 插入记录的id，失败时为-1
	 */
	protected long saveToSqlite(Context context, String friendUid, ChatMsgEntity chatMsgEntity) {
		// Without a local user nothing is inserted and -1 is returned.
		FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        long id=-1;
		if (re != null) {
			ChatHistoryTable chatMessageTable = null;
			try {
				chatMessageTable = ChatHistoryTable.getInstance(context);
				chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
				// The returned row id becomes the entity's id in putMessage and is the key later
				// used by updateMessage and haveReadUpdataHistory.
				id=chatMessageTable.insertHistory(re.getUser_uid(), friendUid, chatMsgEntity);// 把聊天消息刷进SQLite中
			} catch (Exception e2) {
				Log.w(TAG, e2);
			} finally {
				try {
					// A failure while closing is ignored so it cannot replace the insert result or
					// an earlier exception.
					if (chatMessageTable != null) chatMessageTable.close();
				} catch (Exception e2) {
				}
			}
		}
		return id;
	}
	/**
	 * Writes the given string, by row id, through upDataHistoryRedP; updateMessage uses it to
	 * store edited text. Nothing happens when there is no local user.
	 */
	public void updataHistory(Context context,long ID,String redPID) {
		FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (re != null) {
			ChatHistoryTable chatMessageTable = null;
			try {
				chatMessageTable = ChatHistoryTable.getInstance(context);
				chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
				chatMessageTable.upDataHistoryRedP(redPID,ID);
			} catch (Exception e2) {
				Log.w(TAG, e2);
			} finally {
				try {
					if (chatMessageTable != null) chatMessageTable.close();
				} catch (Exception e2) {
				}
			}
		}
	}
    /**
     * Marks the stored row with this unqid as recalled; unlike the loaders it does not check for a
     * local user.
     */
    protected void chehuiUpdataHistory(Context context,String unqid) {
			ChatHistoryTable chatMessageTable = null;
			try {
				chatMessageTable = ChatHistoryTable.getInstance(context);
				chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
				chatMessageTable.updataChehuiMsg(unqid);
			} catch (Exception e2) {
				Log.w(TAG, e2);
			} finally {
				try {
					if (chatMessageTable != null) chatMessageTable.close();
				} catch (Exception e2) {
				}
			}
	}

	/**
	 * 按记录id更新SQLite中消息的已读状态.
	 *
	 */
	public void haveReadUpdataHistory(Context context,long ID,String haveRead) {
		// Updates the read flag by row id alone, with no local-user check; an id of -1 from a
		// failed insert would reach the table unchanged.
		ChatHistoryTable chatMessageTable = null;
		try {
			chatMessageTable = ChatHistoryTable.getInstance(context);
			chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
			chatMessageTable.updateHaveRead(ID,haveRead);
		} catch (Exception e2) {
			Log.w(TAG, e2);
		} finally {
			try {
				if (chatMessageTable != null) chatMessageTable.close();
			} catch (Exception e2) {
			}
		}
	}
	protected void loadChatMessageHistory(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid) {
		if (messageArray != null) {
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null) {
				ChatHistoryTable chatMessageTable = null;
				try {
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					// Expired rows for this pair are deleted before reading, so every first cache
					// load for a uid also prunes old history.
					long oldBeDelete = chatMessageTable.deleteOldHistory(re.getUser_uid(), _friendUid);
					Log.i(TAG, "删除与uid:" + _friendUid + "的超出存储期限的老聊天消息完成，影响的行数为：" + oldBeDelete);
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistory(re.getUser_uid(), _friendUid);
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
						for (ChatMsgEntity cme : cachedChatMessageData) {
							// Rows are appended in the order findHistory returns them; if an
							// exception occurs, the list keeps whatever was added before it.
							messageArray.add(cme);
						}
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					} else {
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				} catch (Exception e2) {
					Log.w(TAG, e2);
				} finally {
					try {
						if (chatMessageTable != null) chatMessageTable.close();
					} catch (Exception e2) {
					}
				}
			}
		}
	}

	protected void loadChatMessageHistoryByKey(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid, String key)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					// Keyword search limited to the conversation between the local user and this
					// uid.
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistoryByTextKey(re.getUser_uid(), _friendUid,key);
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							messageArray.add(cme);
						}

						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					}
					else
					{
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}
	protected void loadChatAllByKey(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String key)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					// Only the local user uid and the key are passed, so results span all
					// conversations of that user.
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findAllByTextKey(re.getUser_uid(),key);
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							messageArray.add(cme);
						}
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}

	protected void loadChatMessageImageHistory(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid) {
		if (messageArray != null) {
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null) {
				ChatHistoryTable chatMessageTable = null;
				try {
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					// No expiry pruning here, unlike loadChatMessageHistory; the result depends
					// only on what is still stored.
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistoryImage(re.getUser_uid(), _friendUid);
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
						for (ChatMsgEntity cme : cachedChatMessageData) {
							messageArray.add(cme);
						}
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					} else {
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				} catch (Exception e2) {
					Log.w(TAG, e2);
				} finally {
					try {
						if (chatMessageTable != null) chatMessageTable.close();
					} catch (Exception e2) {
					}
				}
			}
		}
	}
	protected void loadChatMessageFileHistory(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					// File messages for this uid are appended in table order; an empty or null
					// result leaves the list empty.
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistoryFile(re.getUser_uid(), _friendUid);
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							messageArray.add(cme);
						}

						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					}
					else
					{
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}


	protected void loadChatMessageRPHistory(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					// Red-packet history for this uid, appended in table order.
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistoryRP(re.getUser_uid(), _friendUid);
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							messageArray.add(cme);
						}

						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					}
					else
					{
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}

	protected void deleteChatMessageHistory(Context context, String chatWithFriendUid)
	{
		FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

		// A null uid or missing local user skips the deletion silently.
		if (re != null && chatWithFriendUid != null)
		{
			ChatHistoryTable chatHistoryTable = null;
			try
			{
				// 初始化本地聊天数据库帮助类实例对象
				chatHistoryTable = ChatHistoryTable.getInstance(context);
				// 打开数据表（如果表不存在则自动创建哦）
				chatHistoryTable.open();
				// 从SQLite中删除与该好友的聊天消息
				chatHistoryTable.deleteHistory(re.getUser_uid(), chatWithFriendUid);
			}
			catch (Exception e2)
			{
				Log.w(TAG, e2);
			}
			finally
			{
				try {if (chatHistoryTable != null) chatHistoryTable.close();} catch (Exception e2){}
			}
		}
	}

	/**
	 * Private-chat counterpart of the group time deletion, removing rows from fromTimeStamp onward
	 * in ChatHistoryTable.
	 */
	protected void deleteChatMessageHistoryByFID$TimeStamp(Context context, String chatWithFriendUid, long fromTimeStamp)
	{
		FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

		if (re != null && chatWithFriendUid != null)
		{
			ChatHistoryTable chatHistoryTable = null;
			try
			{
				// 初始化本地聊天数据库帮助类实例对象
				chatHistoryTable = ChatHistoryTable.getInstance(context);
				// 打开数据表（如果表不存在则自动创建哦）
				chatHistoryTable.open();
				// 从SQLite中删除该时间点之后的聊天消息
				chatHistoryTable.deleteHistoryByUid$TimeStamp(re.getUser_uid(), chatWithFriendUid, fromTimeStamp);
			}
			catch (Exception e2)
			{
				Log.w(TAG, e2);
			}
			finally
			{
				try {if (chatHistoryTable != null) chatHistoryTable.close();} catch (Exception e2){}
			}
		}
	}


	protected void deleteChatMessageHistoryByUnqid(Context context, String unqid)
	{
		// A null unqid deletes nothing; no local user is required.
		if ( unqid != null)
		{
			ChatHistoryTable chatHistoryTable = null;
			try
			{
				// 初始化本地聊天数据库帮助类实例对象
				chatHistoryTable = ChatHistoryTable.getInstance(context);
				// 打开数据表（如果表不存在则自动创建哦）
				chatHistoryTable.open();
				// 从SQLite中删除该unqid对应的聊天消息
				chatHistoryTable.deleteHistoryByUnqID(unqid);
			}
			catch (Exception e2)
			{
				Log.w(TAG, e2);
			}
			finally
			{
				try {if (chatHistoryTable != null) chatHistoryTable.close();} catch (Exception e2){}
			}
		}
	}

	protected void loadChatMessageTime(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid,long Time,boolean isfirst)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					ArrayList<ChatMsgEntity> cachedChatMessageData;
					//根据时间查找
					if (isfirst){
						// isfirst selects findHistoryByTimeFirst; otherwise findHistoryByTime is
						// used with the same arguments.
						cachedChatMessageData= chatMessageTable.findHistoryByTimeFirst(re.getUser_uid(), _friendUid,Time);
					}else {
						cachedChatMessageData = chatMessageTable.findHistoryByTime(re.getUser_uid(), _friendUid,Time);
					}
					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							// Results are appended in query order, so this list keeps the table's
							// ordering.
							messageArray.add(cme);
						}
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					}
					else
					{

						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}
	protected void loadChatMessageTimeBefore(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid,long Time)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistoryByTimeBefore(re.getUser_uid(), _friendUid,Time);

					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							// Each row is added at index 0 in turn, so with rows A, B, C returned
							// the list reads C, B, A, reversing the query order.
							messageArray.add(0,cme,false);
						}
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					}
					else
					{

						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}
	protected void loadChatMessageLastTime(Context context, ArrayListObservable<ChatMsgEntity> messageArray, String _friendUid)
	{
		if (messageArray != null)
		{
			FElementEntity re = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			if (re != null)
			{
				ChatHistoryTable chatMessageTable = null;
				try
				{
					chatMessageTable = ChatHistoryTable.getInstance(context);
					chatMessageTable.open();// 打开数据表（如果表不存在则自动创建哦）
					ArrayList<ChatMsgEntity> cachedChatMessageData = chatMessageTable.findHistoryOnLast(re.getUser_uid(), _friendUid);

					if (cachedChatMessageData != null && cachedChatMessageData.size() > 0)
					{
						for (ChatMsgEntity cme : cachedChatMessageData)
						{
							// Same index-0 insertion as loadChatMessageTimeBefore, so the cached
							// list holds findHistoryOnLast rows in reverse query order.
							messageArray.add(0,cme,false);
						}
						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，读取的行数为：" + cachedChatMessageData.size());
					}
					else
					{

						Log.i(TAG, "与uid:" + _friendUid + "本地历史记录读取完成，但没有数据记录.");
					}
				}
				catch (Exception e2)
				{
					Log.w(TAG, e2);
				}
				finally
				{
					try {if (chatMessageTable != null) chatMessageTable.close();} catch (Exception e2){}
				}
			}
		}
	}



	/**
	 * 收到应答包后调用本方法删除ghost列表中对应指纹的待应答记录.
	 * 
	 * @param fingerPrint
	 */
	public void friendReceivedMessage(String fingerPrint)
	{
		// The log is written only when the fingerprint was actually in the map; repeated or
		// unknown acknowledgements are ignored silently.
		if(fingerPrint != null 
				&& allFriendsMessagesGhostForNoReceived.remove(fingerPrint) != null)
		{
			Log.w(TAG, "【QoS------------R1】fingerPrint="+fingerPrint+"已收到应答，已从ghost中删除！"+allFriendsMessagesGhostForNoReceived.size());
		}
	}

	/**
	 * 返回尚未收到应答的消息的ghost列表（key为消息指纹）.
	 * 
	 * @return ghost列表
	 */
	public HashMap<String, ChatMsgEntity> getAllFriendsMessagesGhostForNoReceived()
	{
		// Returns the live map, not a copy, so callers that change it change the
		// pending-acknowledgement set directly.
		return allFriendsMessagesGhostForNoReceived;
	}
	/**
	 * 消息发送后未收到应答且超时时，直接从ghost列表中移除对应指纹的记录.
	 * 
	 * @param fingerPrint
	 */
	public void sendToFriendFaild(String fingerPrint)
	{
		if(fingerPrint != null)
		{
			// Unlike friendReceivedMessage, this logs even when the fingerprint was not present;
			// the cached message and its SQLite row stay untouched.
			allFriendsMessagesGhostForNoReceived.remove(fingerPrint);
			Log.w(TAG, "【QoS------------R2】fingerPrint="+fingerPrint+"未收到应答且超时了，已从ghost中删除！"+allFriendsMessagesGhostForNoReceived.size());
		}
	}
}
