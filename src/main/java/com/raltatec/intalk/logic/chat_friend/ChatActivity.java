/*
 * Runs the one-to-one chat screen with a single friend whose uid, incoming-call flag and call time
 * come from the launching Intent. initDataFromIntent, initViews and initListeners build the
 * message list and its adapter, look up the friend in the roster, create the call, red-packet,
 * emoji and more panels, and wire the input controls. onResume reloads the global chat switches,
 * registers observers on the shared IM client manager and reloads the latest messages; onPause
 * undoes most of those registrations and onDestroy does the final cleanup. The main shared state
 * is chattingDatas, the observable message list from the messages provider: the adapter reads it
 * through getChattingDatas, and an observer added in initToFriend redraws the list and drives the
 * unread balloon on each change. Outgoing messages go through MessageHelper or ChatDataHelper, and
 * results from screens launched here come back to onActivityResult, keyed by request code.
 */
package com.raltatec.intalk.logic.chat_friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.entity.ChatBackgroundLocalEntity;
import com.common.entity.FElementEntity;
import com.common.entity.FLocationEntity;
import com.common.entity.FRedPaketEntity;
import com.common.entity.MemoEntity;
import com.common.net.req.GET_ISOPEN_YHJFTOUSER_REQ;
import com.common.net.res.POST_REDPACKET_GRAB_RES;
import com.common.net.res.POST_SEND_REDPACKET_RES;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.util.WindowSoftModeAdjustResizeExecutor;
import com.common.view.popup.PopupCardView;
import com.common.view.popup.PopupShareView;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.ToolKits;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.hunxin.helper.HxHepler;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.card.CardGetFriendAct;
import com.raltatec.intalk.logic.chat_friend.gift.GiftsToolsPopupWindow;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.raltatec.intalk.logic.chat_friend.impl.ObserverProvider;
import com.raltatec.intalk.logic.chat_friend.impl.UnreadMessageBallonWrapper;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendfile.SendFileProcessor;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageWrapper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceDialog;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.raltatec.intalk.logic.chat_friend.vv.RealTimeVoiceWrapper;
import com.raltatec.intalk.logic.chat_friend.vv.VoiceCallOutDialog;
import com.raltatec.intalk.logic.emoji.EmojiProvider;
import com.raltatec.intalk.logic.emoji.EmojiWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.map.ChooseMapAct;
import com.raltatec.intalk.map.ShowLocationAct;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.smallvd.v2.SmVideoRecorderAct;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.raltatec.jchat.view.popup.PopupOptionView;
import com.raltatec.jchat.view.popup.PopupRedPacketView;
import com.raltatec.jchat.view.pullToRefreshListView.PullToRefreshListView;
import com.telbelix.asset.receipt.ReceiptAct;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.chatsetting.ChatSettingAct;
import com.telbelix.chat.redpacket.RedPacketAct;
import com.telbelix.chat.redpacket.presenter.RedPacketPresenter;
import com.telbelix.myself.chat_background.chat_background_local.adapter.bean.ChatBackgroundLocalBean;
import com.telbelix.myself.enveloperecord.EnvelopeRecordAct;
import com.syvalio.j.VoiceToTextUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * 和Friend单独开聊
 */
public class ChatActivity extends DataLoadableActivity
{
	/** 从 view friend info 页面来修改好友信息的 */
	public final static int REQUEST_CODE_FOR_VIEW_FRIEND_INFO = 1001;

	/** 本类的名称标签 */
	private final static String TAG = ChatActivity.class.getSimpleName();

	/** 用于手动管理本页CPU休眠状态的“电源管理服务器”实例 */
	private PowerManager powerManager = null;
	/** 功能同上 */
	private PowerManager.WakeLock wakeLock = null;

	/** 标题栏上的返回好友列表页面按钮 */
	private Button btnBackToFriends = null;
	/** 标题栏左边的ly */
	private View leftImg_ly = null;

	/** 标题栏上的“查看好友资料”按钮 */
	private Button btnSeeMore = null;

	/** 输入文本的输入框 */
	private EditText txtMsg;
	/** 输入框右侧的“发送文本”信息按钮 */
	private Button btnSend;
	/** 右侧的“选择并发送图片”信息按钮 */
	private Button btnSendImage = null;
	/** 右侧的“发送语音”信息按钮 */
	private ImageView btnSendVoice = null;

	/** 表情 */
	private ImageView btnSendBq = null;
	/** 输入框右侧的“打开聊天辅助功能”按钮 */
	private ImageView btnOpenPlusFunctions;

	/** 页面标题处的“朋友”昵称View */
	private TextView viewNickName;
	/** 页面标题处的“朋友”在线状态信息View */
	private TextView viewLiveStatus;

	/** “发送聊天信息”气泡布局对象 */
	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

	/**
	 * Title-bar image that opens the chat settings screen; its click listener is set in
	 * initToFriend only when the friend is found in the roster.
	 */
	private ImageView right_img;
	/**
	 * Receives the per-friend background picked in setChatBackground; it is left unchanged when no
	 * stored entry matches.
	 */
	private ImageView chat_background_iv;
	private FrameLayout chatting_list_fl;

	private PopupShareView bottomView;

	/** 界面上菜单：“发送图片” */
	private SendImageWrapper menuWindowForSendPic = null;

	/** 发送语音时的语音输入对话框 */
	private SendVoiceDialog sendVoiceDialog = null;

	/** ChatActivity的根LinearLayout，主要用于在界面上显示临时对话框用 */
	private LinearLayout layoutChattingRoot = null;

	/** 跟谁聊 */
	private String friendUIDForInit = null;
	/** 是否是对方打过来的实时语音（Intent参数用） */
	private boolean startupRealTimeVoiceBeCallingForInit = false;
	/** 如果是对方打过来，是在什么时候拨来的（毫秒，Intent参数用） */
	private long startupRealTimeVoiceBeCallingTimeForInit = 0;

	/** 聊天内容的数据（观察者模式，以便配合自动通知功能使listView能实时刷新显示新数据） */
	private ArrayListObservable<ChatMsgEntity> chattingDatas = null;

	/** 聊天内容数据的观察者 */
	private Observer chattingDatasObserver = null;

	/**
	 * Business-card confirm popup, created on the first card result in onActivityResult and reused
	 * after that.
	 */
	private PopupCardView cardView;
	/** 获得好友和自己虚拟头像的包装类实例 */
	private AvatarGetWrapper avatarGetWrapper = null;
	/** 朋友上下线状态变化的观察者 */
	private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();

	/** 聊天窗口下面的内容布局主view */
	private FrameLayout layoutbottomContent = null;
	/** “更多”折叠层的实现包装类 */
	private MoreUIWrapper moreUIWrapper = null;
	/** “表情”折叠层的实现包装类 */
	private EmojiWrapper emojiWrapper = null;

	/** 挂靠到Activity上的小礼物面板 */
	private GiftsToolsPopupWindow giftsToolsPopupWindow = null;
	/** 收到小礼物的观察者 */
	private Observer receivedGiftObserverForCommonUI = new ObserverProvider.ReceivedGiftObserverForCommonUI(
			this);

	/** 实时语音正在说话时的操作视图界面和控制逻辑封装包 */
	private IRealTimeVoiceWrapper realTimeVoiceWrapper = null;
	/** 实时语音的请求观察者的布局对象实例 */
	private Observer realTimeVoiceChatRequestObserver = null;
	/** 视频通话请求观察者的布局对象实例 */
	private Observer viodeoChatRequestObserver = new ObserverProvider.ViodeoChatRequestObserver(
			this);
	/** 文件状态更变的观察者 */
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();

	/**
	 * Adapter over chattingDatas, created in initListViewAndAdapter; the click, observer and
	 * result handlers use it to redraw the list or scroll to the newest row.
	 */
	private ChattingListAdapter listAdapter;

	/**
	 * Pull-to-refresh list; pulling down prepends older messages through the refresh listener set
	 * in initToFriend.
	 */
	private PullToRefreshListView listView;

	/**
	 * Per-message option popup; doShowOptions replaces its item listener and flags every time it
	 * is opened.
	 */
	private PopupOptionView popupOptionView;

	/**
	 * Popup for a received red packet; its doGet callback grabs the packet and rewrites the stored
	 * message status.
	 */
	private PopupRedPacketView popupRedPacketView;

	/**
	 * Registers the gift observer on the shared transport listener for the whole life of the
	 * activity; it is cleared only in onDestroy, unlike the observers that onResume and onPause
	 * switch on and off.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 注册收到小礼物的观察者
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.getTransDataListener()
				.setReceivedGiftObserverForCommonUI(receivedGiftObserverForCommonUI);
		// The gift window is created lazily in doShowGiftsToolsPopupWindow, so this only acts if
		// it already exists.
		if (giftsToolsPopupWindow != null)
		{
			giftsToolsPopupWindow.forParentResume();
		}
		// 软键盘弹出时自动调整布局
		WindowSoftModeAdjustResizeExecutor.assistActivity(this);
	}

	/**
	 * Set by getIsYHJFToUser from the server reply; when true, onDestroy deletes this friend's
	 * stored messages using timeYHJF.
	 */
	private boolean isYHJF = false;// 是否开启阅后即焚

	/**
	 * Parsed from the "time" string of the same reply through ToolUtils.String2Long; it is only
	 * read when isYHJF is true.
	 */
	private long timeYHJF;// 阅后即焚时间

	/**
	 * Filled from the settings reply in getSetting. getIsYHJFToUser queries the per-friend state
	 * only when this equals 1, and the settings button passes it on to the chat settings screen.
	 */
	private Integer message_burn = 0;// 阅后即焚开关 0关闭 1开启

	/**
	 * doShowOptions offers revoke only when this equals 1.
	 */
	private Integer message_revoke = 0;// 消息撤回开关

	/**
	 * A window in minutes: doShowOptions multiplies it by 60 * 1000 and compares the result with a
	 * message's age in milliseconds.
	 */
	private Integer message_revoke_time = 0;// 消息撤回时间

	/**
	 * The settings request is sent before super.onResume, and its callback chains into
	 * getIsYHJFToUser, so isYHJF is updated asynchronously some time after the screen is already
	 * visible.
	 */
	@Override
	protected void onResume()
	{
		// Runs again here so that a background stored while this screen was paused shows when it
		// returns.
		setChatBackground();
		getSetting();
		super.onResume();

		// Marks this friend as the current foreground chat; onPause sets it back to null.
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.setCurrentFrontChattingUserUID(friendUIDForInit);

		// add 接收视频请求的观察者
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.getTransDataListener()
				.setViodeoChatRequestObserver(viodeoChatRequestObserver);

		// add 接收实时语音请求的观察者
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.getTransDataListener()
				.setRealTimeVoiceChatRequestObserver(
						realTimeVoiceChatRequestObserver);
		// add 好友在线状态或在线状态变更的观察者
		FElementEntity.setLiveStatusChangeObs(friendsLiveStatusChangeObs);
		// add 接收文件收、发状态变更的观察者
		MyApplication.getInstance(ChatActivity.this).getBigFileUploadManager()
				.setFileStatusChangedObserver(fileStatusChangedObserver);
		// 保持屏幕常亮
		wakeLock.acquire();

		// 进入到本页面时，自动把“消息”中该好友的“消息数”去掉
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.getAlarmsProvider()
				.resetChatMessageFlagNum(friendUIDForInit);

		// Re-reads the roster so the status line reflects any change made while the screen was
		// paused.
		refreshLiveStatusUIAuto();

		// Fetches the message list for this friend again and points the adapter at its data list.
		// The adapter also reads chattingDatas through getChattingDatas, so both refer to the same
		// object.
		chattingDatas = MyApplication.getInstance(ChatActivity.this)
				.getIMClientManager().getMessagesProvider()
				.getMessagesOnLast(this, friendUIDForInit);
		listAdapter.setListData(chattingDatas.getDataList());
		listAdapter.notifyDataSetChanged();

		// Applies the local alias for the friend, with the current title text as the fallback
		// name.
		if (viewNickName != null && viewNickName.getText() != null)
			viewNickName.setText(FidAliasProvider.getInstance()
					.getMemoSingleMemo(this, friendUIDForInit,
							viewNickName.getText().toString()));
	}

	/**
	 * Fetches the global chat switches and, on success, reads message_burn, message_revoke and
	 * message_revoke_time from the JSON reply. getIsYHJFToUser is called even when the request
	 * fails, and then it works from whatever values the fields already hold; with the initial 0
	 * for message_burn, that gives isYHJF false.
	 */
	public void getSetting()
	{
		new JnChatCommPresenter();
		JnChatCommPresenter.postDoComm(ChatActivity.this,
				API_Factory.API_GET_SETTING(),
				new JnChatCommPresenter.DoCommResponse()
				{
					@Override
					public void result(boolean success, Object args)
					{
						// The reply arrives asynchronously, so the fields are only touched while
						// the activity is not destroyed.
						if (!isDestroyed())
						{
							if (success)
							{
								JSONObject json = JSONObject
										.parseObject((String) args);
								message_burn = json.getInteger("message_burn");
								message_revoke = json
										.getInteger("message_revoke");
								message_revoke_time = json
										.getInteger("message_revoke_time");
							}
							getIsYHJFToUser();
						}
					}
				});
	}

	/** 查询该会话否开启了阅后即焚 */
	public void getIsYHJFToUser()
	{
		// isYHJF is resolved in one of three ways: it is set to false at once when message_burn is
		// not 1; it is left unchanged when friendUIDForInit is empty, because no request is sent;
		// otherwise it is set from the reply.
		if (message_burn == 1)
		{
			if (!ToolUtils.isNull(friendUIDForInit))
			{
				// The request carries only the friend uid, as fid.
				GET_ISOPEN_YHJFTOUSER_REQ req = new GET_ISOPEN_YHJFTOUSER_REQ();
				req.fid = friendUIDForInit;
				new JnChatCommPresenter();
				JnChatCommPresenter.postDoComm(ChatActivity.this,
						API_Factory.API_getIsYHJFToUser(req),
						new JnChatCommPresenter.DoCommResponse()
						{
							@Override
							public void result(boolean success, Object args)
							{
								if (!isDestroyed())
								{
									if (success)
									{
										JSONObject json = JSONObject
												.parseObject((String) args);
										String open = json.getString("open");// 是否开启阅后即焚
										String time = json.getString("time");// 阅后即焚开启时间
										// Only the exact string "1" switches the flag on and loads
										// timeYHJF. A reply with "open":"0", a missing "open" or a
										// failed request all leave isYHJF false.
										if (!ToolUtils.isNull(open)
												&& open.equals("1"))
										{
											isYHJF = true;
											timeYHJF = ToolUtils
													.String2Long(time);
										}
										else
										{
											isYHJF = false;
										}
									}
									else
									{
										isYHJF = false;
									}
								}
							}
						});
			}
		}
		else
		{
			isYHJF = false;
		}
	}

	/**
	 * Undoes the onResume registrations for the foreground uid, the video observer, the real-time
	 * voice observer and the file-status observer. The gift observer and the live-status observer
	 * stay in place.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.setCurrentFrontChattingUserUID(null);
		// 解除注册观察者
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.getTransDataListener()
				.setViodeoChatRequestObserver(null);
		MyApplication.getInstance(ChatActivity.this).getIMClientManager()
				.getTransDataListener()
				.setRealTimeVoiceChatRequestObserver(null);
		// 解除注册观察者：接收文件收、发状态变更的观察者
		MyApplication.getInstance(ChatActivity.this).getBigFileUploadManager()
				.setFileStatusChangedObserver(null);

		// 解开屏幕强亮
		wakeLock.release();

		// 隐藏语音输入对话框
		if (sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}

	/**
	 * Cleans up in a fixed order before super.onDestroy: it deletes messages when isYHJF is set,
	 * frees the avatar bitmaps, stops any voice call without asking, closes the voice dialog and
	 * the adapter, then detaches the list observer and the gift observer.
	 */
	@Override
	protected void onDestroy()
	{
		// Removes this friend's stored messages through removeMessagesByFID$TimeStamp with
		// timeYHJF, then rewrites the friend's entry in the message list with empty text and a
		// count of 0.
		if (isYHJF)
		{
			MyApplication.getInstance(ChatActivity.this).getIMClientManager()
					.getMessagesProvider()
					.removeMessagesByFID$TimeStamp(this, friendUIDForInit,
							timeYHJF, true);
			// 刷新该好友在消息列表中的显示内容
			FElementEntity friendRee = MyApplication.getInstance(ChatActivity.this).getIMClientManager().getRosterProvider().getFriendInfoByUid(friendUIDForInit);
			if (friendRee != null)
				MyApplication.getInstance(ChatActivity.this).getIMClientManager().getAlarmsProvider().addChatMessageAlarm(this, friendRee, "", 0);
		}
		// 销毁头像动态图片释放内存
		if (avatarGetWrapper != null)
			avatarGetWrapper.releaseAvatarBitmap();

		// realTimeVoiceWrapper is created in initViews; an early finish from initDataFromIntent
		// reaches here with it null.
		if (realTimeVoiceWrapper != null)
			realTimeVoiceWrapper.stopNoConfirm(true);

		// The voice dialog is created on the first press of the voice button, so it can still be
		// null here.
		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();
		// These null checks cover an activity that finished before its views were built.
		if (listAdapter != null)
			listAdapter.forParentDestraoy();

		// friendUIDForInit is null if initDataFromIntent stopped before reading the Intent; in
		// that case deInitToFriend does nothing.
		deInitToFriend(friendUIDForInit);
		// 解除收到小礼物的观察者
		MyApplication.getInstance(this).getIMClientManager()
				.getTransDataListener()
				.setReceivedGiftObserverForCommonUI(null);
		if (giftsToolsPopupWindow != null)
		{
			giftsToolsPopupWindow.forParentPause();
		}

		super.onDestroy();
	}

	/**
	 * 销毁本Activity.<br>
	 * 正在实时语音通话时，先询问用户是否结束通话.
	 */
	@Override
	public void finish()
	{
		// The confirm dialog appears only during an active real-time voice call; otherwise the
		// screen finishes at once. Every finish() call in this class goes through this check,
		// including the back buttons, the not-a-friend dialog and result code 900.
		if (realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking())
		{
			new AlertDialog.Builder(this)
					.setTitle(R.string.general_prompt)
					.setMessage(
							getString(R.string.real_time_chat_end_chatting))
					.setPositiveButton(R.string.general_yes,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									realTimeVoiceWrapper.stopNoConfirm(true);
									// ChatActivity.super.finish skips this override, so the dialog
									// does not come back after the call is stopped. The "no"
									// button has no listener and leaves the screen open.
									ChatActivity.super.finish();
								}
							}).setNegativeButton(getString(R.string.general_no),
							null).show();
		}
		else
			super.finish();
	}

	/**
	 * 初始化、界面所需数据.
	 */
	@Override
	protected boolean initDataFromIntent()
	{
		// With no local user info held, it shows an error, logs out, finishes and returns false,
		// so the Intent is never parsed.
		if (MyApplication.getInstance(this).getIMClientManager()
				.getLocalUserInfo() == null)
		{
			T.showLong(this, getString(R.string.erro_msg_1));
			ToolUtils.logout(this);
			this.finish();
			return false;
		}

		// parseChatIntent returns a raw list with fixed positions: 0 is the friend uid, 1 a
		// Boolean for an incoming real-time voice call, and 2 the call time in milliseconds. The
		// casts and unboxing throw if an entry has a different type or is null.
		ArrayList intentDatas = IntentFactory
				.parseChatIntent(getIntent());
		this.friendUIDForInit = (String) intentDatas.get(0);
		startupRealTimeVoiceBeCallingForInit = (Boolean) intentDatas.get(1);
		startupRealTimeVoiceBeCallingTimeForInit = (Long) intentDatas.get(2);

		return true;
	}

	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void initViews()
	{
		// The views are looked up first because initListViewAndAdapter, initToFriend and the
		// wrappers below use them.
		setContentView(R.layout.chatting_list_view);

		txtMsg = (EditText) this.findViewById(R.id.chatting_list_view_msgEdit);
		btnSendImage = (Button) this.findViewById(R.id.chatting_list_view_sendImgBtn);
		btnSendVoice = (ImageView) this.findViewById(R.id.chatting_list_view_voiceRecordBtn);
		btnSendBq = (ImageView) this.findViewById(R.id.chatting_list_view_bq);
		btnSend = (Button) this.findViewById(R.id.chatting_list_view_sendBtn);
		btnOpenPlusFunctions = (ImageView) this.findViewById(R.id.chatting_list_view_plusBtn);

		viewNickName = (TextView) this.findViewById(R.id.title);
		viewLiveStatus = (TextView) this.findViewById(R.id.chatting_list_view_liveStatusView);
		btnBackToFriends = (Button) this.findViewById(R.id.chatting_list_view_backToFriendsBtn);
		leftImg_ly = this.findViewById(R.id.leftImg_ly);

		btnSeeMore = (Button) this.findViewById(R.id.chatting_list_view_seeMoreBtn);

		right_img = (ImageView) this.findViewById(R.id.right_img);
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(R.drawable.jnchat_ic_chat_getmore);
		chat_background_iv = (ImageView) this
				.findViewById(R.id.chat_background_iv);

		chatting_list_fl = (FrameLayout) this
				.findViewById(R.id.chatting_list_fl);
		// First background load; onResume repeats it.
		setChatBackground();

		layoutChattingRoot = (LinearLayout) findViewById(R.id.chatting_list_view_rootLL);
		layoutbottomContent = (FrameLayout) findViewById(R.id.chatting_list_view_bottomContentFL);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.chatting_list_view_listView);

		// This has to run before initToFriend, which calls listAdapter.setListData and sets
		// listeners on listView.
		initListViewAndAdapter();

		// 获得本地用户和朋友的虚拟小头像
		this.avatarGetWrapper = new AvatarGetWrapper(this, friendUIDForInit);
		this.avatarGetWrapper.refreshAvatar(true);

		// If the friend is missing from the roster, initToFriend only shows a dialog, and the
		// setup below still runs.
		initToFriend();

		// 初始化帮助类
		this.realTimeVoiceWrapper = new RealTimeVoiceWrapper(this);

		// 接收实时语音请求的观察者
		realTimeVoiceChatRequestObserver = new ObserverProvider.RealTimeVoiceChatRequestObserver(
				this, realTimeVoiceWrapper.getLayoutOfRealTimeVoiceOpr(),
				realTimeVoiceWrapper);

		// The request observer must exist before this branch. Example: a call stamped 30 000 ms
		// ago exceeds 26 * 1000 = 26 000 ms and shows the timeout dialog, while one stamped 10 000
		// ms ago is handled as a live request.
		if (startupRealTimeVoiceBeCallingForInit)
		{
			// 来电已超过26秒，提示超时，否则按正常来电处理
			if (System.currentTimeMillis()
					- this.startupRealTimeVoiceBeCallingTimeForInit > 26 * 1000)
			{
				// The timeout dialog's positive button sends a fixed resource text to the friend;
				// cancel does nothing.
				new AlertDialog.Builder(this)
						.setTitle($$(R.string.general_prompt))
						.setMessage(
								$$(
										R.string.real_time_chat_be_request_from_notification_timeout_hint))
						.setPositiveButton(
								$$(
										R.string.real_time_chat_be_request_from_notification_timeout_hint_btn),
								new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog,
											int which)
									{
										// Sends the given text directly instead of the input box
										// content, with no success callback.
										sendPlainTextMessageImpl(
												$$(
														R.string.real_time_chat_be_request_from_notification_timeout_hint_message),
												null);
									}
								})
						.setNegativeButton(
								$$(R.string.general_cancel), null)
						.show();
			}
			else
			{
				// Replays the call request as if it had just arrived, with friendUIDForInit as the
				// update argument.
				if (this.realTimeVoiceChatRequestObserver != null)
					this.realTimeVoiceChatRequestObserver.update(null,
							friendUIDForInit);
			}
		}

		// Image picker wrapper anchored to the root layout; its results come back through
		// onActivityResult for request codes 991 and 996.
		menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot,
				this.friendUIDForInit, "0");

		// 要手动禁掉锁屏
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on. onResume acquires this lock and onPause releases it,
		// so it must exist before the first onResume.
		wakeLock = powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		initChatFunctionsUI();
		// Turns off the base class's load on create, which matches queryData returning null.
		setLoadDataOnCreate(false);

		popupRedPacketView = new PopupRedPacketView(ChatActivity.this, null,
				new PopupRedPacketView.DoClickResponse()
				{
					@Override
					public void doCancle()
					{
						popupRedPacketView.dismissPop();
					}

					@Override
					public void doGet(final FRedPaketEntity redPaketEntity,
							final ChatMsgEntity entity)
					{
						// A null packet from the popup does nothing and leaves the popup open.
						if (redPaketEntity != null)
						{
							popupRedPacketView.dismissPop();
							// The popup is dismissed before the grab request is sent.
							RedPacketPresenter.postRedPacketGrab(
									ChatActivity.this, redPaketEntity.getId(),
									new RedPacketPresenter.PostRedPacketGrabRes()
									{
										@Override
										public void result(
												POST_REDPACKET_GRAB_RES res)
										{
											if (res != null)
											{
												// After a successful grab, it sends the friend an
												// outgoing grab message, stores status "3" in the
												// message's local history, redraws the list and
												// opens the envelope record screen for this packet.
												MessageHelper
														.sendGrabRedPacketMessageAsync(
																ChatActivity.this,
																friendUIDForInit,
																res.m,
																new Observer()
																{
																	@Override
																	public void update(
																			Observable o,
																			Object arg)
																	{
																	}
																});
												// The history text is rebuilt as JSON with the
												// fields redId, memo and status. Example: id 42 with
												// memo Hi gives
												// {"redId":"42","memo":"Hi","status":"3"}.
												String text = "{\"redId\":\""
														+ redPaketEntity.getId()
														+ "\",\"memo\":\""
														+ redPaketEntity
																.getMemo()
														+ "\",\"status\":\"3\"}";
												// The status is also changed in memory, so the list
												// shows the new state without a reload.
												entity.status = "3";
												MyApplication
														.getInstance(
																ChatActivity.this)
														.getIMClientManager()
														.getMessagesProvider()
														.updataHistory(
																ChatActivity.this,
																entity.getId(),
																text);
												listAdapter.notifyDataSetChanged();
												EnvelopeRecordAct.startAct(
														ChatActivity.this,
														redPaketEntity.getId());
											}
										}

										@Override
										public void failed()
										{
											// A failed grab marks the message with status "1",
											// both in memory and in the stored history.
											String text = "{\"redId\":\""
													+ redPaketEntity.getId()
													+ "\",\"memo\":\""
													+ redPaketEntity.getMemo()
													+ "\",\"status\":\"1\"}";
											entity.status = "1";
											MyApplication
													.getInstance(
															ChatActivity.this)
													.getIMClientManager()
													.getMessagesProvider()
													.updataHistory(
															ChatActivity.this,
															entity.getId(),
															text);
											listAdapter.notifyDataSetChanged();
										}
									});
						}
					}
				});

		popupOptionView = new PopupOptionView(ChatActivity.this);
	}

	/**
	 * Scans the locally stored backgrounds for the entry whose user id is the local user and whose
	 * current user id is this friend, and applies that entry's drawable resource.
	 */
	private void setChatBackground()
	{
		ChatBackgroundLocalEntity entity = ToolUtils
				.getChatBackgroundLocal(ChatActivity.this);
		FElementEntity rosterElementEntity = MyApplication.getInstance(this)
				.getIMClientManager().getLocalUserInfo();
		// With no local user or an empty list, the scan is skipped and the current background
		// stays.
		if (rosterElementEntity != null && entity.getList().size() > 0)
		{
			List<ChatBackgroundLocalBean> list = entity.getList();
			for (int i = 0; i < list.size(); i++)
			{
				ChatBackgroundLocalBean chatBackgroundLocalBean = list.get(i);
				if (chatBackgroundLocalBean.getUserId()
						.equals(rosterElementEntity.getUser_uid())
						&& chatBackgroundLocalBean.getCurrentUserId()
								.equals(friendUIDForInit))
				{
					chat_background_iv.setBackground(
							getResources().getDrawable(chatBackgroundLocalBean.getImg_reId()));
					// Stops at the first match, so when entries are duplicated the earlier one
					// wins.
					break;
				}
			}
		}
	}

	@Override
	protected void initListeners()
	{
		// The status line, the title and the see-more button share one listener, which queries the
		// friend's info and opens the profile.
		OnClickListener lisToSeeFriendInfo = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 点击可打开好友个人资料页面
				new QueryFriendInfo(ChatActivity.this).execute(false, null, friendUIDForInit);
			}
		};
		viewLiveStatus.setOnClickListener(lisToSeeFriendInfo);
		viewNickName.setOnClickListener(lisToSeeFriendInfo);
		btnSeeMore.setOnClickListener(lisToSeeFriendInfo);

		// “发送”按钮点击时
		btnSend.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doSendTextMessage();
			}
		});

		// “返回好友列表”按钮点击时
		btnBackToFriends.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// 发送图片按钮被点击
		btnSendImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Scrolls to the newest message before the picker opens.
				listAdapter.showLastItem();
				menuWindowForSendPic.showChoice();
			}
		});

		btnSendBq.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// isReady is set only after the emoji list loads with at least one type, in
				// initChatFunctionsUI; until then the button shows a short notice instead.
				if (!emojiWrapper.isReady)
				{
					T.showShort(ChatActivity.this, getString(R.string.no_emjio));
				}
				else
				{
					// Hides the keyboard and the more panel first, so only one bottom panel shows
					// at a time, and then hands over to emojiWrapper.auto.
					ToolKits.hideInputMethod(ChatActivity.this);
					moreUIWrapper.hide();
					emojiWrapper.auto();
					// 滚动到最新消息处
					listAdapter.showLastItem();
				}
			}
		});
		leftImg_ly.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// "发语音"按钮点击时
		btnSendVoice.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listAdapter.showLastItem();

				// Created on first use and reused after that; onPause hides it and onDestroy
				// dismisses it.
				if (sendVoiceDialog == null)
					sendVoiceDialog = new SendVoiceDialog(ChatActivity.this,
							friendUIDForInit, "0");

				sendVoiceDialog.show();
			}
		});

		// These listeners use moreUIWrapper and emojiWrapper, which initChatFunctionsUI creates
		// during initViews.
		this.initChatFunctionsLisnter();
	}

	private void initListViewAndAdapter()
	{
		// Gives the adapter a non-null list until initToFriend or onResume replaces it with the
		// provider's list.
		if (chattingDatas == null)
		{
			chattingDatas = new ArrayListObservable<ChatMsgEntity>();
		}

		// Tapping the unread balloon scrolls to the last row; the adapter's onScrollToBottom then
		// resets the count.
		unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this,
				R.id.chatting_list_view_unreadBallonBtn)
		{
			@Override
			protected void fireOnClickBallon()
			{
				if (listAdapter != null)
					listAdapter.showLastItem();
			}
		};

		listAdapter = new ChattingListAdapter(this, listView, friendUIDForInit);

		listAdapter.setDoGetJnChatRes(new ChatListAdapter.DoGetJnChatRes()
		{
			@Override
			public void doGetRedPacket(final boolean isCome,
					final ChatMsgEntity entity, int position)
			{
				// Fetches the packet's current state from the server, using the red id stored on
				// the message.
				RedPacketPresenter.getRedPacketInfo(ChatActivity.this,
						entity.rp_redId,
						new RedPacketPresenter.GetRedPacketInfoRes()
						{
							@Override
							public void result(
									FRedPaketEntity fRedPaketEntity)
							{
								if (fRedPaketEntity == null)
								{
									T.showShort(ChatActivity.this,
											"Type erro");
								}
								else
								{
									// If the popup is null, both the status sync and the display
									// are skipped.
									if (popupRedPacketView != null)
									{
										// When the server status differs from the cached one, or
										// nothing is cached, the in-memory status and the stored
										// history JSON are both updated before the view to show is
										// chosen.
										if (ToolUtils.isNull(entity.status)
												|| !entity.status
														.equals(fRedPaketEntity
																.getStatus()))
										{
											String text = "{\"redId\":\""
													+ fRedPaketEntity.getId()
													+ "\",\"memo\":\""
													+ fRedPaketEntity.getMemo()
													+ "\",\"status\":\""
													+ fRedPaketEntity
															.getStatus()
													+ "\"}";
											entity.status = fRedPaketEntity
													.getStatus();
											listAdapter.notifyDataSetChanged();
											MyApplication
													.getInstance(
															ChatActivity.this)
													.getIMClientManager()
													.getMessagesProvider()
													.updataHistory(
															ChatActivity.this,
															entity.getId(),
															text);
										}
										// The choice uses the fresh status. A received packet with
										// status "0" opens the grab popup, and a received one with
										// "2" opens the popup with its status filled in. Anything
										// else, including every packet this user sent, opens the
										// read-only envelope record.
										if (isCome && fRedPaketEntity
												.getStatus().equals("0"))
										{
											popupRedPacketView
													.setMsgEntity(
															fRedPaketEntity);
											popupRedPacketView
													.onlyGet();
											popupRedPacketView
													.showPop(listView,
															entity);
										}
										else if (isCome && fRedPaketEntity
												.getStatus().equals("2"))
										{
											popupRedPacketView
													.setMsgEntity(
															fRedPaketEntity);
											popupRedPacketView.setStatus(
													fRedPaketEntity,
													ChatActivity.this);
											popupRedPacketView
													.showPop(listView,
															entity);
										}
										else
										{
											EnvelopeRecordAct
													.startActJustWatch(
															ChatActivity.this,
															fRedPaketEntity
																	.getId());
										}
									}
								}
							}
						});
			}

			@Override
			public void doShowOptions(View view,
					final ChatMsgEntity entity)
			{
				// The item listener is rebuilt on every call; each callback acts on the message
				// the popup passes back.
				popupOptionView.setMsgEntity(entity);
				popupOptionView.setItemListener(
						new PopupOptionView.onitemClick()
						{
							@Override
							public void xxch(
									ChatMsgEntity msgEntity)
							{
								// Sends a revoke message for the message's unqid; the callback is
								// empty, so nothing is changed locally when it completes.
								sendCheHuiMsgImpl(
										msgEntity.getUnqid(),
										new Observer()
										{
											@Override
											public void update(
													Observable
															observable,
													Object o)
											{
											}
										});
							}

							@Override
							public void transform(
									final ChatMsgEntity msgEntity)
							{
								// Before converting, show_voice_to_text is set to 0 with empty
								// text and the list is redrawn. The callback then sets it to 2
								// with the text on full success, or to 1 with empty text
								// otherwise. Redraws go through runOnUiThread because the callback
								// may not run on the main thread.
								msgEntity.show_voice_to_text = 0;
								msgEntity.voice_to_text = "";
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										listAdapter
												.notifyDataSetChanged();
									}
								});
								VoiceToTextUtil
										.getInstance(
												ChatActivity.this)
										.getFileChangeVoiceToText(
												msgEntity.getText(),
												new VoiceToTextUtil.DoVoiceToTextResponse()
												{
													@Override
													public void doChangIng(
															int prss)
													{
													}

													@Override
													public void doResult(
															boolean allSuc,
															String str)
													{
														if (allSuc)
														{
															msgEntity.show_voice_to_text = 2;
															msgEntity.voice_to_text = str;
														}
														else
														{
															msgEntity.show_voice_to_text = 1;
															msgEntity.voice_to_text = "";
														}
														runOnUiThread(new Runnable()
														{
															@Override
															public void run()
															{
																listAdapter
																		.notifyDataSetChanged();
															}
														});
													}
												});
							}

							@Override
							public void copy(
									ChatMsgEntity msgEntity)
							{
								// Copies the message text to the system clipboard under the label
								// "text".
								ClipboardManager myClipboard = (ClipboardManager) getSystemService(
										CLIPBOARD_SERVICE);
								ClipData myClip = ClipData
										.newPlainText("text",
												msgEntity.getText());
								myClipboard
										.setPrimaryClip(myClip);
							}

							@Override
							public void toCancle(
									ChatMsgEntity msgEntity)
							{
								// 删除该条消息，并刷新该好友在消息列表中的显示内容
								MyApplication
										.getInstance(
												ChatActivity.this)
										.getIMClientManager()
										.getMessagesProvider()
										.removeMessagesByUnqid(
												ChatActivity.this,
												friendUIDForInit,
												msgEntity.getUnqid(),
												true);
								FElementEntity friendRee = MyApplication
										.getInstance(
												ChatActivity.this)
										.getIMClientManager()
										.getRosterProvider()
										.getFriendInfoByUid(
												friendUIDForInit);
								if (friendRee != null)
									MyApplication
											.getInstance(
													ChatActivity.this)
											.getIMClientManager()
											.getAlarmsProvider()
											.addChatMessageAlarm(
													ChatActivity.this,
													friendRee,
													getString(
															R.string.alarmsactivity_delete_message),
													0);
							}
						});

				// By default copy, revoke and voice-to-text are off and delete is on; each test
				// below switches one of them.
				boolean showCH = false;
				boolean showCP = false;
				boolean showYYZH = false;
				boolean showCancle = true;

				// Revoke needs message_revoke == 1, an outgoing message of one of the listed
				// types, and an age inside the window. Example: with message_revoke_time 2 the
				// limit is 2 * 60 * 1000 = 120 000 ms, so a text sent 90 s ago can be revoked and
				// one sent 3 minutes ago cannot.
				if (message_revoke == 1 && (
						entity.getMsgType() == ChatMsgEntity.MsgType.toText || entity
								.getMsgType() == ChatMsgEntity.MsgType.toImage || entity
								.getMsgType() == ChatMsgEntity.MsgType.toVoice || entity
								.getMsgType() == ChatMsgEntity.MsgType.toIdCard || entity
								.getMsgType() == ChatMsgEntity.MsgType.toSmVideo || entity
								.getMsgType() == ChatMsgEntity.MsgType.toLocation || entity
								.getMsgType() == ChatMsgEntity.MsgType.toFile || entity
								.getMsgType() == ChatMsgEntity.MsgType.toBiaoQing || entity
								.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt))
				{
					if (System.currentTimeMillis() - entity
							.getDate() < message_revoke_time * 60 * 1000)
					{
						showCH = true;
					}
				}
				// Voice-to-text is offered for voice messages in both directions.
				if (entity.getMsgType() == ChatMsgEntity.MsgType.toVoice
						|| entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice)
				{
					showYYZH = true;
				}
				// Copy is offered for plain and large text in both directions.
				if (entity.getMsgType() == ChatMsgEntity.MsgType.toText
						|| entity.getMsgType() == ChatMsgEntity.MsgType.comeText
						|| entity.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt
						|| entity.getMsgType() == ChatMsgEntity.MsgType.comeLargeTxt)
				{
					showCP = true;
				}
				// System text, grab-red-packet and chehuimsg entries cannot be deleted from the
				// popup.
				if (entity.getMsgType() == ChatMsgEntity.MsgType.systemText
						|| entity.getMsgType() == ChatMsgEntity.MsgType.grabRedPacket
						|| entity.getMsgType() == ChatMsgEntity.MsgType.chehuimsg)
				{
					showCancle = false;
				}
				popupOptionView.showPop(view, ChatActivity.this,
						showCP, showCH, showYYZH, showCancle);
			}

			@Override
			public void doGetIdCard(boolean icCome,
					ChatMsgEntity entity)
			{
				// Builds a minimal friend entity from the card's name, user id and image, then
				// opens the profile. Any exception is swallowed, so a bad card does nothing.
				try
				{
					FElementEntity e = new FElementEntity();
					e.setNickname(entity.getIdcard_name());
					e.setUser_uid(entity.getIdcard_userId());
					e.setUserAvatarFileName(entity.getIdcard_img());
					startActivity(IntentFactory.createFriendInfoIntent(
							ChatActivity.this, e));
				}
				catch (Exception e1)
				{
				}
			}

			@Override
			public void doShowLocation(boolean icCome,
					ChatMsgEntity entity)
			{
				// Opens the map on the coordinates and description stored in the message.
				ShowLocationAct.startChooseMap(ChatActivity.this,
						entity.location_lat, entity.location_lng,
						entity.location_desp);
			}
		});

		// The adapter is attached only after its callbacks are set.
		listView.setAdapter(listAdapter);
	}

	/**
	 * 初始化“聊天辅助功能”面板布局包装类.
	 */
	private void initChatFunctionsUI()
	{
		// 初始化聊天功能面板布局处理器
		this.moreUIWrapper = new MoreUIWrapper(this,
				this.layoutbottomContent)
		{
			@Override
			protected void fireChatFunctionsAction(int actionId)
			{
				// Action ids 1 to 10 lead to photo pick, camera, voice call, video call, gifts,
				// short video, location, red packet, the "TRANSFER" receipt and the business card.
				// Each case hides the panel except 9, which leaves it open while the receipt
				// screen starts; any other id is ignored.
				switch (actionId)
				{
					case 1:
						menuWindowForSendPic.doChoosePhoto();
						hide();
						break;
					case 2:
						menuWindowForSendPic.doTakePhoto();
						hide();
						break;
					case 3:
						ChatActivity.this.doRealtimeVoicChat();
						hide();
						break;
					case 4:
						ChatActivity.this.doRealtimeVideoChat();
						hide();
						break;
					case 5:
						ChatActivity.this.doShowGiftsToolsPopupWindow();
						hide();
						break;
					case 6:
						SmVideoRecorderAct.startSmVideoRecorder(
								ChatActivity.this);
						hide();
						break;
					// Opens the location picker with mode 0 and usedFor "0", the same usedFor that
					// the image and voice helpers get in this chat.
					case 7:
						ChooseMapAct.startChooseMap(ChatActivity.this,
								0, ChatActivity.this.friendUIDForInit, "0");
						hide();
						break;
					case 8:
						RedPacketAct.startForSingle(ChatActivity.this);
						hide();
						break;
					case 9:
						// Passes the friend's avatar URL, the current title text as nickname, and
						// the friend uid as both code and fid, under the "RECEIPT_INFORMATION"
						// extra.
						MemoEntity entity = new MemoEntity();
						entity.setType("TRANSFER");
						entity.setLogoUrl(
								AvatarHelper.getUserAvatarDownloadURL(
										ChatActivity.this,
										ChatActivity.this.friendUIDForInit));
						entity.setNickname(ChatActivity.this.viewNickName.getText()
								.toString());
						entity.setCode(ChatActivity.this.friendUIDForInit);
						entity.setFid(ChatActivity.this.friendUIDForInit);
						Intent intent = new Intent(ChatActivity.this,
								ReceiptAct.class);
						intent.putExtra("RECEIPT_INFORMATION",
								entity);
						ChatActivity.this.startActivity(intent);
						break;
					case 10:
						CardGetFriendAct.startForCard(
								ChatActivity.this);
						hide();
						break;
					default:
						break;
				}
			}
		};

		this.emojiWrapper = (EmojiWrapper) findViewById(R.id.emojiwrapper);
		EmojiProvider.getInstance().getEmojiList(this,
				new EmojiProvider.GetEnojiSuccess()
				{
					@Override
					public void getSuccess()
					{
						// The wrapper is bound and marked ready only when at least one emoji type
						// loaded; otherwise the emoji button keeps showing the not-ready notice.
						if (EmojiProvider.getInstance().typeBeans.size() > 0)
						{
							emojiWrapper.isReady = true;
							emojiWrapper.bindData(ChatActivity.this,
									EmojiProvider
											.getInstance().typeBeans,
									new EmojiWrapper.SendEmoji()
									{
										@Override
										public void sendEmoji(
												String bqaddress)
										{
											// Picking an emoji sends it at once as a BQ message by
											// its address, with an empty callback.
											sendBQMsgImpl(bqaddress,
													new Observer()
													{
														@Override
														public void update(
																Observable o,
																Object arg)
														{
														}
													});
										}
									});
						}
					}
				});
	}

	/**
	 * 初始化“聊天辅助功能”面板布局包装类的事件监听器.
	 */
	private void initChatFunctionsLisnter()
	{
		btnOpenPlusFunctions.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides the keyboard and the emoji panel around the more panel's auto call, so the
				// two panels never show together.
				ToolKits.hideInputMethod(ChatActivity.this);
				moreUIWrapper.auto();
				emojiWrapper.hide();
				// 滚动到最新消息处
				listAdapter.showLastItem();
			}
		});

		txtMsg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listAdapter.showLastItem();
				moreUIWrapper.hide();
				emojiWrapper.hide();
			}
		});

		// When the box gains focus, both panels close so they don't sit under the keyboard.
		txtMsg.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					moreUIWrapper.hide();
					emojiWrapper.hide();
				}
			}
		});

		// Each hook reruns the switch, so the button state follows the box content after every
		// edit.
		txtMsg.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				autoSwitchSendAndPlusBtn();
			}

			private void autoSwitchSendAndPlusBtn()
			{
				// The trimmed text decides: any non-blank text shows Send and hides the plus
				// button, while empty or whitespace-only text does the reverse. trim never returns
				// null, so only the length check matters.
				String txt = txtMsg.getText().toString().trim();
				if (txt != null && txt.length() > 0)
				{
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				}
				else
				{
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});

		// Any touch on the list hides the keyboard and both panels; returning false lets the list
		// still scroll and handle clicks.
		listView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						ToolKits.hideInputMethod(ChatActivity.this);
						moreUIWrapper.hide();
						emojiWrapper.hide();
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 好友在线时，其上线状态变化信息的观察者.
	 */
	private Observer createFriendsLiveStatusChangeObs()
	{
		// Only the status line is updated; the nickname is used just for the log text.
		return new ObserverProvider.FriendLiveStatusChangeObs()
		{
			@Override
			protected void fireOnline(String nickName, String friendUid)
			{
				// 刷新在线状态显示
				refreshLiveStatusUI(true);
				Log.i(ChatActivity.TAG, MessageFormat.format(
						$$(R.string.chat_friend_on_line), nickName));
			}

			@Override
			protected void fireOffline(String nickName, String friendUid)
			{
				// 刷新在线状态显示
				refreshLiveStatusUI(false);
				Log.d(ChatActivity.TAG, MessageFormat.format(
						$$(R.string.chat_friend_off_line),
						nickName));
			}
		};
	}

	/**
	 * Any upload or download status change redraws the whole list.
	 */
	private Observer createFileStatusChangedObserver()
	{
		return new Observer()
		{
			@Override
			public void update(Observable observable, Object data)
			{
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * 实时语音（好友在线时才可发起）.
	 */
	private void doRealtimeVoiceChat()
	{
		FElementEntity friendRee = MyApplication.getInstance(ChatActivity.this).getIMClientManager().getRosterProvider().getFriendInfoByUid(friendUIDForInit);

		if (realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking())
		{
			new AlertDialog.Builder(this)
					.setTitle($$(R.string.general_faild))
					.setMessage($$(
							R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					.setPositiveButton(
							$$(R.string.general_got_it),
							null)
					.show();
		}
		else
		{
			if (friendRee != null && friendRee.isOnline())
			{
				new VoiceCallOutDialog(this, ChatActivity.this.friendUIDForInit)
				{
					@Override
					protected void fireWhenFriendAccept()
					{
						ChatActivity.this.realTimeVoiceWrapper.start(true,
								ChatActivity.this.friendUIDForInit, -1);
					}

					@Override
					protected void fireEndExtra()
					{
					}
				}.show();
			}
			else
			{
				WidgetUtils.showToast(this, MessageFormat.format(
						$$(R.string.general_lover_offline),
						String.valueOf(viewNickName.getText())), WidgetUtils.ToastType.WARN);
			}
		}
	}

	/**
	 * 视频通话
	 */
	private void doRealtimeVideoChat()
	{
		// A video call is refused with a dialog while the real-time voice wrapper reports a call
		// in progress; otherwise it is started with the friend uid as a string.
		if (realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking())
		{
			new AlertDialog.Builder(this)
					.setTitle($$(R.string.general_faild))
					.setMessage($$(
							R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					.setPositiveButton(
							$$(R.string.general_got_it),
							null)
					.show();
		}
		else
		{
			HxHepler.getInstance()
					.startForCallVideo(this, ("" + friendUIDForInit));
		}
	}

	/**
	 * 语音通话
	 */
	private void doRealtimeVoicChat()
	{
		// Same guard as the video call, but it starts a voice call.
		if (realTimeVoiceWrapper != null && realTimeVoiceWrapper.isTalking())
		{
			new AlertDialog.Builder(this)
					.setTitle($$(R.string.general_faild))
					.setMessage($$(
							R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
					.setPositiveButton(
							$$(R.string.general_got_it),
							null)
					.show();
		}
		else
		{
			HxHepler.getInstance()
					.startForCallVoice(this, ("" + friendUIDForInit));
		}
	}

	/**
	 * 发送“普通的纯文本信息”.
	 */
	private void doSendTextMessage()
	{
		// 真正发送消息并以气泡形式显示到聊天窗口上去
		sendPlainTextMessageImpl(new Observer()
		{
			// For messages over 250 characters this observer is not used; the large-text branch in
			// ChattingListAdapter clears the box in its own callback.
			@Override
			public void update(Observable observable, Object data)
			{
				// 清空原先输入框里可能已存在的内容
				txtMsg.setText("");
			}
		});
	}

	public void doShowGiftsToolsPopupWindow()
	{
		// Created, resumed and loaded only once; later calls just show it at the bottom of the
		// window, centered horizontally.
		if (giftsToolsPopupWindow == null)
		{
			giftsToolsPopupWindow = new GiftsToolsPopupWindow(false,
					ChatActivity.this,
					friendUIDForInit);
			giftsToolsPopupWindow.forParentResume();
			// 首次显示时加载礼物列表
			giftsToolsPopupWindow.loadGiftsData();
		}

		giftsToolsPopupWindow.showAtLocation(btnOpenPlusFunctions,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 发送输入框中的“普通的纯文本信息”.
	 * 
	 * @param sucessObs
	 *            消息成功发出后的回调
	 */
	protected void sendPlainTextMessageImpl(Observer sucessObs)
	{
		// Sends the box content as it is; neither overload checks for empty text.
		sendPlainTextMessageImpl(txtMsg.getText().toString(), sucessObs);
	}

	/**
	 * 发送“普通的纯文本信息”的具体实现方法（超过250字按长文本发送）.
	 * 
	 * @param message
	 *            要发送的消息内容
	 * @param sucessObs
	 *            消息成功发出后的回调
	 */
	public void sendPlainTextMessageImpl(final String message,
			final Observer sucessObs)
	{
		// Example: a 300-character message takes the large-text branch, while 250 characters or
		// fewer go out as plain text with sucessObs.
		if (message.length() > 250)
		{
			String friendUid = friendUIDForInit;
			// Each message gets a fresh fingerprint. unqid is read from the JSON that
			// bulidUnIDText builds, and it stays empty if parsing fails.
			String fingerPring = Protocal.genFingerPrint();
			String unqid = "";
			String unmessage = ChatMsgEntity.bulidUnIDText(friendUid, "");
			try
			{
				unqid = JSONObject.parseObject(unmessage).getString("unqid");
			}
			catch (Exception e)
			{
			}
			// sucessObs is not passed on in this branch.
			ChatDataHelper.addMsgItemToChat_TO_LARGETXT(ChatActivity.this,
					friendUid, unqid, message, fingerPring);
		}
		else
		{
			// 真正发送消息的动作实现
			MessageHelper.sendPlainTextMessageAsync(ChatActivity.this,
					friendUIDForInit, message,
					sucessObs);
		}
	}

	public void sendBQMsgImpl(String bqaddress, final Observer sucessObs)
	{
		MessageHelper.sendBQMessageAsync(ChatActivity.this, friendUIDForInit,
				bqaddress, sucessObs);
	}

	public void sendCheHuiMsgImpl(String unqid, final Observer sucessObs)
	{
		MessageHelper.sendCheHuiMessageAsync(ChatActivity.this, friendUIDForInit,
				unqid, sucessObs);
	}

	/**
	 * 初始化“和谁聊”
	 */
	private void initToFriend()
	{
		FElementEntity friendRee = MyApplication.getInstance(ChatActivity.this)
				.getIMClientManager().getRosterProvider()
				.getFriendInfoByUid(friendUIDForInit);
		// A friend missing from the roster gets a dialog whose button finishes the screen. Nothing
		// else in this method runs, so no data observer, refresh listener or settings click is
		// set.
		if (friendRee == null)
		{
			new AlertDialog.Builder(ChatActivity.this)
					.setTitle($$(R.string.general_prompt))
					.setMessage(MessageFormat.format(
							$$(R.string.chat_has_been_not_lover_hint),
							friendUIDForInit))
					.setPositiveButton(
							$$(R.string.general_got_it),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// 不是朋友关系了就finish本界面了
									finish();
								}
							})
					.show();
		}
		else
		{
			// Shows the alias if one exists, otherwise the roster nickname, then sets the online
			// icon from the roster state.
			viewNickName.setText(FidAliasProvider.getInstance().getMemoSingleMemo(this, friendRee.getUser_uid(), friendRee.getNickname()));
			// 在线离线状态图标更新
			refreshLiveStatusUI(friendRee.isOnline());

			// 注册数据变化的观察者
			chattingDatasObserver = new Observer()
			{
				@Override
				public void update(Observable observable, Object data)
				{
					// The list is always redrawn first. The rest runs only when the change carries
					// an UpdateDataToObserver.
					listAdapter.notifyDataSetChanged();
					Log.e(TAG,
							"【！A】hello_tom_刷新列表listview了！！！！！！！！！！");
					// 有新消息加入时：自己发的消息直接滚动到底部，对方发来的消息在底部不可见时未读数加1
					if (data != null)
					{
						ArrayListObservable.UpdateDataToObserver<ChatMsgEntity> udto = ((ArrayListObservable.UpdateDataToObserver<ChatMsgEntity>) data);
						// Outgoing messages scroll to the bottom. For other changes, if the last
						// row is hidden, only an add raises the unread balloon by one; if the last
						// row is visible, the list follows to the bottom.
						if (udto.getExtraData() != null
								&& udto.getExtraData().isOutgoing())
						{
							if (listAdapter != null)
								listAdapter.showLastItem();
						}
						else
						{
							// 检测是否最底部已经可见，没有可见则显示“未读消息数气泡”
							if (!listAdapter.isLastItemVisible())
							{
								if (udto != null
										&& udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add
										&& unreadMessageBallonWrapper != null)
									unreadMessageBallonWrapper.addUnreadCount(1);
							}
							else
							{
								if (listAdapter != null)
									listAdapter.showLastItem();
							}
						}
					}
				}
			};

			// 设置或更新聊天内容的数据来源
			chattingDatas = MyApplication.getInstance(ChatActivity.this)
					.getIMClientManager().getMessagesProvider()
					.getMessagesOnLast(this, friendRee.getUser_uid());
			// 注册观察者
			chattingDatas.addObserver(chattingDatasObserver);
			// 更新列表控件数据
			listAdapter.setListData(chattingDatas.getDataList());
			// Pull-to-refresh loads messages older than the first row. After 500 ms it asks the
			// provider for entries before that row's id, inserts them at index 0 and ends the
			// refresh; with an empty list nothing is loaded, but the refresh still ends.
			listView.setOnRefreshingListener(
					new PullToRefreshListView.OnRefreshingListener()
					{
						@Override
						public void onRefreshing()
						{
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									int size = listAdapter
											.getChattingDatas()
											.getDataList().size();
									if (size > 0)
									{
										long id = listAdapter
												.getChattingDatas()
												.getDataList()
												.get(0).getId();
										ArrayListObservable<ChatMsgEntity> ob = getTopData(
												friendRee.getUser_uid(), id);
										listAdapter.getChattingDatas()
												.getDataList()
												.addAll(0,
														ob.getDataList());
										listAdapter
												.notifyDataSetChanged();
									}
									listView.onRefreshComplete();
								}
							}, 500);
						}

						@Override
						public void onLoadMore()
						{

						}
					});
			listView.setOnScrollListener(null);
			// 自动滚动到最新消息显示处
			listAdapter.showLastItem();

			// Opens chat settings with the friend uid, the friend entity and message_burn.
			// message_burn is read at click time, so it reflects the latest settings reply.
			right_img.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (friendRee.getUser_uid() != null)
					{
						ChatSettingAct.startByFidAndRe(
								friendRee.getUser_uid(), friendRee,
								message_burn, ChatActivity.this);
					}
				}
			});
		}
	}

	/**
	 * 退出和谁聊之前的一些清理善后工作.
	 * 
	 * @param tempchatUIDForInit
	 *            聊天对象的uid
	 */
	private void deInitToFriend(String tempchatUIDForInit)
	{
		// Fetches the provider's list for the uid again and removes chattingDatasObserver from it.
		// The observer is detached only if the provider returns the same list object it was added
		// to; any exception is ignored.
		if (tempchatUIDForInit != null)
		{
			// 先移除之前的观察者
			try
			{
				this.chattingDatas = MyApplication.getInstance(ChatActivity.this)
						.getIMClientManager().getMessagesProvider()
						.getMessagesOnLast(this, tempchatUIDForInit);
				if (this.chattingDatas != null && this.chattingDatasObserver != null)
					this.chattingDatas.removeObserver(this.chattingDatasObserver);
			}
			catch (Exception e)
			{
			}
		}
	}

	public ArrayListObservable<ChatMsgEntity> getTopData(String u_id, long id)
	{
		// Returns the provider's messages for u_id from before the given id; only pull-to-refresh
		// calls this.
		ArrayListObservable<ChatMsgEntity> listdata = MyApplication
				.getInstance(ChatActivity.this).getIMClientManager()
				.getMessagesProvider().getMessagesByTimeBefore(this, u_id, id);
		return listdata;
	}

	/**
	 * 直接基于当前状态刷新朋友的在线状态显示.
	 */
	private void refreshLiveStatusUIAuto()
	{
		// 通过会话界面上的朋友id重新获得朋友信息对象
		FElementEntity friendRee = MyApplication.getInstance(ChatActivity.this)
				.getIMClientManager().getRosterProvider()
				.getFriendInfoByUid(friendUIDForInit);

		// A friend no longer in the roster is shown as offline.
		if (friendRee != null)
		{
			refreshLiveStatusUI(friendRee.isOnline());
		}
		else
		{
			refreshLiveStatusUI(false);
		}
	}

	/**
	 * 刷新朋友的在线状态显示.
	 */
	private void refreshLiveStatusUI(boolean onLine)
	{
		// Both cases set the status text and its left icon together, so they never disagree.
		if (onLine)
		{
			viewLiveStatus.setText(R.string.chat_activity_livestatus_onlie_desc);
			com.raltatec.intalk.utils.ToolKits.setDrawLeft(this,
					R.drawable.sns_friend_list_form_item_status_online_ico2,
					viewLiveStatus);
		}
		else
		{
			viewLiveStatus
					.setText(R.string.chat_activity_livestatus_offline_desc);
			com.raltatec.intalk.utils.ToolKits.setDrawLeft(this,
					R.drawable.sns_friend_list_form_item_status_offline_ico2,
					viewLiveStatus);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Dispatches on fixed request codes. Where a branch needs a specific result code it checks
		// for it, and other results are ignored.
		if (requestCode == 991
				|| requestCode == 996
		)
		{
			// Both image picker codes go back to the wrapper that started them.
			menuWindowForSendPic.onParantActivityResult(requestCode,
					resultCode, data);
		}
		else if (requestCode == 998)
		{
			if (giftsToolsPopupWindow != null)
			{
				giftsToolsPopupWindow.forParentAvtivityResult();
			}
		}
		else if (requestCode == 999)
		{
			// do nothing
		}
		else if (requestCode == 20001)
		{
			if (resultCode == 20002)
			{
				// The "res" extra is sent to the friend as a red packet message, with an empty
				// callback.
				final POST_SEND_REDPACKET_RES res = (POST_SEND_REDPACKET_RES) data
						.getSerializableExtra("res");
				MessageHelper.sendRedPacketMessageAsync(ChatActivity.this,
						friendUIDForInit, res.m, new Observer()
						{
							@Override
							public void update(Observable o, Object arg)
							{

							}
						});
			}
		}
		else if (requestCode == 30001)
		{
			if (resultCode == 30002)
			{
				if (cardView == null)
				{
					cardView = new PopupCardView(ChatActivity.this);
				}
				final FElementEntity cardBean = (FElementEntity) data
						.getSerializableExtra("RESPONSE_SEND_CARD_DATA");
				FElementEntity friendRee = MyApplication
						.getInstance(ChatActivity.this).getIMClientManager()
						.getRosterProvider()
						.getFriendInfoByUid(friendUIDForInit);
				// The popup is shown before its data is set. Its positive button sends the entity
				// it passes back as a card built by bulidIdCard_M, then sends any non-empty note
				// as a separate plain text.
				cardView.showPop(layoutChattingRoot);
				cardView.setFriendData(friendRee);
				cardView.setCardData(cardBean);
				cardView.setmBtnListener(
						new PopupCardView.btnListener()
						{
							@Override
							public void positive(
									FElementEntity friendRee,
									String message)
							{

								String msg = ChatMsgEntity
										.bulidIdCard_M(friendRee);
								if (!ToolUtils.isNull(msg))
								{
									MessageHelper.sendIdCardetMessageAsync(
											ChatActivity.this,
											friendUIDForInit, msg,
											new Observer()
											{
												@Override
												public void update(
														Observable o,
														Object arg)
												{
												}
											});
								}

								if (!ToolUtils
										.isNull(message))
								{
									sendPlainTextMessageImpl(
											message, null);
								}
							}

							@Override
							public void passive()
							{
							}
						});
			}
		}
		else if (requestCode == REQUEST_CODE_FOR_VIEW_FRIEND_INFO)
		{
			// Result code 900 from the friend info screen closes this chat as well; it goes
			// through finish, so an active call still asks first.
			if (resultCode == 900)
			{
				finish();
			}
		}
		else if (requestCode == 50001)
		{
			if (resultCode == 50002)
			{
				// 获取返回的结果
				FLocationEntity l = (FLocationEntity) data
						.getSerializableExtra("LOCATION_KEY");
				if (l != null)
				{
				}
			}
		}
		else if (requestCode == 7000)
		{
			// Builds an outgoing short-video entity with its local uri and screenshot name, gives
			// it a unqid from bulidUnIDText (empty if parsing fails) and adds it to the chat.
			if (resultCode == 7001)
			{
				String videoUri = data
						.getStringExtra("video_uri");
				String videoScreenshot = data
						.getStringExtra("video_screenshot_name");
				String friendUid = friendUIDForInit;
				String usedFor = "0";
				String fingerPring = Protocal.genFingerPrint();
				if ("0".equals(usedFor))
				{
					ChatMsgEntity emt = ChatMsgEntity
							.createChatMsgEntity_TO_SMVIDEO(
									ChatMsgEntity
											.bulidIdSVideo_M(videoUri,
													videoScreenshot),
									fingerPring);
					emt.smvideo_filePath = videoUri;
					emt.smvideo_thrumd = videoScreenshot;
					String unmessage = ChatMsgEntity
							.bulidUnIDText(friendUid,
									emt.getText());
					String unqid = "";
					try
					{
						unqid = JSONObject
								.parseObject(unmessage)
								.getString("unqid");
					}
					catch (Exception e)
					{
					}
					emt.setUnqid(unqid);
					// smvideo_uri is what the adapter's toSmVideo branch later passes to
					// SendFileProcessor.
					emt.smvideo_uri = videoUri;
					ChatDataHelper.addMsgItemToChat(
							ChatActivity.this, friendUid, emt);
				}
				else if ("1".equals(usedFor))
				{

				}
				else if ("2".equals(usedFor))
				{

				}
			}
		}
	}

	/**
	 * 聊天列表的适配器.
	 * <p>
	 * 提供聊天数据、双方头像，并负责重新发送图片、语音等消息.
	 */
	private class ChattingListAdapter extends ChatListAdapter
	{
		public ChattingListAdapter(Activity context,
				ListView theListViewBtContact, String tempChatUIDForInit)
		{
			super(context, theListViewBtContact, tempChatUIDForInit, true, "");
		}

		@Override
		protected ArrayListObservable<ChatMsgEntity> getChattingDatas()
		{
			// Returns the activity's current field, so after chattingDatas is reassigned the
			// adapter sees the new list.
			return ChatActivity.this.chattingDatas;
		}

		@Override
		protected Bitmap getLocalAvatarBitmap()
		{
			return ChatActivity.this.avatarGetWrapper.getLocalAvatarBitmap();
		}

		@Override
		protected Bitmap getFriendAvatarBitmap()
		{
			return ChatActivity.this.avatarGetWrapper.getFriendAvatarBitmap();
		}

		/**
		 * Resend entry for outgoing media and large text. Images, voice and location go through
		 * the matching MessageHelper call with no callback; short video needs the full entity m
		 * and goes through SendFileProcessor; large text clears the input box when it is done. Any
		 * other type is ignored.
		 */
		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType,
				String unqid, String imageOrVoiceFileName,
				String fingerPring, ChatMsgEntity m)
		{
			// ********@see sendImageMessageAsync2()
			if (msgType == ChatMsgEntity.MsgType.toImage)
			{
				MessageHelper.sendImageMessageAsync2(context,
						ChatActivity.this.friendUIDForInit, unqid, imageOrVoiceFileName,
						fingerPring, null);
			}
			// ********@see sendVoiceMessageAsync2()
			else if (msgType == ChatMsgEntity.MsgType.toVoice)
			{
				MessageHelper.sendVoiceMessageAsync2(context,
						ChatActivity.this.friendUIDForInit, unqid, imageOrVoiceFileName,
						fingerPring,
						null);
			}
			else if (msgType == ChatMsgEntity.MsgType.toLocation)
			{
				MessageHelper.sendLocationMessageAsync2(context,
						ChatActivity.this.friendUIDForInit, unqid, imageOrVoiceFileName,
						fingerPring, null);
			}
			else if (msgType == ChatMsgEntity.MsgType.toSmVideo)
			{
				// With no entity there is nothing to hand to SendFileProcessor, so the resend is
				// skipped.
				if (m != null)
				{
					SendFileProcessor processor = new SendFileProcessor(
							ChatActivity.this, "0", ChatActivity.this.friendUIDForInit,
							m.smvideo_uri);
					processor.doSendSMVideo(m, fingerPring);
				}
			}
			else if (msgType == ChatMsgEntity.MsgType.toLargeTxt)
			{
				MessageHelper.sendLargeTextMessageAsync(context,
						ChatActivity.this.friendUIDForInit, unqid, imageOrVoiceFileName,
						fingerPring,
						new Observer()
						{
							@Override
							public void update(Observable o, Object arg)
							{
								// 发送成功后清空输入框
								try
								{
									ChatActivity.this.txtMsg.setText("");
								}
								catch (Exception e)
								{
								}
							}
						});
			}
		}

		@Override
		protected void onScrollToBottom()
		{
			// 滚动到底部了，未读消息气泡就没必要存在了
			if (ChatActivity.this.unreadMessageBallonWrapper != null)
				ChatActivity.this.unreadMessageBallonWrapper.resetUnreadCount();
		}
	}

	/**
	 * 本界面不从服务端加载数据.
	 */
	@Override
	protected DataFromServer queryData(String... param)
	{
		// No server query is made; the messages come from the local provider instead.
		return null;
	}

	/**
	 * 本界面不从服务端加载数据，无需刷新.
	 * 
	 * @param dataFromServer
	 */
	@Override
	protected void refreshToView(Object dataFromServer)
	{
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown for this screen.
		return false;
	}

}
