/*
 * Shows the chat history with one friend in a pull-to-refresh list, starting from a time passed in
 * the intent. initViews builds the list and a ChatListAdapter subclass that reads this activity's
 * chattingDatas, loads avatars, then looks the friend up in the roster. If the friend is missing,
 * a dialog closes the screen. Otherwise the first page is loaded from the messages provider and
 * the pull-down and load-more gestures are bound. After 500 ms these add earlier messages ahead of
 * the first entry or further ones after the last. The base class's server query is not used.
 */
package com.telbelix.chat.chathistory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.ChatListAdapter;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.jchat.view.pullToRefreshListView.PullToRefreshListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatHistoryAct extends DataLoadableActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static final String STARTTTIME = "STARTTTIME";

	/**
	 * fid is stored under the FUID extra and starttime under STARTTTIME; initDataFromIntent reads
	 * both back.
	 */
	public static void startByFid(String fid, Context contex,long starttime)
	{
		Intent intent = new Intent(contex, ChatHistoryAct.class);
		intent.putExtra("FUID", fid);
		intent.putExtra(STARTTTIME, starttime);
		contex.startActivity(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// avatarGetWrapper is used without a null check, so this relies on initViews having
		// created it.
		avatarGetWrapper.releaseAvatarBitmap();
		if (listAdapter != null)
		{
			listAdapter.forParentDestraoy();
		}
		deInitToFriend(this.friendUIDForInit);

		super.onDestroy();
	}

	@Override
    public void finish() {

        super.finish();

    }

	/**
	 * The tag is taken from ChatActivity's class name, not from this class.
	 */
	private static final String TAG = ChatActivity.class.getSimpleName();

	private String friendUIDForInit = null;

	/**
	 * List shared with the adapter through getChattingDatas; initToFriend replaces it with the
	 * first page, and the refresh handlers add to its inner list in place.
	 */
	private ArrayListObservable<com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity> chattingDatas = null;

	private com.raltatec.jchat.view.pullToRefreshListView.PullToRefreshListView listView;
	private ChattingListAdapter listAdapter;
	private AvatarGetWrapper avatarGetWrapper = null;

	private ProgressBar top_progressbar, bottom_progressbar;

	/**
	 * Starting point for the first page: the STARTTTIME extra, or the current time in milliseconds
	 * when it is absent; it is passed as the messageId argument.
	 */
	private long id;

	@Override
	protected boolean initDataFromIntent()
	{
		friendUIDForInit = getIntent().getStringExtra("FUID");
		id = getIntent().getLongExtra(STARTTTIME,new Date().getTime());
		return true;
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.jnchat_act_chat_history);
		setBackPress();
		setTitleLeft(getString(R.string.ChatHistoryAct_chat_history));
		top_progressbar = (ProgressBar) findViewById(R.id.top_progressbar);
		bottom_progressbar = (ProgressBar) findViewById(R.id.bottom_progressbar);
		listView = (com.raltatec.jchat.view.pullToRefreshListView.PullToRefreshListView) findViewById(R.id.chatting_list_view_listView);


		// The adapter and avatar wrapper are created before initToFriend, which fills the adapter,
		// whose rows draw avatars from avatarGetWrapper.
		initListViewAndAdapter();
		avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
		avatarGetWrapper.refreshAvatar(true);
		initToFriend();

		// History comes from initToFriend, and queryData returns null, so the automatic load on
		// create is turned off.
		setLoadDataOnCreate(false);
	}


	private void initListViewAndAdapter()
	{
		// An empty list is created only when none exists yet, so the adapter has a list to read
		// before initToFriend loads one.
		if (chattingDatas == null)
		{
			chattingDatas = new ArrayListObservable<ChatMsgEntity>();
		}

		listAdapter = new ChattingListAdapter(this, listView,
				this.friendUIDForInit);
		listView.setAdapter(listAdapter);
	}


	private void initToFriend()
	{
		FElementEntity friendRee = MyApplication.getInstance(this).getIMClientManager().getRosterProvider()
				.getFriendInfoByUid(this.friendUIDForInit);
		// When the uid is not in the roster, a dialog whose button finishes the activity is shown,
		// and no history or refresh listener is set up.
		if (null == friendRee)
		{
			new AlertDialog.Builder(this)
					.setTitle($$(R.string.general_prompt))
					.setMessage(MessageFormat.format($$(R.string.chat_has_been_not_lover_hint), this.friendUIDForInit))
					.setPositiveButton($$(R.string.general_got_it), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							finish();
						}
					}).show();
		} else
		{
			this.friendRee = friendRee;
			// The initial page passes isFirst as true, starting from id; the returned list
			// replaces both this field and the adapter's data.
			this.chattingDatas = getBottomData(this.friendRee.getUser_uid(),id,true);
			this.listAdapter.setListData(this.chattingDatas.getDataList());

			listView.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener()
					{
						@Override
						public void onRefreshing() {
							// 顶部刷新
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run() {
									// 以当前第一条消息的id加载更早的消息
									int no = listAdapter.getChattingDatas()
											.getDataList().size();
									if (no > 0) {
										long historyId = listAdapter
												.getChattingDatas()
												.getDataList().get(0).getId();
										// Example: with entries of ids 40 to 60 shown, historyId
										// is 40, and the page fetched before it is inserted at
										// index 0, ahead of 40.
										ArrayList<ChatMsgEntity> topDatas = getTopData(
												friendRee.getUser_uid(),historyId)
												.getDataList();
										listAdapter.getChattingDatas()
												.getDataList().addAll(0, topDatas);
										// 更新
										listAdapter.notifyDataSetChanged();
									}
									listView.onRefreshComplete();
								}
							}, 500);
						}

						@Override
						public void onLoadMore() {
							//底部加载
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run() {

									int no = listAdapter.getChattingDatas()
											.getDataList().size();
									if (no > 0) {
										long historyId = listAdapter
												.getChattingDatas()
												.getDataList().get(no - 1).getId();
										// The last entry's id is passed with isFirst false, and
										// the fetched page is appended after the current entries.
										ArrayList<ChatMsgEntity> topDatas = getBottomData(
												friendRee.getUser_uid(),historyId,false)
												.getDataList();
										listAdapter.getChattingDatas()
												.getDataList()
												.addAll(topDatas);
										// 更新
										listAdapter.notifyDataSetChanged();
									}
									listView.onLoadmoreComplete();
								}
							}, 500);

						}
					}
			);
		}
	}

	/**
	 * Set to true once a fetch after the last message returns no rows; it is never reset to false.
	 */
	private boolean noMoreNext;

	public ArrayListObservable<ChatMsgEntity> getBottomData(String uid,
															long messageId,boolean isFirst)
	{
		ArrayListObservable<ChatMsgEntity> listdata = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessagesByTime(
				this,uid, messageId,
						isFirst);
		if (listdata.getDataList().size() == 0)
		{
			noMoreNext = true;
		}
		return listdata;
	}

	/**
	 * Counterpart of noMoreNext for fetches before the first message.
	 */
	private boolean noMoreLast;

	public ArrayListObservable<ChatMsgEntity> getTopData(String uid,
			long messageId)
	{
		ArrayListObservable<ChatMsgEntity> listdata = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessagesByTimeBefore(
				this,uid, messageId);
		if (listdata.getDataList().size() == 0)
		{
			noMoreLast = true;
		}
		return listdata;
	}

	private FElementEntity friendRee;

	private void deInitToFriend(String friendUIDForInit) {}

	/**
	 * Adapter that reads messages from the enclosing activity's chattingDatas and draws avatars
	 * from its avatarGetWrapper, passing true and an empty string through to ChatListAdapter.
	 */
	private class ChattingListAdapter extends ChatListAdapter {

		public ChattingListAdapter(Activity context,
				ListView theListViewBtContact,
				String tempChatUIDForInit) {
			super(context,theListViewBtContact,tempChatUIDForInit, true, "");
		}

		@Override
		protected ArrayListObservable<ChatMsgEntity> getChattingDatas() {
			return chattingDatas;
		}

		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(final int msgType,
				final String unqid, final String imageOrVoiceFileName,
				final String fingerPring, final ChatMsgEntity msgEntity) {

		}

		@Override
		protected Bitmap getLocalAvatarBitmap() {
			return avatarGetWrapper.getLocalAvatarBitmap();
		}

		@Override
		protected Bitmap getFriendAvatarBitmap() {
			return avatarGetWrapper.getFriendAvatarBitmap();
		}

	}

	/**
	 * Returns null, because the history is loaded from the messages provider in initToFriend
	 * rather than through this hook.
	 */
	@Override
	protected DataFromServer queryData(String... paramsWillBeUsedToQueryDataFromServer)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataReturnsFromQueryDataFromServer)
	{
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown.
		return false;
	}

	private Context getMContext() {
		return this;
	}

	/**
	 * If the back view is absent, the resulting exception is swallowed so the screen still opens.
	 */
	public void setBackPress() {

		try {
			// 设置返回处理
			View backView = findViewById(R.id.leftImg_ly);
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception err) {

		}
	}
	/**
	 * Unlike setBackPress this has no try block, so the layout must contain account_name_tv.
	 */
	public void setTitleLeft(String last_title) {
		TextView title = (TextView) findViewById(R.id.account_name_tv);
		title.setText(last_title);
	}

}
