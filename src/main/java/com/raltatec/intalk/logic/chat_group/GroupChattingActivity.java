/*
 * Runs the chat screen for one group, taken from the launching intent, and for the world chat when
 * GroupEntity.isWorldChat accepts that id. initViews builds the list, adapter, bottom panels and
 * popups, and initToGroup attaches an observer to the group's message list from the messages
 * provider. The send controls check the speech checker, the static isBanned flag or both, then
 * hand content to GMessageHelper or GChatDataHelper. Each onResume fetches server settings, the
 * group's burn-after-reading state and the ban state, registers this group as the front chat and
 * reloads the latest messages; onPause undoes the registrations and the wake lock. Results from
 * the picker, camera, video, red packet, card and member screens arrive in onActivityResult and
 * become outgoing messages or @ mentions.
 */
package com.raltatec.intalk.logic.chat_group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.entity.ChatBackgroundLocalEntity;
import com.common.entity.FElementEntity;
import com.common.entity.FRedPaketEntity;
import com.common.net.req.GET_ISOPEN_YHJFTOGROUP_REQ;
import com.common.net.req.POST_CHECK_JY_REQ;
import com.common.net.res.POST_REDPACKET_GRAB_RES;
import com.common.net.res.POST_SEND_REDPACKET_RES;
import com.common.util.GlideUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.util.WindowSoftModeAdjustResizeExecutor;
import com.common.view.popup.PopupCardView;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.ToolKits;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.ChatListAdapter;
import com.raltatec.intalk.logic.chat_friend.card.CardGetFriendAct;
import com.raltatec.intalk.logic.chat_friend.impl.UnreadMessageBallonWrapper;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendfile.SendFileProcessor;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageWrapper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceDialog;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapperJustLocal;
import com.raltatec.intalk.logic.chat_group.aite.ImpeccableAtTextWatcher;
import com.raltatec.intalk.logic.chat_group.impl.GroupChattingMoreUIWrapper;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.chat_group.impl.ProhibitSpeechCheckerProvider;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.logic.emoji.EmojiProvider;
import com.raltatec.intalk.logic.emoji.EmojiWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.map.ChooseMapAct;
import com.raltatec.intalk.map.ShowLocationAct;
import com.raltatec.intalk.network.http.async.QueryGroupInfo;
import com.raltatec.intalk.smallvd.v2.SmVideoRecorderAct;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.PreferencesToolkits;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.raltatec.jchat.view.popup.PopupOptionView;
import com.raltatec.jchat.view.popup.PopupRedPacketView;
import com.raltatec.jchat.view.pullToRefreshListView.PullToRefreshListView;
import com.telbelix.chat.redpacket.RedPacketAct;
import com.telbelix.chat.redpacket.presenter.RedPacketPresenter;
import com.telbelix.myself.chat_background.chat_background_local.adapter.bean.ChatBackgroundLocalBean;
import com.telbelix.myself.enveloperecord.EnvelopeRecordAct;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.syvalio.j.VoiceToTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群聊（含世界公聊）聊天界面。
 */
public class GroupChattingActivity extends DataLoadableActivity {

	private static final String TAG = GroupChattingActivity.class.getSimpleName();

	/**
	 * Request code for the group info screen; in onActivityResult a result of 901 or 902 under
	 * this code closes the chat.
	 */
	public static final int REQUEST_CODE_FOR_VIEW_GROUP_INFO = 1;

	/**
	 * Set once in initDataFromIntent and never changed; it keys every provider lookup, send, ban
	 * check, background match and @ cleanup in this class.
	 */
	private String gidFromIntent = null;
	/**
	 * Title text. For ordinary groups onResume replaces it with the stored group name when the
	 * group record is found.
	 */
	private String gnameFromIntent = null;

	/**
	 * Loaded in onResume for ordinary groups only, so it stays null in the world chat and before
	 * the first resume. While it is null, localUserIsGroupOwner returns false and the @ member
	 * picker does not open.
	 */
	private  GroupEntity ge;

	/**
	 * Created in initViews; initListViewAndAdapter and initToGroup both need it, so it must be
	 * looked up before they run.
	 */
	private PullToRefreshListView listView;
	private Button btnSend;
	private Button btnSendImage;
	private ImageView btnSendVoice;
	private EditText txtMsg;

	private ImageView btnOpenPlusFunctions;
	private PopupCardView cardView;
	private PowerManager powerManager = null;
	/**
	 * Created in initViews with FULL_WAKE_LOCK. onResume acquires it and onPause releases it, so
	 * it is held only while this screen is in front.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private ImageView btnSendBq = null;
	private Button btnBack = null;
	private View leftImg_ly=null;

	/** 禁言提示显示 */
	private TextView viewProhibit;
	/** 界面顶部公聊页面提示 */
	private ViewGroup layoutUserHint = null;
	/** 静音模式的layout */
	private ViewGroup layoutSilence = null;
	/** 静音模式的按钮 */
	private CheckBox btnSilence = null;
	/** 群聊页面查看群信息的layout */
	private ViewGroup layoutViewGroupInfo = null;
	/** 群聊页面查看群信息的按钮 */
	private Button btnViewGroupInfo = null;
	/** 未读消息提示 */
	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;
	/** 控制键盘隐藏Activity根view */
	private LinearLayout layoutChattingRoot = null;

	/** 发送图片用选择窗口 */
	private SendImageWrapper menuWindowForSendPic = null;

	/**
	 * Built on the first voice button press and reused afterwards. onPause hides it and onDestroy
	 * dismisses it; both check for null because it may never have been built.
	 */
	private SendVoiceDialog sendVoiceDialog = null;

	private EmojiWrapper emojiWrapper = null;

	private FrameLayout layoutbottomContent = null;

	/**
	 * Plus-functions panel. The click handlers keep it and emojiWrapper from showing together by
	 * hiding one when they open the other.
	 */
	private GroupChattingMoreUIWrapper bbsMoreUIWrapper = null;

	/**
	 * Adapter for the message list. Click, long-press and red packet callbacks are attached in
	 * initListViewAndAdapter, and most later code calls it without a null check.
	 */
	private ChattingListAdapter listAdapter;
	/**
	 * Observable message list from the messages provider. The adapter reads it through
	 * getChattingDatas, so replacing this field changes what the adapter shows.
	 */
	private ArrayListObservable<ChatMsgEntity> chattingDatas = null;
	/**
	 * Added to the list in initToGroup and removed in deInitToGroup during onDestroy.
	 */
	private Observer chattingDatasObserver = null;

	/**
	 * Created in initChatFunctionsLisnter. It marks @ mentions in txtMsg, and its getCallUsers
	 * result goes out with each plain text message.
	 */
	private ImpeccableAtTextWatcher atTextWatcher;

	// 红包
	private PopupRedPacketView popupRedPacketView;
	// 复制撤回转寄文字
	private PopupOptionView popupOptionView;

	private TextView viewTitle;
	private ImageView right_img;

	/**
	 * Holds the local user's avatar bitmap, which the adapter uses for outgoing messages;
	 * onDestroy releases it.
	 */
	private AvatarGetWrapperJustLocal avatarGetWrapper = null;

	/**
	 * 文件状态变化时刷新列表的观察者。
	 */
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();

	/**
	 * Set by getIsYHJFToGroup. When it is true at onDestroy, the group's local messages are
	 * removed using timeYHJF.
	 */
	private boolean isYHJF = false;		// 阅后即焚
	private long timeYHJF;

	/**
	 * Static, so every instance of this activity shares one value. checkForbidden sets it, and the
	 * text, voice, emoji and plus controls block non-owners while it is true.
	 */
	public static boolean isBanned=false;		//设置群聊禁言

	/**
	 * 消息阅后即焚
	 */
	private Integer message_burn = 0;

	/**
	 * *是否允许撤回
	 */
	private Integer message_revoke = 0;

	/**
	 * *撤回时间
	 */
	private Integer message_revoke_time = 0;

	@Override
	protected boolean initDataFromIntent() {
		// The parsed list must hold the group id at index 0 and the name at index 1; both are cast
		// to String.
		ArrayList intentDatas = IntentFactory.parseBBSChatIntent(getIntent());
		gidFromIntent = (String) intentDatas.get(0);
		gnameFromIntent = (String) intentDatas.get(1);
		return true;
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {

	}

	/**
	 * The background, settings and ban checks start before super.onResume. The two network calls
	 * answer later on their own callbacks, so isBanned and isYHJF can still hold earlier values
	 * when the user first sends.
	 */
	@Override
	protected void onResume() {
		// 聊天室背景图设置
		setChatBackground();
		//获取设置
		getSetting();
		// 禁言状态
		checkForbidden();

		super.onResume();

		// 当前聊天对象注册
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontGroupChattingGroupID(gidFromIntent);
		// Only ordinary groups register for upload status changes, and onPause clears the observer
		// under the same condition.
		if (!isWorldChat()) {
			// 本地观察者注册
			MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

		}

		// 把背景屏亮度提升
		wakeLock.acquire();

		// Clears the unread flag count for the open conversation: the BBS alarm data for the world
		// chat, or this group's alarm entry otherwise.
		if (isWorldChat())// 如果是世界公聊
		{
			// 清除service中的栏未读消息亮条提示
			MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
					.getBBSAlarmData().resetFlagNum();
		}
		else// 否则是普通聊天(群聊)
		{
			// 清除service中的栏未读消息亮条提示
			MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetGroupChatMessageFlagNum(gidFromIntent);

			// 群信息及群名称初始化
			ge = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider()
					.getGroupInfoByGid(gidFromIntent);
			// A stored group record takes over from the intent name. refreshTitle then appends the
			// member count, for example name "Team" with count 5 gives "Team(5)".
			if (this.ge != null) {
				this.gnameFromIntent = this.ge.getG_name();
				// 刷新标题显示
				refreshTitle();
			}
		}


		// 聊天数据初始化
		chattingDatas = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().getMessagesOnLast(this, gidFromIntent);
		listAdapter.setListData(chattingDatas.getDataList());
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the three message flags from the settings response and then calls getIsYHJFToGroup
	 * even if the request failed. The group check therefore runs only after message_burn has had a
	 * chance to update; on failure the previous values stay, which are 0 before the first success.
	 */
	public void getSetting(){
		new JnChatCommPresenter().postDoComm(this, API_Factory.API_GET_SETTING(), new JnChatCommPresenter.DoCommResponse() {
			@Override
			public void result(boolean success, Object args) {
				// Responses that arrive after the activity is destroyed are dropped, so no fields
				// or further requests follow on a closed screen.
				if(!isDestroyed()){
					if (success){
						// Expects args to be the JSON text of the response; the three values are
						// read as Integer fields.
						JSONObject res = JSONObject.parseObject((String) args);
						//是否阅后即焚
						message_burn = res.getInteger("message_burn");

						//是否允许撤回
						message_revoke = res.getInteger("message_revoke");

						//允许撤回时间
						message_revoke_time = res.getInteger("message_revoke_time");

					}
					getIsYHJFToGroup();
				}
			}
		});


	}

	/**
	 * 获取群开启阅后即焚消息
	 */
	public void getIsYHJFToGroup(){
		// Asks the server only when message_burn is 1 and a group id exists. When message_burn is
		// anything else, or the request fails, isYHJF becomes false. With message_burn 1 but no
		// group id, isYHJF keeps its current value.
		if(message_burn == 1){
			if(!ToolUtils.isNull(gidFromIntent)){
				GET_ISOPEN_YHJFTOGROUP_REQ req = new GET_ISOPEN_YHJFTOGROUP_REQ();
				req.gid=gidFromIntent;
				new JnChatCommPresenter().postDoComm(this, API_Factory.API_getIsYHJFToGroup(req), new JnChatCommPresenter.DoCommResponse() {
					@Override
					public void result(boolean success, Object args) {
						if(!isDestroyed()){
							if (success){
								JSONObject res = JSONObject.parseObject((String) args);
								String open = res.getString("open");
								String time = res.getString("time");
								// Only the exact string "1" turns burn-after-reading on and stores
								// the time; any other value turns it off and leaves timeYHJF as it
								// was.
								if (!ToolUtils.isNull(open) && open.equals("1")){
									//开启阅后即焚
									isYHJF = true;
									timeYHJF = ToolUtils.String2Long(time);
								}else {
									//关闭阅后即焚
									isYHJF = false;
								}
							}else {
								isYHJF = false;
							}
						}
					}
				});

			}
		}else {
			isYHJF = false;
		}



	}

	@Override
	protected void onPause() {
		// Undoes onResume in reverse: it clears the front group id, clears the upload observer for
		// ordinary groups and releases the wake lock taken in onResume.
		super.onPause();
		// 当前聊天对象解除注册
		MyApplication.getInstance(this).getIMClientManager()
				.setCurrentFrontGroupChattingGroupID(null);
		// 观察者解除注册
		if (!isWorldChat()) {
			// 是本地观察者解除
			MyApplication.getInstance(this).getBigFileUploadManager().setFileStatusChangedObserver(null);
		}

		// 把背景屏亮度降下来
		wakeLock.release();

		// Hides the voice dialog so it does not stay over another screen while this one is paused.
		if (sendVoiceDialog != null) {
			// 确保弹出框隐藏哦
			sendVoiceDialog.hide();
		}
	}

	@Override
	public void finish() {
		// Removes this group from the client manager's @ group collection after the base finish.
		// onDestroy repeats the removal, and any exception from the lookup is swallowed in both
		// places.
		super.finish();
		try {
			//移除，离开当前群@ =============
			if(!ToolUtils.isNull(gidFromIntent)){
				MyApplication.getInstance2().getIMClientManager().getAtGid().remove(gidFromIntent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		try {
			//移除，离开当前群@ =============
			if(!ToolUtils.isNull(gidFromIntent)){
				MyApplication.getInstance2().getIMClientManager().getAtGid().remove(gidFromIntent);
			}
		} catch (Exception e) {
		}

		// Burn-after-reading cleanup: it deletes this group's local messages with timeYHJF, then
		// posts a local alarm for the group with empty content.
		if(isYHJF){
			//删除该群的本地记录
			MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().removeMessagesByGID$TimeStamp(this, gidFromIntent, timeYHJF, true);
			//刷新消息
			AlarmsProvider.addAGroupChatMsgAlarmForLocal(this, 0, gidFromIntent
					, gnameFromIntent
					, "");
		}
		// Releases the avatar bitmap held for outgoing message rows.
		avatarGetWrapper.releaseAvatarBitmap();

		if (sendVoiceDialog != null) {
			// 确保弹出框消失哦哦哦
			sendVoiceDialog.dismiss();
		}

		// Lets the adapter release its own resources before the observers are detached.
		if (listAdapter != null) {
			listAdapter.forParentDestraoy();
		}

		// 把本群的会话及聊天对象观察者等元素删除
		deInitToGroup(gidFromIntent);
		//去除观察者
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver(null);

		// Base teardown runs last, after every observer and dialog tied to this group has been
		// released.
		super.onDestroy();
	}

	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void initViews() {
		// Order matters here: chat_background_iv must be found before setChatBackground, listView
		// before initListViewAndAdapter, the adapter before initToGroup, and layoutChattingRoot
		// before SendImageWrapper receives it.
		setContentView(R.layout.groupchat_chatting_list_view);

		viewTitle = (TextView) this
				.findViewById(R.id.title);

		this.txtMsg = (EditText) this
				.findViewById(R.id.multi_chatting_list_view_msgEdit);
		this.btnSendImage = (Button) this
				.findViewById(R.id.multi_chatting_list_view_sendImgBtn);
		this.btnSendVoice = (ImageView) this
				.findViewById(R.id.multi_chatting_list_view_sendVoiceBtn);

		this.btnSend = (Button) this
				.findViewById(R.id.multi_chatting_list_view_sendBtn);
		this.btnSendBq = (ImageView) this
				.findViewById(R.id.chatting_list_view_bq);
		this.btnOpenPlusFunctions = (ImageView) this.findViewById(R.id.multi_chatting_list_view_plusBtn);

		btnBack = (Button) this
				.findViewById(R.id.multi_chatting_list_view_backBtn);
		viewProhibit = (TextView) this
				.findViewById(R.id.multi_chatting_list_view_prohibitText);
		this.layoutUserHint = (ViewGroup) this
				.findViewById(R.id.multi_chatting_list_view_userHintForBBS);

		this.layoutSilence = (ViewGroup) this
				.findViewById(R.id.multi_chatting_list_view_silenceLayout);
		this.btnSilence = (CheckBox) this
				.findViewById(R.id.multi_chatting_list_view_silenceBtn);

		this.layoutViewGroupInfo = (ViewGroup) this
				.findViewById(R.id.widget_title_viewGroupInfoLayout);
		this.btnViewGroupInfo = (Button) this
				.findViewById(R.id.widget_title_right_viewGroupInfoBtn);

		leftImg_ly = this.findViewById(R.id.leftImg_ly);

		right_img = (ImageView) this.findViewById(R.id.right_img);
		// The right-hand title icon is always shown; initListeners gives it a click handler only
		// for ordinary groups.
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(R.drawable.jnchat_ic_chat_getmore);

		chat_background_iv = (ImageView) this.findViewById(R.id.chat_background_iv);

		setChatBackground();

		// The world chat shows the silence switch and the top hint and hides group info; ordinary
		// groups do the opposite.
		if (this.isWorldChat())// 如果是世界公聊
		{
			this.layoutSilence.setVisibility(View.VISIBLE);
			this.layoutViewGroupInfo.setVisibility(View.GONE);

			this.layoutUserHint.setVisibility(View.VISIBLE);
		}
		else// 否则是普通聊天(群聊)
		{
			this.layoutSilence.setVisibility(View.GONE);
			this.layoutViewGroupInfo.setVisibility(View.VISIBLE);

			this.layoutUserHint.setVisibility(View.GONE);
		}
		// At this point ge is still null, so the title is the intent name alone until onResume
		// loads the group.
		refreshTitle();

		avatarGetWrapper = new AvatarGetWrapperJustLocal(this);
		this.avatarGetWrapper.refreshAvatar(true);

		listView = (PullToRefreshListView) findViewById(R.id.multi_chatting_list_view_listView);
		initListViewAndAdapter();

		this.layoutChattingRoot = (LinearLayout) this
				.findViewById(R.id.multi_chatting_list_view_rootLL);

		this.layoutbottomContent = (FrameLayout) this.findViewById(R.id.multi_chatting_list_view_bottomContentFL);

		// 初始化发送图片选择窗口
		this.menuWindowForSendPic = new SendImageWrapper(this,this.layoutChattingRoot, gidFromIntent, "2");

		// 初始化聊天底部功能栏
		initChatFunctionsUI();

		// 初始化本群对象
		initToGroup();

		this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		setLoadDataOnCreate(false);

		// Red packet popup. Cancel only closes it; the grab path closes it, asks the server, and
		// updates both the server and the local message.
		this.popupRedPacketView = new PopupRedPacketView(this, null, new PopupRedPacketView.DoClickResponse() {
			@Override
			public void doCancle() {
				popupRedPacketView.dismissPop();
			}

			@Override
			public void doGet(final FRedPaketEntity redPaketEntity,final ChatMsgEntity entity) {
				if (redPaketEntity != null) {
					popupRedPacketView.dismissPop();

					// On success it sends a grab notice to the group, rewrites the stored message
					// with status "3", redraws the list and opens the packet's record screen.
					RedPacketPresenter.postRedPacketGrab(GroupChattingActivity.this, redPaketEntity.getId(), new RedPacketPresenter.PostRedPacketGrabRes() {
						@Override
						public void result(POST_REDPACKET_GRAB_RES res) {
							if (res != null) {

								//发送抢到红包的消息
								GMessageHelper.sendGrabRedPacketMessageAsync(GroupChattingActivity.this, gidFromIntent, res.m, new Observer() {
									@Override
									public void update(Observable observable, Object o) {

									}
								});

								//更新本地消息
								String msgData = "{\"redId\":\""+redPaketEntity.getId()+"\",\"memo\":\""+redPaketEntity.getMemo()+"\",\"status\":\"3\"}";
								entity.status = "3";
								MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
										.updataHistory(GroupChattingActivity.this, entity.getId(), msgData);
								listAdapter.notifyDataSetChanged();

								EnvelopeRecordAct.startAct(GroupChattingActivity.this,redPaketEntity.getId());



							}

						}

						// When the grab fails, the message is marked status "1" both in memory and
						// in local history, and the list is redrawn.
						@Override
						public void failed() {
							//更新本地消息
							String msgData = "{\"redId\":\""+redPaketEntity.getId()+"\",\"memo\":\""+redPaketEntity.getMemo()+"\",\"status\":\"1\"}";
							entity.status = "1";
							MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
									.updataHistory(GroupChattingActivity.this, entity.getId(), msgData);
							listAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});

		this.popupOptionView = new PopupOptionView(this);
		this.emojiWrapper = (EmojiWrapper) findViewById(R.id.emojiwrapper);

		// The emoji panel turns on only after the emoji list loads with at least one type. While
		// isReady is false, btnSendBq shows the unopened-function message instead.
		EmojiProvider.getInstance().getEmojiList(this, new EmojiProvider.GetEnojiSuccess() {
			@Override
			public void getSuccess() {
				if (EmojiProvider.getInstance().typeBeans.size() > 0) {
					emojiWrapper.isReady = true;
					emojiWrapper.bindData(GroupChattingActivity.this,
							EmojiProvider.getInstance().typeBeans, new EmojiWrapper.SendEmoji() {
								@Override
								public void sendEmoji(String bqaddress) {
									// A sticker is sent only if the speech checker allows it.
									// After a successful send, updateForSend records the send with
									// the checker.
									if (ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
										hintForProhibit();
									} else {
										sendBQMsgImpl(bqaddress, new Observer() {
											@Override
											public void update(Observable observable, Object o) {
												ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).updateForSend();
											}
										});
									}
								}
							});
				}

			}
		});
		WindowSoftModeAdjustResizeExecutor.assistActivity(this);
	}

	@Override
	protected void initListeners() {
		// Panel and input listeners come first; they use listAdapter, which initViews has already
		// built.
		this.initChatFunctionsLisnter();

		btnSendImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The image button consults only the speech checker. When allowed, it scrolls to
				// the newest message and opens the picture chooser.
				if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
					listAdapter.showLastItem();
					menuWindowForSendPic.showChoice();
				} else {
					hintForProhibit();
				}
			}
		});

		btnSendVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
					// Voice needs both gates: the speech checker must allow it, and while isBanned
					// is set only the group owner may record.
					if (isBanned && !localUserIsGroupOwner()) {
						T.showShort(GroupChattingActivity.this,"群主已经开启禁言模式");
					} else {
						listAdapter.showLastItem();
						if (sendVoiceDialog == null) {
							sendVoiceDialog = new SendVoiceDialog(GroupChattingActivity.this, gidFromIntent, "2");
						}
						sendVoiceDialog.show();
					}
				} else {
					hintForProhibit();
				}
			}
		});

		leftImg_ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Text send uses the same two gates as voice. The button is visible only when txtMsg is
		// non-empty, because autoSwitchSendAndPlusBtn swaps it with the plus button.
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).isProhibit()) {
					if (isBanned && !localUserIsGroupOwner()) {
						T.showShort(GroupChattingActivity.this,"群主已经开启禁言模式");
					} else {
						// Runs on successful send: it clears the input and then counts the send
						// with the speech checker.
						sendPlainTextMessage(new Observer() {
							@Override
							public void update(Observable observable, Object data) {
								// 清空已发送的信息
								txtMsg.setText("");
								// 关联限制器更新次数
								ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).updateForSend();
							}
						});
					}
				} else {

					hintForProhibit();
				}

			}
		});

		btnSendBq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The emoji panel opens only once isReady is true. The keyboard is hidden first,
				// and the plus panel is hidden before the emoji panel toggles.
				if (!emojiWrapper.isReady) {
					T.showShort(GroupChattingActivity.this, getString(R.string.roster_unopen_function));
				} else {
					ToolKits.hideInputMethod(GroupChattingActivity.this);
					if (isBanned && !localUserIsGroupOwner()) {
						T.showShort(GroupChattingActivity.this,"群主已经开启禁言模式");
					} else {
						bbsMoreUIWrapper.hide();
						emojiWrapper.auto();
						listAdapter.showLastItem();
					}
				}
			}
		});

		viewProhibit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				hintForProhibit();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (this.isWorldChat())// 如果是公聊
		{
			// Checked means silent: the group tone preference under key "-1" is set to off, and
			// the switch artwork and alignment change to match.
			btnSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						PreferencesToolkits.setGroupMsgToneOpen(GroupChattingActivity.this, false, "-1");

						btnSilence.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi_chatting_list_view_silence_on));
						btnSilence.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						WidgetUtils.showToast(GroupChattingActivity.this, getString(R.string.GroupChattingActivity_open_silence), WidgetUtils.ToastType.OK);
					} else {
						PreferencesToolkits.setGroupMsgToneOpen(GroupChattingActivity.this, true, "-1");

						btnSilence.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi_chatting_list_view_silence_off));
						btnSilence.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						WidgetUtils.showToast(GroupChattingActivity.this, getString(R.string.GroupChattingActivity_close_silence), WidgetUtils.ToastType.OK);
					}
				}
			});
			// -- 通过查询结果设置switch button的初始方向
			this.btnSilence.setChecked(!PreferencesToolkits.isGroupMsgToneOpen(this, "-1"));
		} else {// 否则是普通聊天==>群聊==>点击跳到群详细信息页面
			// The title icon opens group info and also passes message_burn and isBanned; the older
			// info button passes only the group and user ids. Neither one acts when no local user
			// info exists.
			this.right_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FElementEntity localRoster = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getLocalUserInfo();
					if (localRoster != null) {
						new QueryGroupInfo(GroupChattingActivity.this, false)
								.execute(gidFromIntent, localRoster.getUser_uid(),message_burn,isBanned);
					}
				}
			});
			this.btnViewGroupInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FElementEntity localRoster = MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getLocalUserInfo();
					if (localRoster != null) {
						new QueryGroupInfo(GroupChattingActivity.this, false)
								.execute(gidFromIntent, localRoster.getUser_uid());
					}
				}
			});
		}
	}

	/**
	 * 本界面的listView和其adapter初始化.
	 * <p>
	 * <b>注意：</b>本方法必须放在 <code>initChatFunctionsLisnter()</code>
	 * 方法前，因为该方法中会用到本方法初始化的 <code>listAdapter</code> 变量。
	 */
	private void initListViewAndAdapter() {
		// Ensures the adapter always has a non-null list before initToGroup replaces it with the
		// provider's list.
		if (this.chattingDatas == null) {
			this.chattingDatas = new ArrayListObservable<>();
		}

		// Tapping the unread balloon jumps to the newest message; onScrollToBottom later resets
		// its count.
		this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this,
				R.id.multi_chatting_list_view_unreadBallonBtn) {
			@Override
			protected void fireOnClickBallon() {
				if (listAdapter != null) {
					listAdapter.showLastItem();
				}
			}
		};

		listAdapter = new ChattingListAdapter(this, listView);
		// Long-pressing a member inserts an @ mention for that member into the input, once
		// atTextWatcher exists.
		listAdapter.setLongOnclickCallSingle(new ChatListAdapter.LongOnclickCallSingle() {
			@Override
			public void CallSingle(String atID, String atName) {
				if (atTextWatcher != null) {
					//插入text
					atTextWatcher.insertTextForAtIndex(atName, atID);
				}
			}
		});

		listAdapter.setDoGetJnChatRes(new ChatListAdapter.DoGetJnChatRes() {

			@Override
			public void doShowLocation(boolean icCome, ChatMsgEntity entity) {
				ShowLocationAct.startChooseMap(GroupChattingActivity.this, entity.location_lat, entity.location_lng, entity.location_desp);
			}

			@Override
			public void doGetRedPacket(boolean isCome, final ChatMsgEntity entity, int position) {
				// Fetches the packet's current state. If the local status is empty or differs from
				// the server's, the entity and local history are updated first. Status "3" then
				// opens the record screen; any other status opens the grab popup.
				RedPacketPresenter.getRedPacketInfo(GroupChattingActivity.this, entity.rp_redId, new RedPacketPresenter.GetRedPacketInfoRes() {
					@Override
					public void result(FRedPaketEntity fRedPaketEntity) {
						if (fRedPaketEntity == null) {
							T.showShort(GroupChattingActivity.this, "Type erro");
						} else {
							if (popupRedPacketView != null) {
								if(ToolUtils.isNull(entity.status)||!entity.status.equals(fRedPaketEntity.getStatus())){
									String msgData = "{\"redId\":\""+fRedPaketEntity.getId()+"\",\"memo\":\""+fRedPaketEntity.getMemo()+"\",\"status\":\""+fRedPaketEntity.getStatus()+"\"}";
									entity.status = fRedPaketEntity.getStatus();
									listAdapter.notifyDataSetChanged();
									MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider()
											.updataHistory(GroupChattingActivity.this, entity.getId(), msgData);
								}



								if (fRedPaketEntity.getStatus().equals("3")) {
									EnvelopeRecordAct.startAct(GroupChattingActivity.this,fRedPaketEntity.getId());
								} else {
									popupRedPacketView.setMsgEntity(fRedPaketEntity);
									popupRedPacketView.setStatus(fRedPaketEntity, GroupChattingActivity.this);
									popupRedPacketView.showPop(listView, entity);
								}
							}

						}

					}
				});
			}

			@Override
			public void doGetIdCard(boolean icCome, ChatMsgEntity entity) {

			}

			@Override
			public void doShowOptions(View view, final ChatMsgEntity msgEntity) {
				// Builds the long-press menu: revoke, voice-to-text, copy and delete act on the
				// pressed message.
				popupOptionView.setMsgEntity(msgEntity);
				popupOptionView.setItemListener(new PopupOptionView.onitemClick() {
					@Override
					public void xxch(ChatMsgEntity msgEntity) {
						// Revoke sends a revoke message for this unqid to the group; the success
						// observer does nothing.
						sendCheHuiMsgImpl(msgEntity.getUnqid(), new Observer() {
							@Override
							public void update(Observable observable, Object o) {
							}
						});
					}

					@Override
					public void transform(final ChatMsgEntity msgEntity) {
						// Resets the conversion state to 0 with empty text and redraws, then sets
						// state 2 with the text on success or state 1 on failure. Each redraw goes
						// through runOnUiThread, so it runs on the UI thread whichever thread
						// calls back.
						msgEntity.show_voice_to_text = 0;
						msgEntity.voice_to_text = "";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listAdapter.notifyDataSetChanged();
							}
						});

						VoiceToTextUtil.getInstance(GroupChattingActivity.this).getFileChangeVoiceToText(msgEntity.getText(), new VoiceToTextUtil.DoVoiceToTextResponse() {
							@Override
							public void doChangIng(int progress) {

							}

							@Override
							public void doResult(boolean flag, String data) {
								if (flag) {
									msgEntity.show_voice_to_text = 2;
									msgEntity.voice_to_text = data;
								} else {
									msgEntity.show_voice_to_text = 1;
									msgEntity.voice_to_text = "";
								}
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										listAdapter.notifyDataSetChanged();
									}
								});
							}
						});

					}

					@Override
					public void copy(ChatMsgEntity msgEntity) {
						// Copies the message's raw text to the system clipboard as plain text
						// labelled "text".
						ClipboardManager myClipboard;
						myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData myClip = ClipData.newPlainText("text", msgEntity.getText());
						myClipboard.setPrimaryClip(myClip);
					}

					@Override
					public void toCancle(ChatMsgEntity msgEntity) {
						// Deletes only the local copy of the message by unqid, then posts a local
						// alarm for the group with the deleted-message text.
						MyApplication.getInstance(GroupChattingActivity.this).getIMClientManager().getGroupsMessagesProvider().removeGroupMessagesByUnqid(GroupChattingActivity.this, gidFromIntent, msgEntity.getUnqid(), true);
						AlarmsProvider.addAGroupChatMsgAlarmForLocal(GroupChattingActivity.this, 0, gidFromIntent
								, gnameFromIntent
								, getString(R.string.alarmsactivity_delete_message));
					}
				});

				// Delete is on by default; the other three options must be turned on by the checks
				// below.
				boolean showCH = false;
				boolean showCP = false;
				boolean showYYZH = false;
				boolean showCancle = true;
				//根据消息类型决定是否显示撤回
				if (message_revoke == 1 && (msgEntity.getMsgType() == ChatMsgEntity.MsgType.toText
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toImage
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toVoice
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toIdCard
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toLocation
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toFile
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toBiaoQing
						|| msgEntity.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt)) {
					// Revoke is offered only for the listed outgoing types and within
					// message_revoke_time minutes of the message date. Example: a setting of 2
					// gives 120000 ms, so a message 90 seconds old can be revoked and one 3
					// minutes old cannot.
					if ((System.currentTimeMillis() - msgEntity.getDate()) < message_revoke_time * 60 * 1000) {
						showCH = true;
					}
				}
				//根据消息类型决定是否显示语音转文字
				if (msgEntity.getMsgType() == ChatMsgEntity.MsgType.toVoice || msgEntity.getMsgType() == ChatMsgEntity.MsgType.comeVoice) {
					// Voice-to-text is offered for voice messages in both directions.
					showYYZH = true;
				}
				//根据消息类型决定是否显示复制、转发
				if (msgEntity.getMsgType() == ChatMsgEntity.MsgType.toText || msgEntity.getMsgType() == ChatMsgEntity.MsgType.comeText || msgEntity.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt || msgEntity.getMsgType() == ChatMsgEntity.MsgType.comeLargeTxt) {
					// Copy is offered for plain and large text messages in both directions.
					showCP = true;
				}
				//根据消息类型判断删除
				if (msgEntity.getMsgType() == ChatMsgEntity.MsgType.systemText || msgEntity.getMsgType() == ChatMsgEntity.MsgType.grabRedPacket || msgEntity.getMsgType() == ChatMsgEntity.MsgType.chehuimsg) {
					// System text, grab notices and revoke notices cannot be deleted.
					showCancle = false;
				}

				// Argument order is copy, revoke, voice-to-text, delete.
				popupOptionView.showPop(view,GroupChattingActivity.this, showCP, showCH, showYYZH, showCancle);

			}

		});

		this.listView.setAdapter(listAdapter);
	}

	/**
	 * UI功能相关初始化。
	 */
	private void initChatFunctionsUI() {
		// Maps panel action ids to screens: 1 choose photo, 2 take photo, 3 small video, 7
		// location, 8 red packet, 10 card share. Each one hides the panel afterwards, and any
		// other id does nothing.
		bbsMoreUIWrapper = new GroupChattingMoreUIWrapper(this, layoutbottomContent, isWorldChat()) {
			@Override
			protected void fireChatFunctionsAction(int actionId) {
				switch (actionId) {
					case 1:
						menuWindowForSendPic.doChoosePhoto();
						bbsMoreUIWrapper.hide();
						break;
					case 2:
						menuWindowForSendPic.doTakePhoto();
						bbsMoreUIWrapper.hide();

						break;
					case 3:// 小视频
						SmVideoRecorderAct.startSmVideoRecorder(GroupChattingActivity.this);
						bbsMoreUIWrapper.hide();
						break;
					case 7:// 位置
						ChooseMapAct.startChooseMap(GroupChattingActivity.this, 0, gidFromIntent, "2");
						bbsMoreUIWrapper.hide();
						break;
					case 8:// 红包
						RedPacketAct.startForGroup(GroupChattingActivity.this, gidFromIntent);
						bbsMoreUIWrapper.hide();
						break;
					case 10:  //名片分享
						CardGetFriendAct.startForCard(GroupChattingActivity.this);
						bbsMoreUIWrapper.hide();
						break;
					default:
						break;

				}
			}
		};
	}

	/**
	 * 输入框输入时，隐藏键盘监听
	 */
	private void initChatFunctionsLisnter() {

		// The keyboard is always hidden. While isBanned is set, non-owners get the ban message and
		// no panel opens; otherwise the plus panel toggles and the emoji panel hides. The list
		// scrolls to the end in both cases.
		btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolKits.hideInputMethod(GroupChattingActivity.this);
				if (isBanned && !localUserIsGroupOwner()) {
					T.showShort(GroupChattingActivity.this,"群主已经开启禁言模式");
				} else {
					bbsMoreUIWrapper.auto();
					emojiWrapper.hide();
				}
				listAdapter.showLastItem();
			}
		});

		// Tapping or focusing the input closes both panels and scrolls to the newest message, so
		// the keyboard does not open over them.
		txtMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listAdapter.showLastItem();
				bbsMoreUIWrapper.hide();
				emojiWrapper.hide();

			}
		});

		txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					bbsMoreUIWrapper.hide();
					emojiWrapper.hide();
					listAdapter.showLastItem();

				}
			}
		});

		// Typing @ opens the member picker under request 10112 only when ge is loaded and the chat
		// is not the world chat; onActivityResult inserts the chosen member.
		atTextWatcher = new ImpeccableAtTextWatcher(txtMsg, 0xFF3A87AD, new ImpeccableAtTextWatcher.AtListener() {
			@Override
			public void triggerAt() {
				if (ge != null && !isWorldChat()) {
					startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupChattingActivity.this,
							4,
							gidFromIntent, GroupsProvider
									.isGroupOwner(ge.getG_owner_user_uid())), 10112);
				}
			}

			@Override
			public void autoSwitchSendAndPlusBtn() {
				// Non-empty text shows Send and hides the plus button; empty text does the
				// reverse.
				String txt = txtMsg.getText().toString();
				if (txt != null && txt.length() > 0) {
					btnSend.setVisibility(View.VISIBLE);
					btnOpenPlusFunctions.setVisibility(View.GONE);
				} else {
					btnSend.setVisibility(View.GONE);
					btnOpenPlusFunctions.setVisibility(View.VISIBLE);
				}
			}
		});

		this.txtMsg.addTextChangedListener(atTextWatcher);

		// Any down, move or up touch on the list hides the keyboard and both panels. Returning
		// false leaves the touch to the list, so scrolling still works.
		this.listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE: {
						ToolKits.hideInputMethod(GroupChattingActivity.this);
						bbsMoreUIWrapper.hide();
						emojiWrapper.hide();
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 初始化禁言提示
	 */
	private void initProhibitSpeechChecker() {
		ProhibitSpeechCheckerProvider.getInstance().getChecker(gidFromIntent).setProhibitObserver(new Observer() {
			@Override
			public void update(Observable observable,final Object data) {
				int[] datas = ((int[])data);
				if(datas==null||datas.length!=2){
					return;
				}
				int type = datas[0];
				//第一次显示
				if (type == 0) {
					viewProhibit.setVisibility(View.VISIBLE);
					viewProhibit.setText(String.valueOf(30));
				} else if (type == 1) {
					viewProhibit.setVisibility(View.GONE);
					WidgetUtils.showToast(GroupChattingActivity.this,
							getString(R.string.GroupChattingActivity_not_do_repetition), WidgetUtils.ToastType.OK);
				} else if (type == 2) {
					if (viewProhibit.getVisibility() != View.VISIBLE) {
						viewProhibit.setVisibility(View.VISIBLE);
					}
					viewProhibit.setText(String.valueOf(datas[1]));
				}
			}
		});
	}

	/**
	 * 聊天对象初始化，目的是本类同中的一些变量初始化，都在这个方法中完成哦。
	 *
	 */
	private void initToGroup() {
		// Runs on every change to the message list. It refreshes the title and redraws, then
		// decides on scrolling: outgoing messages always jump to the end; if the last row is
		// visible, it follows new rows; otherwise each added row raises the unread balloon by 1.
		this.chattingDatasObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				if (ge != null && viewTitle != null) {
					viewTitle.setText(ge.getG_name());
					if (ge.getG_member_count() != null) {
						// Title shows the member count when known, for example "Team(5)"; without
						// a count it shows only the name.
						viewTitle.setText(ge.getG_name() + "(" + ge.getG_member_count() + ")");
					} else {
						viewTitle.setText(ge.getG_name());
					}
				}

				listAdapter.notifyDataSetChanged();// 刷新以确保lastitem可看见

				if (data != null) {
					ArrayListObservable.UpdateDataToObserver<ChatMsgEntity> udto = (ArrayListObservable.UpdateDataToObserver<ChatMsgEntity>) data;
					if (udto.getExtraData() != null && udto.getExtraData().isOutgoing()) {
						if (listAdapter != null) {
							listAdapter.showLastItem();
						}
					} else {
						if (listAdapter.isLastItemVisible()) {
							if (listAdapter != null) {
								listAdapter.showLastItem();
							}
						} else {
							if (udto != null
									&& udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add) {
								if (unreadMessageBallonWrapper != null) {
									unreadMessageBallonWrapper.addUnreadCount(1);
								}
							}
						}
					}
				}
			}
		};

		// Loads the newest messages for this group; the observer attaches to this list below.
		this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().getMessagesOnLast(this, gidFromIntent);

		// ------------------------------------------ 下拉加载更早的历史消息.
		this.listView
				.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener() {
					@Override
					public void onRefreshing() {
						// After a 500 ms delay it loads messages before the first shown row and
						// inserts them at the top. Example: if the first row has id 120, the
						// results of getMessagesByTimeBefore for 120 go in at index 0.
						// onRefreshComplete runs even when the list is empty.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								int size = listAdapter.getChattingDatas().getDataList().size();
								if (size > 0) {
									long id = listAdapter.getChattingDatas().getDataList().get(0).getId();
									ArrayListObservable<ChatMsgEntity> ob = getTopData(gidFromIntent, id);
									List<ChatMsgEntity> mm = ob.getDataList();
									listAdapter.getChattingDatas().getDataList().addAll(0, mm);
									listAdapter.notifyDataSetChanged();
								}
								listView.onRefreshComplete();
							}
						}, 500);
					}

					@Override
					public void onLoadMore() {
					}
				});
		// Removes any scroll listener from the list.
		this.listView.setOnScrollListener(null);
		// ------------------------------------------ end.

		this.chattingDatas.addObserver(this.chattingDatasObserver);
		this.listAdapter.setListData(this.chattingDatas.getDataList());

		// The screen opens on the newest message.
		this.listAdapter.showLastItem();

	}

	/**
	 * 解除本群聊天数据上的观察者。
	 */
	private void deInitToGroup(String gidForInit) {
		// Looks up the group's list with getMessages and removes the observer from it; nothing
		// happens if the provider or the list is null.
		if (MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider() != null) {
			this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().getMessages(this, gidForInit);
			if (this.chattingDatas != null && this.chattingDatasObserver != null) {
				this.chattingDatas.removeObserver(this.chattingDatasObserver);
			}
		}
	}

	/**
	 * A file status changed observer's creator.
	 *
	 * @return
	 */
	private Observer createFileStatusChangedObserver() {
		// Redraws the list when an upload's status changes. onResume registers it only for
		// ordinary groups.
		return new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				listAdapter.notifyDataSetChanged();
			}
		};
	}

	public ArrayListObservable<ChatMsgEntity> getTopData(String u_id, long id) {
		// Returns the messages the provider finds before the given id for this group;
		// pull-to-refresh prepends them.
		ArrayListObservable<ChatMsgEntity> listdata = MyApplication.getInstance(this).getIMClientManager().getGroupsMessagesProvider().getMessagesByTimeBefore(this, u_id, id);
		return listdata;
	}

	/**
	 * @param unqid     要撤回的聊天消息的unid
	 * @param sucessObs 发送成功的观察者
	 */
	public void sendCheHuiMsgImpl(String unqid, Observer sucessObs) {
		// Sends a revoke message for the given unqid to this group.
		GMessageHelper.sendCheHuiMessageAsync(this, gidFromIntent, unqid, sucessObs);
	}

	/**
	 * 发送表情消息。
	 *
	 * @param bqaddress 表情地址
	 * @param sucessObs 发送成功的观察者
	 */
	public void sendBQMsgImpl(String bqaddress, Observer sucessObs) {
		// Sends the sticker at bqaddress to this group; sucessObs runs once the send succeeds.
		GMessageHelper.sendBQMessageAsync(this, gidFromIntent, bqaddress, sucessObs);
	}

	/**
	 * 发送文字信息。
	 *
	 * @param sucessObs
	 */
	protected void sendPlainTextMessage(Observer sucessObs) {
		// Sends the current input text. The button that calls this is visible only for non-empty
		// input.
		String message = txtMsg.getText().toString();
		sendPlainTextMessage(message, sucessObs);
	}

	/**
	 * 发送文字信息。
	 *
	 * @param message   信息内容
	 * @param sucessObs 发送成功的观察者
	 */
	public void sendPlainTextMessage(String message, Observer sucessObs) {
		// 如果是超长消息时，特殊处理之
		if (message.length() > 250) {
			String gid = this.gidFromIntent;
			String fingerPring = Protocal.genFingerPrint();

			// unqid comes from the JSON that bulidUnIDText returns. If parsing fails, unqid stays
			// the empty string.
			String unid = ChatMsgEntity.bulidUnIDText(gid, "");
			String unqid = "";
			try {
				JSONObject jo = JSONObject.parseObject(unid);
				unqid = jo.getString("unqid");
			} catch (Exception e) {
			}

			GChatDataHelper.addMsgItemToChat_TO_LARGETXT(this, gid, unqid, message, fingerPring);	// 群消息
		}
		// 否则是普通消息时
		else {
			// Short text goes out with the users @ mentioned in the input, as collected by
			// atTextWatcher.
			GMessageHelper.sendPlainTextMessageAsync(this, gidFromIntent, message, sucessObs, atTextWatcher.getCallUsers());
		}
	}

	/**
	 * Adapter that reads this activity's chattingDatas, sends media into gidFromIntent and loads
	 * other members' avatars by uid.
	 */
	private class ChattingListAdapter extends ChatListAdapter {

		public ChattingListAdapter(Activity context, ListView theListViewBtContact) {
			super(context, theListViewBtContact, null
					 , false);
		}

		@Override
		public int getItemViewType(int position) {
			// Out-of-range rows get view type -1 and a null view instead of reaching the base
			// adapter.
			return (this.positionValid(position)
					? super.getItemViewType(position) : -1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return (this.positionValid(position)
					? super.getView(position, convertView, parent) : null);
		}

		/**
		 * 判断item position是否合理
		 *
		 * @param position item的index
		 * @return 合理返回true，否则返回false
		 */
		private boolean positionValid(int position) {
			// Valid only when the list exists and 0 <= position <= size - 1. Example: with 3
			// messages, positions 0 to 2 are valid and 3 is not.
			return (getChattingDatas() != null
					&& position >= 0 && position <= getChattingDatas().getDataList().size() - 1);
		}

		protected void setupUserNickNameVisible(int msgType, TextView tvUserName) {
			// The sender name is shown only for incoming text, image, voice and file rows.
			switch (msgType) {
				case ChatMsgEntity.MsgType.comeText:
				case ChatMsgEntity.MsgType.comeImage:
				case ChatMsgEntity.MsgType.comeVoice:
				case ChatMsgEntity.MsgType.comeFile:
					tvUserName.setVisibility(View.VISIBLE);
					break;
				default:
					tvUserName.setVisibility(View.GONE);
					break;
			}
		}

		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, String unqid, String imageOrVoiceFileName, String fingerPring, ChatMsgEntity msgEntity) {
			// Dispatches by type. Image, voice and location go through GMessageHelper with no
			// observer. Small video is sent only when the entity is given. Large text clears the
			// input on success, which also swallows any error from that.
			if (msgType == ChatMsgEntity.MsgType.toImage) {
				GMessageHelper.sendImageMessageAsync2(context, gidFromIntent, unqid, imageOrVoiceFileName, fingerPring, null);
			} else if (msgType == ChatMsgEntity.MsgType.toVoice) {
				GMessageHelper.sendVoiceMessageAsync2(context, gidFromIntent, unqid, imageOrVoiceFileName, fingerPring, null);
			} else if (msgType == ChatMsgEntity.MsgType.toSmVideo) {// 小视频
				if (msgEntity != null) {
					SendFileProcessor smVideoSendProcessor = new SendFileProcessor(GroupChattingActivity.this, "2", gidFromIntent, msgEntity.smvideo_uri);
					smVideoSendProcessor.doSendSMVideo(msgEntity, fingerPring);
				}
			} else if (msgType == ChatMsgEntity.MsgType.toLocation) {// 位置
				GMessageHelper.sendLocationMessageAsync2(context, gidFromIntent, unqid, imageOrVoiceFileName, fingerPring, null);
			} else if (msgType == ChatMsgEntity.MsgType.toLargeTxt) {// 超长文本
				GMessageHelper.sendLargeTxtMessageAsync2(context, gidFromIntent, unqid, imageOrVoiceFileName, fingerPring, new Observer() {
					@Override
					public void update(Observable observable, Object o) {
						try {
							txtMsg.setText("");
						} catch (Exception e) {
						}
					}
				});
			}
		}

		@Override
		protected ArrayListObservable<ChatMsgEntity> getChattingDatas() {
			// Returns the activity's current list, so the adapter follows any reassignment of
			// chattingDatas.
			return chattingDatas;
		}

		@Override
		protected Bitmap getLocalAvatarBitmap() {
			return avatarGetWrapper.getLocalAvatarBitmap();
		}

		/**
		 * 群内其他成员发来的消息，按其uid加载头像。
		 *
		 * @param item
		 * @param viewHead
		 */
		@Override
		protected void setupHeadIconForGetView(ChatMsgEntity item, ImageView viewHead) {
			// 调用父类进行预处理
			super.setupHeadIconForGetView(item, viewHead);

			// For the listed message types, the avatar is loaded with Glide from the download URL
			// for the sender's uid; other types keep what the base class set.
			final int type = item.getMsgType();

			switch (type) {
				// 显示别人头像的分支
				case 2:
				case 5:
				case 7:
				case 28:
				case 13:
				case 16:
					item.getUserAvatarFileNameForBBSCome();

					GlideUtils.loadUserLogo(context, AvatarHelper.getUserAvatarDownloadURL(context,item.getUidForBBSCome()),viewHead);
					break;

				default:
					break;
			}
		}

		@Override
		protected void onScrollToBottom() {
			// 滚到底部时清除未读提醒消息数
			if (unreadMessageBallonWrapper != null) {
				// Reaching the bottom clears the unread balloon count.
				unreadMessageBallonWrapper.resetUnreadCount();
			}
		}
	}// ~

	private boolean isWorldChat() {
		return GroupEntity.isWorldChat(this.gidFromIntent);
	}

	/**
	 * 刷新界面顶部标题显示。
	 */
	private void refreshTitle() {
		// Nothing changes when gnameFromIntent is null; a known member count is appended in
		// brackets.
		if (this.gnameFromIntent != null) {
			if (this.ge != null && this.ge.getG_member_count() != null) {
				viewTitle.setText(this.gnameFromIntent + "(" + this.ge.getG_member_count() + ")");
			} else {
				viewTitle.setText(this.gnameFromIntent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * 获得fragment、或activity的返回结果。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 991 and 996 are passed through to the picture chooser, which handles its own
		// results.
		if (requestCode == 991
				|| requestCode == 996) {
			menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
		} else if (requestCode == REQUEST_CODE_FOR_VIEW_GROUP_INFO) {
			// A result of 901 or 902 from group info closes this chat.
			if (resultCode == 901 || resultCode == 902) {
				finish();
			}
		} else if (requestCode == 20001) {
			//发送红包
			if (resultCode == 20002) {
				// A sent red packet arrives as the serializable "res" extra; its m field is
				// broadcast as a red packet message.
				POST_SEND_REDPACKET_RES res = (POST_SEND_REDPACKET_RES) data.getSerializableExtra("res");
				//发送红包消息
				GMessageHelper.sendRedPacketMessageAsync(this, gidFromIntent, res.m, new Observer() {
					@Override
					public void update(Observable observable, Object o) {
					}
				});

			}
		} else if (requestCode == 7000)// 请求码由小视频点击拍摄跳转过来
		{
			// 返回成功码 若小视频拍摄成功则发送小视频
			if (resultCode == 7001) {
				String videoUri = data
						.getStringExtra("video_uri");
				String videoScreenshot = data
						.getStringExtra("video_screenshot_name");

				String gid = this.gidFromIntent;
				String usedFor = "2";
				String fingerPring = Protocal.genFingerPrint();

				// With usedFor fixed at "2", this check always passes and the video is always
				// handled as a group message.
				if (!"0".equals(usedFor)
						&& !"1".equals(usedFor)
						&& "2".equals(usedFor)) {
					ChatMsgEntity emt = ChatMsgEntity.createChatMsgEntity_TO_SMVIDEO(ChatMsgEntity.bulidIdSVideo_M(videoUri, videoScreenshot), fingerPring);
					emt.smvideo_filePath = videoUri;
					emt.smvideo_thrumd = videoScreenshot;
					// The unqid is parsed from bulidUnIDText JSON in the same way as for large
					// text, falling back to the empty string.
					String unid = ChatMsgEntity.bulidUnIDText(gid, emt.getText());
					String unqid = "";
					try {
						JSONObject jo = JSONObject.parseObject(unid);
						unqid = jo.getString("unqid");
					} catch (Exception e) {
					}
					emt.setUnqid(unqid);
					emt.smvideo_uri = videoUri;
					// Adds the video entity to the group chat locally, with its file path,
					// thumbnail name and unqid set.
					GChatDataHelper.addMsgItemToChat(this, gid, emt);    //群消息
				}
			}

		} else if (requestCode == 30001) {  //增加名片分享
			if (resultCode == 30002) {
				// The card popup is created once and reused. Its group label is the group name, or
				// the world chat title string in the world chat.
				if (cardView == null) {
					cardView = new PopupCardView(this);
				}
				FElementEntity cardBean = (FElementEntity) data.getSerializableExtra("RESPONSE_SEND_CARD_DATA");
				cardView.showPop(layoutChattingRoot);
				if (!this.isWorldChat()) {
					cardView.setGInfo("", gnameFromIntent);
				} else {
					cardView.setGInfo("", getString(com.raltatec.intalk.R.string.bbs_chatting_list_view_title));
				}
				cardView.setCardData(cardBean);
				cardView.setmBtnListener(new PopupCardView.btnListener() {
					@Override
					public void positive(FElementEntity friendRee, String message) {
						// The card message is sent only when a non-empty card text can be built.
						// Any extra note goes through sendPlainTextMessage, so a note over 250
						// characters takes the large text path.
						String text = ChatMsgEntity.bulidIdCard_M(friendRee);
						if (!ToolUtils.isNull(text)) {
							GMessageHelper.sendIdCardetMessageAsync(GroupChattingActivity.this, gidFromIntent, text, new Observer() {
								@Override
								public void update(Observable observable, Object o) {

								}
							});
						}
						if (!ToolUtils.isNull(message)) {
							sendPlainTextMessage(message, null);
						}
					}

					@Override
					public void passive() {

					}
				});

			}
		} else if (requestCode == 10112 && resultCode == Activity.RESULT_OK) {
			// The member picker returns the chosen member's id and name, which atTextWatcher
			// inserts as a mention.
			String atID = data.getStringExtra("GROUP_AT_MENBER_ENTITY_ID");
			String atName = data.getStringExtra("GROUP_AT_MENBER_ENTITY_NAME");
			if (atTextWatcher != null) {
				atTextWatcher.insertTextForAt(atName, atID);
			}
		}
	}

	private void hintForProhibit() {
		// Shown when the speech checker blocks a send or when the user taps viewProhibit.
		WidgetUtils.showToast(GroupChattingActivity.this, $$(R.string.bbs_send_message_prohibit_hint), WidgetUtils.ToastType.INFO);
	}

	// 设置聊天背景
	private ImageView chat_background_iv;

	/**
	 * Applies the first saved background that matches both the local user's uid and this group id.
	 * Nothing changes when no local user info exists or no entry matches. It runs from initViews
	 * and again on each onResume to pick up changes.
	 */
	private void setChatBackground() {
		ChatBackgroundLocalEntity chatBackgroundLocalEntity = ToolUtils.getChatBackgroundLocal(this);
		FElementEntity rosterElementEntity = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		if (rosterElementEntity != null) {
			if (chatBackgroundLocalEntity.getList().size() > 0) {
				List<ChatBackgroundLocalBean> list = chatBackgroundLocalEntity.getList();
				for (int i = 0; i < list.size(); i++) {
					ChatBackgroundLocalBean chatBackgroundLocalBean = list.get(i);
					if (chatBackgroundLocalBean.getUserId().equals(rosterElementEntity.getUser_uid())) {
						if (chatBackgroundLocalBean.getCurrentUserId().equals(gidFromIntent)) {
							chat_background_iv.setBackground(this.getResources().getDrawable(chatBackgroundLocalBean.getImg_reId()));
							break;
						}
					}

				}
			}
		}
	}

	/**
	 * 检查禁言
	 */
	public void checkForbidden(){
		// The map step runs on the io scheduler and parses is_forbidden from the response data;
		// the result is delivered on the main thread.
		POST_CHECK_JY_REQ req = new POST_CHECK_JY_REQ();
		req.setG_id(gidFromIntent);
		API_Factory.API_checkForbidden(req)
				//方法执行之前的回调
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {

					}
				})
				//指定事件产生的线程
				.subscribeOn(AndroidSchedulers.mainThread())
				//指定事件的消费发生的线程
				.observeOn(Schedulers.io())
				//转化为我们想要的类型
				.map(new Func1<BaseResponse, String>() {
					@Override
					public String call(BaseResponse httpResult) {
						JSONObject res=JSONObject.parseObject(httpResult.datas);
						String result = res.getString("is_forbidden");
						return result;
					}
				})
				//指定事件的消费发生的线程
				.observeOn(AndroidSchedulers.mainThread())
				//添加观察者
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Any error, including a parse failure in the map step, clears the ban
						// flag.
						isBanned = false;
					}

					@Override
					public void onNext(String o) {
						// "1" in any letter case sets the ban; any other value clears it.
						if(o.equalsIgnoreCase("1")){
							isBanned = true;
						}else{
							isBanned = false;
						}
					}
				});
	}

	public boolean localUserIsGroupOwner() {
		// Returns false whenever ge is null, which is always the case in the world chat.
		return ge!=null?GroupsProvider.isGroupOwner(ge.getG_owner_user_uid()):false;
	}

}
