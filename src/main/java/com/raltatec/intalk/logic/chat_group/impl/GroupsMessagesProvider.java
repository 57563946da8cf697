/*
 * Keeps each group chat's in-memory message list, through the parent MessagesProvider, in step
 * with a SQLite group history table whose rows are keyed by the logged-in user's uid and the group
 * id. putMessage caps the in-memory list before handing the new message to the parent. Most
 * database methods follow one pattern: read the local user, get the GroupChatHistoryTable
 * instance, open it, run one query or update, log any exception as a warning, and close it in a
 * finally block that swallows close errors. The loaders fill a caller-supplied
 * ArrayListObservable, some by prepending rows and others by appending them. Messages for a
 * world-chat id are never written to SQLite.
 */
package com.raltatec.intalk.logic.chat_group.impl;

import android.content.Context;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.eva.epc.common.util.ReflectHelper;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.impl.MessagesProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.sqlite.GroupChatHistoryTable;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;

/**
 * Group-chat variant of MessagesProvider; it overrides the parent's persistence hooks to use the
 * group history table instead of the friend one.
 */
public class GroupsMessagesProvider extends MessagesProvider
{
    private static String TAG = GroupsMessagesProvider.class.getSimpleName();
	
    /**
     * Together with LINE_PER_PAGE this sets the size a list is trimmed back to: 5 * 10 = 50
     * entries.
     */
    private static final int MAX_PAGE = 5;
    private static final int LINE_PER_PAGE = 10;
    
    @Override
	public  void putMessage(Context context,String dataId, ChatMsgEntity msgEntity)
    {
    	// The overflow check runs before the new message is added, so a list can reach 60 entries
    	// before a trim; at 60 the trim cuts it back to 50 and the add then makes 51.
    	boolean over = isOverflow(context, dataId);
    	Log.d(TAG, "【群聊】当前消息总数="+getMessages(context, dataId).getDataList().size()+", 允许的每页行数="+LINE_PER_PAGE+", 最大页数="+MAX_PAGE+", 是否溢出？"+ over);
       
    	// Trimming first means the message about to be added can never be among the entries cut
    	// from the front.
    	if(over)
    		trimForOverflow(context, dataId);
       
        super.putMessage(context, dataId, msgEntity);
    }
    
    @Override
    public void updataHistory(Context context,long id, String eid)
    {
    	// The local user only gates the update here; its uid is not passed to upDataHistoryRedP,
    	// which gets only eid and the row id.
    	FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				ft.upDataHistoryRedP(eid,id);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}

		}
    }
    
    //发往数据表的userId拟为群id
    @Override
    protected long saveToSqlite(Context context,String dataId, ChatMsgEntity msgEntity) {
    	// Stays -1 when the id is a world chat, when no user is logged in, or when the insert
    	// throws, so callers can't tell these cases apart by the return value.
    	long id = -1;

    	//世界频道消息不发往sqlite数据库保存
        if(GroupEntity.isWorldChat(dataId)){
     	   
        }
        //sqlite保存
        else{
			FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();//获取当前登录用户的uid
			if (localUser != null)
			{
				GroupChatHistoryTable ft = null;
				try
				{
					ft = GroupChatHistoryTable.getInstance(context);
					ft.open();
					// The group id (dataId) is stored in the slot the table uses for the peer,
					// with the logged-in user's uid as the owner.
					id = ft.insertHistory(localUser.getUser_uid(), dataId, msgEntity);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				finally
				{
					try
					{
						if (ft != null)
						ft.close();
					}
					catch (Exception eee)
					{
					}
				}

			}
		}
        
        return id;
    }
    
    //从数据表恢复时的userId拟为群id
    @Override
    protected void loadChatMessageHistory(Context context,ArrayListObservable<ChatMsgEntity> messageArray, String uid)
    {
    	// A null target list ends the call before any database work.
    	if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();

				//已超出有效期的历史聊天记录，将被移除掉不再参与本地显示（即数据库和内存中都将不存在）
				ft.deleteOldHistory(localUser.getUser_uid(), uid);
				
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistory(localUser.getUser_uid(), uid);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						// Only this loader rebuilds each entity from its stored text through
						// getFromRPJson before adding it; the other loaders add rows as returned.
						cme.getFromRPJson(cme.getText());
						// Each row is inserted at index 0, so the rows end up ahead of anything
						// already in messageArray and in the reverse of the order findHistory
						// returned them; for rows A, B, C the list starts C, B, A.
						messageArray.add(0, cme, false);
					}
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
     
    }
    
    //从数据表恢复时的userId拟为群id(最近的聊天记录)
    @Override
    protected void loadChatMessageLastTime(Context context,ArrayListObservable<ChatMsgEntity> messageArray, String uid)
    {
    	if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				
				// Unlike loadChatMessageHistory, this path neither deletes expired rows nor calls
				// getFromRPJson, but it prepends the same way and so reverses the returned order
				// too.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistoryOnLast(localUser.getUser_uid(), uid);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(0, cme, false);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
     
    }
    
    /**删除群消息*/
    @Override
    protected void deleteChatMessageHistory(Context context, String dataId)
    {
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();//获取当前登录用户的uid
		// A null dataId is skipped here, so the table is never asked to delete with a null group
		// id.
		if (localUser != null&&dataId!=null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				ft.deleteHistory(localUser.getUser_uid(),dataId);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
    }
    
    // ------------------------------------------------------------- 超分页trim代码 START
    private boolean isOverflow(Context context, String dataId)
    {
        // Integer division: 59 / 10 = 5, which is not over 5, while 60 / 10 = 6 is, so overflow
        // starts at 60 entries, not 51.
        return getMessages(context, dataId).getDataList().size()/LINE_PER_PAGE > MAX_PAGE;
    }

    private void trimForOverflow(Context context, String dataId)
    {
    	ArrayListObservable<ChatMsgEntity> al = getMessages(context, dataId);
    	Log.d(TAG, "【群聊】trim前的消息总数="+getMessages(context, dataId).getDataList().size()+"[1]");
    	// Example: with 60 entries this gives 60 - 50 = 10 entries to drop; the guard below stops
    	// removeRange from running with a count of zero or less.
    	int willToTrimCount = al.getDataList().size() - (MAX_PAGE * LINE_PER_PAGE);
    	if(willToTrimCount > 0)
    	{
    		// ArrayList.removeRange is protected, so it is reached by reflection; removeRange(0,
    		// n) drops indices 0 through n - 1 in one shift. This needs getDataList() to return an
    		// ArrayList or a subclass of it.
    		ReflectHelper.invokeMethod(ArrayList.class, al.getDataList(), "removeRange",
				new Class[]{int.class, int.class},new Object[]{0, willToTrimCount}, true);
    	}
    	
    	Log.d(TAG, "【群聊】trim后的消息总数="+getMessages(context, dataId).getDataList().size()+"[2]");
    }
    // ------------------------------------------------------------- 超分页trim代码 END

	@Override
	protected void loadChatMessageHistoryByKey(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String uid,
			String key) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();

				// Search hits are appended in the order findHistoryByTextKey returns them, after
				// any entries already in the list.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistoryByTextKey(localUser.getUser_uid(), uid,key);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(cme);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
	}

	@Override
	protected void loadChatMessageImageHistory(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String uid) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				
				// Image-only history for this group; rows are appended, not prepended as in the
				// general history loaders.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistoryImage(localUser.getUser_uid(), uid);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(cme);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
		
	}

	@Override
	protected void loadChatMessageFileHistory(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String uid) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				
				// Same append pattern as the image loader, but reading file rows through
				// findHistoryFile.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistoryFile(localUser.getUser_uid(), uid);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(cme);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
		
	}

	@Override
	protected void loadChatMessageRPHistory(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String uid) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				
				// Same append pattern, reading the rows that findHistoryRP selects.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistoryRP(localUser.getUser_uid(), uid);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(cme);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
		
	}

	@Override
	protected void loadChatMessageTime(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String uid,
			long msgtime, boolean isUp) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();

				ArrayList<ChatMsgEntity> cachedChatMessageData;
				// isUp picks the query: findHistoryByTimeFirst when true, findHistoryByTime when
				// false, both relative to msgtime; either result is appended.
				if(isUp){
					cachedChatMessageData = ft.findHistoryByTimeFirst(localUser.getUser_uid(), uid,msgtime);
				}else{
					cachedChatMessageData = ft.findHistoryByTime(localUser.getUser_uid(), uid,msgtime);
				}
				
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(cme);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
	}

	@Override
	protected void loadChatMessageTimeBefore(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String uid,
			long msgtime) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();

				// Rows from before msgtime are prepended one by one below, so they land ahead of
				// the loaded page in reversed order, the same way the general history loaders
				// work.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findHistoryByTimeBefore(localUser.getUser_uid(), uid,msgtime);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(0,cme,false);
					}
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+cachedChatMessageData.size());
				}else{
					Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
	}

	@Override
	protected void loadChatAllByKey(Context context,
			ArrayListObservable<ChatMsgEntity> messageArray, String text) {
		if(messageArray == null){
    		return;
    	}
    	
    	//从sqlite中读取
		FElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if (localUser != null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				// No group id is passed, so the search covers every group history row owned by the
				// logged-in user, not a single group.
				ArrayList<ChatMsgEntity> cachedChatMessageData = ft.findAllByTextKey(localUser.getUser_uid(), text);
				if (cachedChatMessageData != null && cachedChatMessageData.size() > 0) {
					for(ChatMsgEntity cme : cachedChatMessageData)
					{
						messageArray.add(cme);
					}
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
		
	}

	public int removeGroupMessagesByUnqid(Context context, String dataid,
			String msgid,boolean deleteLocalDatas) {
		
		// The parent's removal from the in-memory list supplies the index that is returned
		// unchanged; the database is touched only when deleteLocalDatas is true.
		int oindex = super.removeGroupMessagesByUnqid(context,dataid, msgid);
		
		if(deleteLocalDatas)
			//聊天记录也要删除掉
			deleteChatMessageHistoryByUnqid(context,msgid);
		
		return oindex;
	}
	
	/* 撤回时群消息列表数据更新 **/
	public void chehuiGroupMsg(Context context,String dataid,String unqid)
	{
		// The in-memory list is updated before the database row, so a failed database update still
		// leaves the recalled state shown in memory.
		super.chehuiGruopMsg(context,dataid, unqid);
		chehuiUpdataGruopHistory(context,unqid);
	}
	/* 撤回数据库聊天记录 */
	protected void chehuiUpdataGruopHistory(Context context,String unqid)
		{
				// Unlike most methods here, this one does not check for a logged-in user;
				// updataChehuiMsg is keyed by unqid alone.
				GroupChatHistoryTable ft = null;
				try
				{
					ft = GroupChatHistoryTable.getInstance(context);
					ft.open();
					ft.updataChehuiMsg(unqid);

				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
				finally
				{
					try
					{
						if (ft != null)
						ft.close();
					}
					catch (Exception eee)
					{
					}
				}


		}
	@Override
	protected void deleteChatMessageHistoryByUnqid(Context context,
			String unqid) {
		// A null unqid is skipped; otherwise the delete is keyed only by unqid, with no user or
		// group filter passed to the table.
		if(unqid!=null)
		{
			GroupChatHistoryTable ft = null;
			try
			{
				ft = GroupChatHistoryTable.getInstance(context);
				ft.open();
				ft.deleteHistoryByUnqID(unqid);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				try
				{
					if (ft != null)
					ft.close();
				}
				catch (Exception eee)
				{
				}
			}
		}
	}
	
	
}
