/*
 * Shows the stored message history of one group chat, starting from a value given by the caller
 * and growing in both directions as the user pulls the list. The group id and starting value
 * arrive as intent extras and are read in initDataFromIntent. initViews then builds the screen,
 * and initToGroup loads the first page from the app's group message provider. Pull-down prepends
 * messages found before the first row's id, and load-more appends messages after the last row's
 * id. Both paths change the one chattingDatas list, which the inner adapter reads through
 * getChattingDatas, so the activity and the adapter share it.
 */
package com.telbelix.chat.chathistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.ChatListAdapter;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapperJustLocal;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.jchat.view.pullToRefreshListView.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 群聊天记录页面activity
 * 
 */
public class GroupChatHistoryAct extends DataLoadableActivity {

	/**
	 * Intent extra key for the starting value; startByFid stores its id argument under it and
	 * initDataFromIntent reads it back.
	 */
	public final static String STARTTTIME = "STARTTTIME";
	private PullToRefreshListView listView;
	private ChattingListAdapter listAdapter;
	private String gidFromIntent = null;
	private View leftImg_ly = null;
	/**
	 * Start point of the first page, passed to getBottomData as its time argument; when the extra
	 * is absent it falls back to the current time in milliseconds.
	 */
	private long id;
	
	// listview的所有数据
	private ArrayListObservable<ChatMsgEntity> chattingDatas = null;
	private AvatarGetWrapperJustLocal avatarGetWrapper = null;
	
	/**
	 * Opens this screen for group uid; the id passed here, a message id when called from the
	 * search results, becomes the starting point of the first page.
	 */
	public static void startByFid(String uid,Context context,long id){
		Intent mIntent = new Intent(context, GroupChatHistoryAct.class);
		mIntent.putExtra("FUID", uid);
		mIntent.putExtra(STARTTTIME, id);
		context.startActivity(mIntent);
	}
	@Override
	protected boolean initDataFromIntent()
	{
		gidFromIntent = this.getIntent().getStringExtra("FUID");
		id = this.getIntent().getLongExtra(STARTTTIME, new Date().getTime());
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// 回收头像资源
		avatarGetWrapper.releaseAvatarBitmap();
		// The adapter only exists once initViews has run, hence the null check before it is told
		// to clean up; super.onDestroy runs after both releases.
		if(listAdapter != null){
			listAdapter.forParentDestraoy();
		}
		super.onDestroy();
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.jnchat_act_chat_history);

		setBackPress();
		setTitleLeft(getString(R.string.ChatHistoryAct_chat_history));
		
		leftImg_ly = findViewById(R.id.leftImg_ly);
		// 初始化本地头像处理工具类
		avatarGetWrapper = new AvatarGetWrapperJustLocal(this);
		avatarGetWrapper.refreshAvatar(true);
		
		listView = (PullToRefreshListView) this.findViewById(R.id.chatting_list_view_listView);

		// The adapter must exist before initToGroup, which hands it the first page and registers
		// refresh listeners that read rows through it.
		initListViewAndAdapter();
		initToGroup();

		setLoadDataOnCreate(false);
	}

	/**
	 * 初始化listAdapter对象并设置到listView上
	 */
	private void initListViewAndAdapter() {
		// Gives the field an empty list so the adapter sees an empty list rather than null until
		// initToGroup swaps in the loaded page.
		if(chattingDatas == null) {
			chattingDatas = new ArrayListObservable<ChatMsgEntity>();
		}
		listAdapter = new ChattingListAdapter(this, listView);
		listView.setAdapter(listAdapter);
	}

	private void initToGroup() {
		// Replaces the placeholder field with the provider's result; because the adapter's
		// getChattingDatas reads this field, the adapter now works on this list too.
		chattingDatas = getBottomData(gidFromIntent,id,true);
		listAdapter.setListData(chattingDatas.getDataList());
		
		//刷新加载
		listView.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener() {
			@Override
			public void onRefreshing() {
				// The query runs 500 ms later through this Handler rather than directly inside the
				// refresh callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int pos = listAdapter.getChattingDatas().getDataList().size();

						// On an empty list there is no anchor id, so nothing is loaded, but
						// onRefreshComplete still runs so the refresh always ends.
						if(pos > 0) {
							ChatMsgEntity firstMsg = listAdapter.getChattingDatas().getDataList().get(0);
							long firstId = firstMsg.getId();
							// The first row's id is passed as the time argument, and the older
							// rows are inserted at index 0 in front of the existing rows; for
							// example, with ids 50 to 59 shown, 50 is the anchor and the fetched
							// page goes above it.
							ArrayList<ChatMsgEntity> datas = getTopData(gidFromIntent,firstId).getDataList();
							listAdapter.getChattingDatas().getDataList().addAll(0,datas);
							listAdapter.notifyDataSetChanged();
						}
						listView.onRefreshComplete();
					}
				}, 500);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int pos = listAdapter.getChattingDatas().getDataList().size();
						if(pos > 0) {
							// The last row's id anchors the query with isfirst false, unlike the
							// initial load, and the results are appended after the current rows.
							ChatMsgEntity lastMsg = listAdapter.getChattingDatas().getDataList().get(pos - 1);
							long lastId = lastMsg.getId();
							ArrayList<ChatMsgEntity> listdata = getBottomData(gidFromIntent,lastId,false).getDataList();
							listAdapter.getChattingDatas().getDataList().addAll(listdata);
							listAdapter.notifyDataSetChanged();
						}
						listView.onLoadmoreComplete();
					}
				}, 500);
			}
		});
	};

	/**
	 * Asks the group message provider for chat uid starting from the given value; isfirst is true
	 * only for the first page and false for load-more.
	 */
	public ArrayListObservable<ChatMsgEntity> getBottomData(String uid,long time,boolean isfirst){
		ArrayListObservable<ChatMsgEntity> listdata = MyApplication.getInstance(this).
				getIMClientManager().getGroupsMessagesProvider().
				getMessagesByTime(this, uid, time, isfirst);
		return listdata;
	}

	/**
	 * Asks the group message provider for chat uid for messages before the given value; only
	 * pull-down refresh uses it.
	 */
	public ArrayListObservable<ChatMsgEntity> getTopData(String uid,long time){
		ArrayListObservable<ChatMsgEntity> listdata = MyApplication.getInstance(this).
				getIMClientManager().getGroupsMessagesProvider().
				getMessagesByTimeBefore(this, uid, time);
		return listdata;
	}

	/**
	 * Left empty, and queryData returns null; this screen loads its rows directly from the local
	 * provider in initToGroup instead.
	 */
	@Override
	protected void refreshToView(Object dataToView)
	{

	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	public Context getMContext()
	{
		return this;
	}

	/**
	 * Any exception, such as a missing leftImg_ly view, is swallowed so the screen still opens,
	 * only without a working back button.
	 */
	public void setBackPress(){
		try {
			View back = this.findViewById(R.id.leftImg_ly);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
		}
	}
	public void setTitleLeft(String last_title){
		TextView title = (TextView) this.findViewById(R.id.account_name_tv);
		title.setText(last_title);
	}


	/**
	 * Reuses ChatListAdapter's row rendering, reads its rows from the activity's chattingDatas
	 * field and checks each position against that list's size.
	 */
	private class ChattingListAdapter extends ChatListAdapter
	{
		public ChattingListAdapter(Activity context, ListView theListViewBtContact)
		{
			super(context, theListViewBtContact,null,false,"");
		}

		@Override
		public int getItemViewType(int position)
		{
			// An out-of-range position yields view type -1 instead of being passed to the base
			// class, so the base class never indexes past the list.
			return positionValid(position) ? super.getItemViewType(position) : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// For an out-of-range position no row view is built and null is returned.
			convertView = positionValid(position) ? super.getView(position, convertView, parent) : null;
			return convertView;
		}

		/**
		 * Does nothing here, so a call to send or resend image or voice content from this screen
		 * has no effect.
		 */
		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, String friendUID, String resendMsgContent, String resendMsgContentFormat, ChatMsgEntity checkedPojo)
		{
		}

		private boolean positionValid(int position)
		{
			// The valid range is 0 to size minus 1; with 3 rows, positions 0, 1 and 2 pass and 3
			// fails, and a null list fails every position.
			return getChattingDatas() != null && position >= 0 && position <= getChattingDatas().getDataList().size() - 1;
		}

		/**
		 * 根据消息类型设置是否显示对方的“昵称”。
		 * 
		 * @param msgType 本参数将决定是否显示 对方用户昵称
		 * @param tvUserName
		 */
		protected void setupUserNickNameVisible(int msgType, TextView tvUserName)
		{
			// The nickname shows only for incoming text, image, voice and file rows; every other
			// type is set to GONE so it takes no space.
			if (msgType == ChatMsgEntity.MsgType.comeText || msgType == ChatMsgEntity.MsgType.comeImage || msgType == ChatMsgEntity.MsgType.comeVoice || msgType == ChatMsgEntity.MsgType.comeFile)
			{
				tvUserName.setVisibility(View.VISIBLE);
			}
			else
				tvUserName.setVisibility(View.GONE);
		}

		@Override
		protected ArrayListObservable<ChatMsgEntity> getChattingDatas()
		{
			return chattingDatas;
		}

		@Override
		protected Bitmap getLocalAvatarBitmap()
		{
			return avatarGetWrapper.getLocalAvatarBitmap();
		}
		
		/**
		 * 按消息类型设置（加载）头像
		 * 
		 * @param entity
		 * @param viewHead
		 */
		@Override
		protected void setupHeadIconForGetView(ChatMsgEntity entity , ImageView viewHead) {
			// The base class applies its default first; for the incoming types listed below, the
			// sender's avatar then replaces it.
			super.setupHeadIconForGetView(entity, viewHead);
			int msgType = entity.getMsgType();
			if (msgType == ChatMsgEntity.MsgType.comeText || msgType == ChatMsgEntity.MsgType.comeImage || msgType == ChatMsgEntity.MsgType.comeVoice
					|| msgType == ChatMsgEntity.MsgType.comeFile
					|| msgType == ChatMsgEntity.MsgType.comeRedPacket)
			{
				String fileNameForAvatar = entity.getUserAvatarFileNameForBBSCome();
				// Loads the sender's avatar at 140 by 140 through the inherited asyncLoader, keyed
				// by its file name; a ready bitmap comes back at once, otherwise the callback sets
				// it later and refreshes the list.
				Bitmap bitmap = asyncLoader.loadBitmap(
						viewHead,
						AvatarHelper.getUserAvatarDownloadURL(context ,entity.getUidForBBSCome()),
						fileNameForAvatar,
						new AsyncBitmapLoader.ImageCallBack()
						{
							@Override
							public void imageLoad(ImageView imageView, Bitmap bitmap)
							{
								imageView.setImageBitmap(bitmap);
								ChattingListAdapter.this.notifyDataSetChanged();
							}
						},
						null, 140,140, false);
				
				// While nothing is ready the image is cleared, so a recycled row does not keep
				// another sender's avatar until the callback fires.
				if(bitmap == null) {
					viewHead.setImageDrawable(null);
				}
				else {
					viewHead.setImageBitmap(bitmap);
				}
			}
		}
	}
}
