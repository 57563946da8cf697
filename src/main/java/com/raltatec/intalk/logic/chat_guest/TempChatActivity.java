/*
 * Runs a one-to-one chat screen with a temporary user whose UID, display name and maxFriend value
 * come from the launching Intent. initDataFromIntent fills those fields. initViews builds the
 * widgets, the list adapter and the observer on the provider's per-UID message list, and
 * initListeners wires the buttons. onResume and onPause mark this UID as the front chat and hold
 * or release a wake lock, and onDestroy detaches the observer. Sending goes through
 * TMessageHelper, and server settings fetched on each resume decide whether the long-press revoke
 * option is offered.
 */
package com.raltatec.intalk.logic.chat_guest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.entity.FElementEntity;
import com.common.entity.FRedPaketEntity;
import com.common.net.res.POST_REDPACKET_GRAB_RES;
import com.common.util.WindowSoftModeAdjustResizeExecutor;
import com.common.view.popup.PopupAddFriendView;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.ToolKits;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.ChatListAdapter;
import com.raltatec.intalk.logic.chat_friend.impl.UnreadMessageBallonWrapper;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageWrapper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceDialog;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TMessageHelper;
import com.raltatec.intalk.logic.sns.FriendInfoActivity;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.raltatec.jchat.view.popup.PopupOptionView;
import com.raltatec.jchat.view.popup.PopupRedPacketView;
import com.telbelix.chat.redpacket.presenter.RedPacketPresenter;
import com.telbelix.myself.enveloperecord.EnvelopeRecordAct;
import com.syvalio.j.VoiceToTextUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 临时聊天之UI界面.
 * 
 */
public class TempChatActivity extends DataLoadableActivity
{
	// log用的tag
	private static final String TAG = TempChatActivity.class.getSimpleName();

	private TextView viewNickName = null;
	private ListView listView = null;
	private EditText txtMsg = null;
	private ImageView btnOpenPlusFunctions = null;
	private Button btnSendImage = null;
	private ImageView btnSendVoice = null;
	private ImageView btnSendBq = null;
	private Button btnSend = null;
	private Button btnBack = null;
	private Button btnAddFriend = null;
	private TextView viewTitleHint = null;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	private UnreadMessageBallonWrapper unreadMessageBallonWrapper = null;

	private LinearLayout layoutChattingRoot = null;
	private SendImageWrapper menuWindowForSendPic = null;
	private SendVoiceDialog sendVoiceDialog = null;

	private FrameLayout layoutbottomContent = null;
	// 底部展开更多界面的包装对象
	private TMoreUIWrapper tempMoreUIWrapper = null;

	// 列表适配器
	private ChattingListAdapter listAdapter = null;
	// 列表中的数据
	private ArrayListObservable<ChatMsgEntity> chattingDatas = null;
	// 列表中数据的更改监听者
	private Observer chattingDatasObserver = null;

	// 本临时聊天界面的临时聊天对方用户（即对方也是临时用户）的UID
	private String tempChatUIDForInit = null;
	// 本临时聊天界面的临时聊天对方用户（即对方也是临时用户）的聊天中临时昵称
	private String tempChatFriendName = null;
	// 本临时聊天界面的对方用户的maxFriend值（加好友时使用）
	private int tempChatMaxFriendForInit = 0;

	// 本地和对方的头像获取包装对象
	private AvatarGetWrapper avatarGetWrapper = null;

	// 领取红包弹框
	private PopupRedPacketView popupRedPacketView;
	// 长按--弹框
	private PopupOptionView popupOptionView;


	/**
	 * These settings are filled by getSetting and stay 0 until its first successful response, so
	 * the revoke option stays hidden until then.
	 */
	private Integer message_burn = 0;   //阅后即焚是否开启  1 开启  0关闭
	private Integer message_revoke = 0; 	//消息撤回是否开启    1 开启  0关闭
	private Integer message_revoke_time = 0;    //消息撤回有效分钟

	@Override
	protected boolean initDataFromIntent()
	{
		// The list is positional: index 0 is the peer UID, 1 the display name, and 2 the maxFriend
		// value, which is unboxed from Integer into the int field. Returning true lets start-up
		// continue.
		ArrayList<Object> datas = IntentFactory.parseTempChatIntent(getIntent());

		// 解析出参数中的tempChatUIDForInit值
		tempChatUIDForInit = (String) datas.get(0);
		// 解析出参数中的tempChatFriendName值
		tempChatFriendName = (String) datas.get(1);
		// 解析出参数中的tempChatMaxFriendForInit值
		tempChatMaxFriendForInit = (Integer) datas.get(2);

		return true;
	}

	/**
	 * Relies on wakeLock having been created in initViews. The acquire here pairs with the release
	 * in onPause, and the front-chat UID set here is cleared again in onPause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Settings are fetched again on every resume, so a server-side change takes effect the
		// next time this screen comes to the foreground.
		getSetting();

		// 更新到正在聊天中
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontTempChattingUserUID(tempChatUIDForInit);

		// 保持屏幕常亮
		wakeLock.acquire();
		//重置临时聊天界面未读消息标识数量
		MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().resetTempChatMessageFlagNum(tempChatUIDForInit);
	}



	/**
	 * Posts a settings request through JnChatCommPresenter. On success it parses the response
	 * string as JSON and copies the three message_* integers into fields. The isDestroyed check
	 * drops responses that arrive after the activity is gone, and on failure the previous values
	 * are kept.
	 */
	public void getSetting(){
		JnChatCommPresenter presenter = new JnChatCommPresenter();
		presenter.postDoComm(this, API_Factory.API_GET_SETTING(), new JnChatCommPresenter.DoCommResponse() {
			@Override
			public void result(boolean isOK, Object res) {
				if (!isDestroyed()){
					if (isOK){
						JSONObject result = JSONObject.parseObject((String) res);
						message_burn = result.getInteger("message_burn");
						message_revoke = result.getInteger("message_revoke");
						message_revoke_time = result.getInteger("message_revoke_time");
					}
				}
			}
		});
	}


	/**
	 * Reverses onResume: it clears the front-chat UID and releases the lock acquired there. It
	 * only hides the voice dialog, so the same dialog can be shown again later.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		// 更新到不在聊天中
		MyApplication.getInstance(this).getIMClientManager().setCurrentFrontTempChattingUserUID(null);

		// 不要保持屏幕常亮
		wakeLock.release();

		if (sendVoiceDialog != null)
		{
			sendVoiceDialog.hide();
		}
	}

	/**
	 * Cleans up before super.onDestroy in this order: the avatar bitmaps, the voice dialog, the
	 * adapter, and finally the observer registered in initToGuest.
	 */
	@Override
	protected void onDestroy()
	{
		// 看要不要回收头像图片资源
		avatarGetWrapper.releaseAvatarBitmap();

		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();

		if (listAdapter != null)
			listAdapter.forParentDestraoy();

		// 从Chatmessage数据监听者集合中移除本Activity的监听对象（避免逻辑上的内存泄露）
		deInitToGuest(this.tempChatUIDForInit);

		super.onDestroy();
	}

	/**
	 * Order matters here. avatarGetWrapper exists before the adapter whose avatar getters read it.
	 * listView is found before initListViewAndAdapter builds the adapter on it. layoutChattingRoot
	 * is found before SendImageWrapper and layoutbottomContent before initChatFunctionsUI.
	 * initToGuest runs only after the adapter exists, because it feeds and scrolls it.
	 */
	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void initViews()
	{
		setContentView(R.layout.temp_chatting_list_view);

		txtMsg = (EditText) findViewById(R.id.temp_chatting_list_view_msgEdit);
		btnSendImage = (Button) findViewById(R.id.temp_chatting_list_view_sendImgBtn);
		btnSendVoice = (ImageView) findViewById(R.id.temp_chatting_list_view_sendVoiceBtn);
		btnSend = (Button) findViewById(R.id.temp_chatting_list_view_sendBtn);
		btnSendBq = (ImageView) findViewById(R.id.chatting_list_view_bq);
		btnOpenPlusFunctions = (ImageView) findViewById(R.id.temp_chatting_list_view_plusBtn);
		viewNickName = (TextView) findViewById(R.id.temp_chatting_list_view_nickNameView);
		btnBack = (Button) findViewById(R.id.temp_chatting_list_view_backBtn);
		btnAddFriend = (Button) findViewById(R.id.temp_chatting_list_view_addFriendBtn);
		viewTitleHint = (TextView) findViewById(R.id.temp_chatting_list_view_titleHintView);

		// 创建本地和对方的头像获取包装对象
		this.avatarGetWrapper = new AvatarGetWrapper(this, this.tempChatUIDForInit);
		// 获取对方头像（先取本地的如果没有则从网络上找）
		this.avatarGetWrapper.refreshAvatar(true);

		listView = (ListView) findViewById(R.id.temp_chatting_list_view_listView);
		initListViewAndAdapter();

		layoutChattingRoot = (LinearLayout) findViewById(R.id.chatting_list_view_rootLL);
		layoutbottomContent = (FrameLayout)findViewById(R.id.temp_chatting_list_view_bottomContentFL);

		menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot, tempChatUIDForInit,"1");

		initChatFunctionsUI();

		initToGuest();

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock created here is used only by onResume and onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		// 不要页面创建时就自动去加载数据了
		setLoadDataOnCreate(false);

		// 领取红包弹框
		popupRedPacketView = new PopupRedPacketView(this, null, new PopupRedPacketView.DoClickResponse() {
			@Override
			public void doCancle() {
				popupRedPacketView.dismissPop();
			}

			// Acts only on a non-null entity: it closes the popup and posts a grab request with
			// the packet id. When the grab result is non-null, it sends a message carrying res.m
			// to the peer through GMessageHelper and opens the record screen for that packet. A
			// null result or failed() changes nothing on screen.
			@Override
			public void doGet(FRedPaketEntity entity, final ChatMsgEntity msgEntity) {
				if (entity != null){
					popupRedPacketView.dismissPop();
					RedPacketPresenter.postRedPacketGrab(TempChatActivity.this, entity.getId(), new RedPacketPresenter.PostRedPacketGrabRes() {
						@Override
						public void result(POST_REDPACKET_GRAB_RES res) {

							if (res != null){
								//发送消息通知主人已领取红包
								GMessageHelper.sendGrabRedPacketMessageAsync(TempChatActivity.this, tempChatUIDForInit,res.m, new Observer() {
									@Override
									public void update(Observable o, Object arg) {

									}
								});
								EnvelopeRecordAct.startAct(TempChatActivity.this, entity.getId());
							}
						}

						@Override
						public void failed() {

						}
					});
				}
			}
		});

        // One popup serves every list item; doShowOptions rebinds its message entity and item
        // listener before each showPop.
        popupOptionView = new PopupOptionView(this);


        // 设置SoftInputMode属性为adjustResize
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
	}

	@Override
	protected void initListeners() {
		// Tapping either the nickname or the title hint starts a QueryFriendInfo task for the peer
		// UID.
		View.OnClickListener lisToSeeFriendInfo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				QueryFriendInfo queryTask = new QueryFriendInfo(TempChatActivity.this);
				queryTask.execute(false, null, tempChatUIDForInit);
			}
		};

		viewNickName.setOnClickListener(lisToSeeFriendInfo);
		viewTitleHint.setOnClickListener(lisToSeeFriendInfo);

		btnSendImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Scrolls the list to its end before opening the picture chooser, so the newest
				// messages stay in view.
				listAdapter.showLastItem();
				menuWindowForSendPic.showChoice();
			}
		});

		btnSendVoice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listAdapter.showLastItem();
				// The voice dialog is created on the first tap and reused afterwards; onPause
				// hides it and onDestroy dismisses it.
				if(sendVoiceDialog == null)
					sendVoiceDialog = new SendVoiceDialog(TempChatActivity.this, tempChatUIDForInit,"1");
				sendVoiceDialog.show();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the current text of txtMsg. The input is cleared inside the observer
				// handed to TMessageHelper, not right after this call.
				sendPlainTextMessage(new Observer()
				{
					@Override
					public void update(Observable observable, Object data)
					{
						txtMsg.setText("");
					}
				});
			}
		});

		btnSendBq.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
                com.common.util.T.showShort(TempChatActivity.this,getString(R.string.o_unopen));
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TempChatActivity.this.finish();
			}
		});

		// 加好友
		View.OnClickListener addFriendLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupAddFriendView popupView = new PopupAddFriendView(TempChatActivity.this, new PopupAddFriendView.ConfirmClickListener() {
					@Override
					public void setConfirm(String string) {
						FriendInfoActivity.sendAddFriendRequest(TempChatActivity.this, tempChatUIDForInit, tempChatFriendName, tempChatMaxFriendForInit,string);
					}
				});
				popupView.showPop(btnAddFriend);
			}
		};
		btnAddFriend.setOnClickListener(addFriendLis);
		// 直接点击“这不是你的好友...”后也是加好友
		Button btnAddFrHint = (Button)this.findViewById(R.id.temp_chatting_list_view_hint_addFriendBtn);
		btnAddFrHint.setOnClickListener(addFriendLis);

		// 底部“加号”功能UI相关监听器
		initChatFunctionsLisnter();
	}

	/**
	 * 初始化列表数据源和相关UI组件.
	 * */
	private void initListViewAndAdapter()
	{
		// Creates an empty list only if none exists yet; initToGuest later replaces it with the
		// provider's list for this UID.
		if(chattingDatas == null)
			chattingDatas = new ArrayListObservable<ChatMsgEntity>();

		// 列表中条气泡以便提示用户有新聊天记录，另见其点击监听
		this.unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.temp_chatting_list_view_unreadBallonBtn)
		{
			@Override
			protected void fireOnClickBallon()
			{
				if (listAdapter != null)
				{
					listAdapter.showLastItem();
				}
			}
		};

		this.listAdapter = new ChattingListAdapter(this, this.listView, tempChatUIDForInit);
		this.listAdapter.setDoGetJnChatRes(new ChatListAdapter.DoGetJnChatRes() {
			@Override
			public void doGetRedPacket(boolean isVisit, final ChatMsgEntity entity, int position) {
				// Looks up the red packet by the message's rp_redId. A null result passes an error
				// text to T.showShort. Status "0" opens the grab popup over the list, and any
				// other status opens the record screen for that packet id. The callback parameter
				// entity shadows the outer message entity.
				RedPacketPresenter.getRedPacketInfo(TempChatActivity.this, entity.rp_redId, new RedPacketPresenter.GetRedPacketInfoRes() {
						@Override
						public void result(FRedPaketEntity entity) {
							if (entity == null){
								com.common.util.T.showShort(TempChatActivity.this, "Type erro");
							}else {
								if (popupRedPacketView != null){
									if (entity.getStatus().equals("0")){
										popupRedPacketView.setMsgEntity(entity);
										popupRedPacketView.showPop(listView, null);
									}else {
										EnvelopeRecordAct.startAct(TempChatActivity.this, entity.getId());
									}
								}
							}
						}
					});
			}

			@Override
			public void doGetIdCard(boolean isCome, ChatMsgEntity entity) {

			}

			@Override
			public void doShowLocation(boolean isCome, ChatMsgEntity entity) {

			}

			// Rebinds the shared popup to this message and then decides which options to show.
			// Copy is offered for text, transform for voice, and revoke for the listed to* types
			// within the time limit. Delete is offered for all types except system, grab and
			// chehuimsg entries.
			@Override
			public void doShowOptions(View view, final ChatMsgEntity entity) {
				popupOptionView.setMsgEntity(entity);
				popupOptionView.setItemListener(new PopupOptionView.onitemClick() {
					@Override
					public void xxch(ChatMsgEntity entity) {
						// xxch passes only the message's unqid to sendCheHuiMsgImpl; the observer
						// is empty, so nothing on screen changes directly here.
						sendCheHuiMsgImpl(entity.getUnqid(),  new Observer() {
							@Override
							public void update(Observable o, Object arg) {

							}
						});
					}

					@Override
					public void transform(final ChatMsgEntity entity) {
						// show_voice_to_text is set to 0 with empty text before conversion. It
						// becomes 2 with the result on success, or 1 with empty text on failure.
						// Each change is followed by notifyDataSetChanged posted through
						// runOnUiThread, which keeps the refresh on the UI thread whatever thread
						// the callback uses.
						entity.show_voice_to_text = 0;
						entity.voice_to_text = "";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listAdapter.notifyDataSetChanged();
							}
						});

						VoiceToTextUtil.getInstance(TempChatActivity.this).getFileChangeVoiceToText(entity.getText(), new VoiceToTextUtil.DoVoiceToTextResponse() {
							@Override
							public void doChangIng(int progress) {

							}

							@Override
							public void doResult(boolean isOK, String resultText) {
								if (isOK){
									entity.show_voice_to_text = 2;
									entity.voice_to_text = resultText;
								}else {
									entity.show_voice_to_text = 1;
									entity.voice_to_text = "";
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
					public void copy(ChatMsgEntity entity) {
						ClipboardManager myClipboard;
						myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
						// Copies the message's getText() value to the clipboard as plain text
						// labelled "text".
						ClipData myClip = ClipData.newPlainText("text", entity.getText());
						myClipboard.setPrimaryClip(myClip);
					}

					@Override
					public void toCancle(ChatMsgEntity entity) {
						// 这里只要从消息数据源中删除本聊天记录就行了
						MyApplication.getInstance(TempChatActivity.this)
								.getIMClientManager().getMessagesProvider().removeMessagesByUnqid(TempChatActivity.this, tempChatUIDForInit, entity.getUnqid(), true);

						// 增加一条“删除消息”的报警消息
						FElementEntity friendRee = MyApplication.getInstance(TempChatActivity.this).getIMClientManager().getRosterProvider().getFriendInfoByUid(tempChatUIDForInit);
						if (friendRee != null){
							MyApplication.getInstance(TempChatActivity.this).getIMClientManager()
									.getAlarmsProvider().addChatMessageAlarm(TempChatActivity.this, friendRee,
									getString(R.string.alarmsactivity_delete_message), 0);
						}
					}
				});


				boolean showCH = false;
				boolean showCP = false;
				boolean showYYZH = false;
				boolean showCancle = true;
				// 显示撤回操作
				if (message_revoke == 1){
					if (entity.getMsgType() == ChatMsgEntity.MsgType.toText
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toImage
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toVoice
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toIdCard
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toLocation
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toFile
							|| entity.getMsgType() == ChatMsgEntity.MsgType.toBiaoQing
					){
						if (System.currentTimeMillis() - entity.getDate() < message_revoke_time * 60 * 1000){
							showCH = true;
						}
					}
				}


				// Voice transform applies to voice messages in both directions, and copy below
				// applies to text in both directions.
				if (entity.getMsgType() == ChatMsgEntity.MsgType.toVoice || entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice){
					showYYZH = true;
				}else {
					showYYZH = false;
				}
				if (entity.getMsgType() == ChatMsgEntity.MsgType.toText || entity.getMsgType() == ChatMsgEntity.MsgType.comeText){
					showCP = true;
				}else {
					showCP = false;
				}

				// Delete is hidden for systemText, grabRedPacket and chehuimsg entries and shown
				// for every other type.
				if (entity.getMsgType() == ChatMsgEntity.MsgType.systemText ||
						entity.getMsgType() == ChatMsgEntity.MsgType.grabRedPacket ||
						entity.getMsgType() == ChatMsgEntity.MsgType.chehuimsg){
					showCancle = false;
				}else {
					showCancle = true;
				}


				// The flags are passed in the order copy, revoke, voice transform, delete.
				popupOptionView.showPop(view, TempChatActivity.this, showCP, showCH,showYYZH, showCancle);


			}
		});
		this.listView.setAdapter(this.listAdapter);
	}

	/**
	 * 临时聊天中用户撤回一条消息的实现。
	 *
	 * @param unqid
	 *            要撤回消息的unqid
	 * @param sucessObs
	 *            发送成功后调用的回调观察者方法
	 * */
	public void sendCheHuiMsgImpl(final String unqid, final Observer sucessObs)
	{
		// Delegates to TMessageHelper with the peer UID and name; sucessObs is passed through
		// unchanged.
		TMessageHelper.sendCheHuiMessageAsync(this, tempChatUIDForInit, tempChatFriendName, unqid, sucessObs);
	}

	/**
	 * 初始化底部“仿微信的占据键盘位置以便加号功能弹出”位置的UI.
	 * */
	private void initChatFunctionsUI()
	{
		// Action 1 runs the wrapper's choose-photo path and action 2 its take-photo path, each
		// hiding the panel afterwards; other ids do nothing. The picked or taken image comes back
		// through onActivityResult.
		this.tempMoreUIWrapper = new TMoreUIWrapper(this, layoutbottomContent)
		{
			@Override
			protected void fireChatFunctionsAction(int actionId)
			{
				switch (actionId)
				{
					// 选择照片
					case 1:
						menuWindowForSendPic.doChoosePhoto();
						hide();
						break;
					// 拍摄照片
					case 2:
						menuWindowForSendPic.doTakePhoto();
						hide();
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * 初始化和底部“仿微信的占据键盘位置以便加号功能弹出”位置相关的监听事件.
	 * */
	private void initChatFunctionsLisnter()
	{
		// 加号按钮事件
		btnOpenPlusFunctions.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View v)
			{
				// Hides the keyboard first, then toggles the bottom panel with auto() and scrolls
				// to the newest message.
				ToolKits.hideInputMethod(TempChatActivity.this);
				tempMoreUIWrapper.auto();
				listAdapter.showLastItem();
			}
		});
		// Tapping or focusing the input hides the bottom panel, so the panel and the keyboard are
		// not open together.
		txtMsg.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View v)
			{
				listAdapter.showLastItem();
				tempMoreUIWrapper.hide();
			}
		});
		txtMsg.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					tempMoreUIWrapper.hide();
				}
			}
		});

		// 输入框输入内容后设置隐藏或显示发送按钮
		txtMsg.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				autoSwitchSendAndPlusBtn();
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				autoSwitchSendAndPlusBtn();
			}

			// Called from all three TextWatcher callbacks. Non-empty text shows send and hides
			// plus, and empty text does the reverse. Example: typing "a" shows send, and deleting
			// it brings plus back.
			private void autoSwitchSendAndPlusBtn()
			{
				String txt = txtMsg.getText().toString();
				if(txt != null && txt.length() > 0)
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

		// 列表点击事件，主要用于在状态为展开后点击列表后隐藏
		listView.setOnTouchListener(new View.OnTouchListener() {
			// Any down, move or up event hides both keyboard and panel. Returning false leaves the
			// event to the ListView, so scrolling and item clicks still work.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
						ToolKits.hideInputMethod(TempChatActivity.this);
						tempMoreUIWrapper.hide();
						break;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化“进入”本显示对话UI时的逻辑.
	 */
	private void initToGuest()
	{
		// 把tempChatFriendName显示到标题上
		viewNickName.setText(tempChatFriendName);

		// 添加Chatmessage数据监听者集合中
		// 构造观察者对象（列表数据更改时此对象负责更新列表UI）
		this.chattingDatasObserver = new Observer()
		{
			// Every change refreshes the adapter. With update data, an outgoing message scrolls to
			// the end. Otherwise, if the last item is visible, the list scrolls to keep following.
			// Otherwise an add increments the balloon by 1. Example: scrolled up, three incoming
			// adds make the count 3 until onScrollToBottom resets it.
			@Override
			public void update(Observable observable, Object data)
			{
				listAdapter.notifyDataSetChanged();

				if (data != null)
				{
					ArrayListObservable.UpdateDataToObserver<ChatMsgEntity> udto = (ArrayListObservable.UpdateDataToObserver<ChatMsgEntity>) data;

					if (udto != null && udto.getExtraData() != null && udto.getExtraData().isOutgoing())
					{
						if (listAdapter != null)
							listAdapter.showLastItem();
					}
					else if (listAdapter.isLastItemVisible())
					{
						if (listAdapter != null)
							listAdapter.showLastItem();
					}
					// 如果列表没有滚动到底部了，则这些列表数据的增加是新消息的来到，此时就要更改气泡上未读消息的数量
					else
					{
						// 如果有增加新行
						if (udto != null && udto.getUpdateType() == ArrayListObservable.UpdateTypeToObserver.add)
						{
							if (unreadMessageBallonWrapper != null)
								unreadMessageBallonWrapper.addUnreadCount(1);
						}
					}
				}
			}
		};
		// 到Chatmessage数据监听者集合中去
		this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(TempChatActivity.this, tempChatUIDForInit);
		this.chattingDatas.addObserver(this.chattingDatasObserver);

		// 设置列表数据源
		this.listAdapter.setListData(this.chattingDatas.getDataList());
		this.listAdapter.notifyDataSetChanged();
		this.listAdapter.showLastItem();
	}

	/**
	 * 初始化“退出”本显示对话UI时的逻辑.
	 */
	private void deInitToGuest(String tempChatUIDForInit)
	{
		// Fetches the per-UID list from the provider again rather than using the field. The
		// observer is removed only if both the list and the observer exist.
		this.chattingDatas = MyApplication.getInstance(this).getIMClientManager().getMessagesProvider().getMessages(TempChatActivity.this, tempChatUIDForInit);
		if (this.chattingDatas != null && this.chattingDatasObserver != null)
		{
			// 从Chatmessage数据监听者集合中移除本Activity的监听对象（避免逻辑上的内存泄露）
			this.chattingDatas.removeObserver(this.chattingDatasObserver);
		}
	}

	protected void sendPlainTextMessage(Observer sucessObs)
	{
		this.sendPlainTextMessage(txtMsg.getText().toString(), sucessObs);
	}

	public void sendPlainTextMessage(String message, Observer sucessObs)
	{
		// The peer UID and name are added here, so callers supply only the text and the observer.
		TMessageHelper.sendPlainTextMessageAsync(this, this.tempChatUIDForInit, this.tempChatFriendName, message, sucessObs);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes are forwarded to the image wrapper; other results are not
		// handled here.
		if (requestCode == 991 || requestCode == 996) {
			this.menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 临时聊天UI的消息显示列表适配器类.
	 */
	private class ChattingListAdapter extends ChatListAdapter
	{
		public ChattingListAdapter(Activity context, ListView theListViewBtContact, String friendUid)
		{
			super(context, theListViewBtContact, friendUid, true);
		}

		/**
		 * Routes by type: toImage uses sendImageMessageAsync2 with unqid, and toVoice uses
		 * sendVoiceMessageAsync without it. Any other type is ignored, and both calls pass a null
		 * observer.
		 */
		@Override
		protected void sendImageOrVoiceMessageAsyncImpl(int msgType, String unqid, String imageOrVoiceFileName, String fingerPrint, ChatMsgEntity msgEntity)
		{
			// 按消息类型分别发送图片或语音消息
			if(msgType == ChatMsgEntity.MsgType.toImage)
			{
				TMessageHelper.sendImageMessageAsync2(this.context, tempChatUIDForInit, unqid, tempChatFriendName, imageOrVoiceFileName, fingerPrint, null);
			}
			else if(msgType == ChatMsgEntity.MsgType.toVoice)
			{
				TMessageHelper.sendVoiceMessageAsync(this.context, tempChatUIDForInit, tempChatFriendName, imageOrVoiceFileName, fingerPrint, null);
			}
		}

		@Override
		protected ArrayListObservable<ChatMsgEntity> getChattingDatas()
		{
			// Returns the activity field, so after initToGuest the adapter works on the provider's
			// list.
			return chattingDatas;
		}

		@Override
		protected Bitmap getLocalAvatarBitmap()
		{
			return avatarGetWrapper.getLocalAvatarBitmap();
		}

		@Override
		protected Bitmap getFriendAvatarBitmap()
		{
			return avatarGetWrapper.getFriendAvatarBitmap();
		}

		//当滚动到底部时
		@Override
		protected void onScrollToBottom() {
			// Reaching the bottom clears the unread count that the list observer builds up.
			if (unreadMessageBallonWrapper != null)
				unreadMessageBallonWrapper.resetUnreadCount();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is displayed.
		return false;
	};

	@Override
	protected DataFromServer queryData(String... params) {
		// 本界面无需加载数据
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {

	}
}
