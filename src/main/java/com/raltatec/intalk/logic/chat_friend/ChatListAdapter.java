/*
 * Renders one conversation's messages as an abstract ListView adapter. Subclasses supply the
 * message list, the avatars and the actual message send; getView picks a layout per message type,
 * binds it, and wires click and long-press handlers. Outgoing image, voice, location, short-video
 * and long-text rows start their own upload from getView, driven by the entity's secondary send
 * status. A successful upload reaches sendImageOrVoiceMessageAsyncImpl through an Observer. Voice
 * playback goes through one wrapper that records the single playing entity, which getView reads to
 * animate that row, and forParentDestraoy must run when the host is destroyed so the player is
 * released.
 */
package com.raltatec.intalk.logic.chat_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.base.api.API_Factory;
import com.common.entity.FLocationEntity;
import com.common.net.req.POST_UPLOADLARGETXT_REQ;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.eva.android.ArrayListObservable;
import com.eva.android.HttpFileDownloadHelper;
import com.eva.android.IntentFactory;
import com.eva.android.VoicePlayer;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.VoicePlayerEx;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.logic.more.UserActivity;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.smallvd.VideoPlayerActivity2;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.syvalio.utils.XfyunUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 *  聊天界面 相关部件抽闲类
 *
 */
public abstract class ChatListAdapter extends AListAdapter2<ChatMsgEntity>
{	
	/**
	 * Log tag for failures when stopping playback or opening a file.
	 */
	private final static String TAG = ChatListAdapter.class.getSimpleName(); 
	
	/**
	 * The list this adapter feeds. The single-chat constructor watches its scroll position, and
	 * showLastItem scrolls it, so that method needs it non-null.
	 */
	protected ListView theListViewBtContact = null;
	
	// 标识：滚动条是否处于最底端
	private boolean lastItemVisible = true;
	
	/** 打电话 */
	LongOnclickCallSingle longOnclickCallSingle;
	
	/**
	 * Local user's id. Only the single-chat constructor reads it from the IM client; the
	 * group-chat constructor leaves it null.
	 */
	protected String myUID = null;
	
	/** 聊天对象的uid */
	protected String friendUID = null;
	
	/**
	 * Bitmap loader handed to ChatDataHelper for content images, map snapshots and short-video
	 * thumbnails. It is created with the sent-picture directory as its argument.
	 */
	protected AsyncBitmapLoader asyncLoader = null;
	
	// 语音播放的封装实例，目的是让多个语音只能播放一个，且能维持一个正在播放的语音的播放状态
	private VoicePlayerImpl voicePlayerWrapper = null;
	// 维持一个当前正在播放的语音消息的记录指针
	private ChatMsgEntity _currentVoicePlayingCME = null;
	
	/**
	 * Receiver for red-packet, card, location and option-menu actions. Tap handlers check it for
	 * null, but the long-press handlers call it directly, so setDoGetJnChatRes must run before the
	 * list takes long presses.
	 */
	private DoGetJnChatRes doGetJnChatRes;
	/**
	 * Passed to the voice and image download-URL helpers and copied into each
	 * ContentOnClickListener; its effect lies in those helpers.
	 */
	private boolean needDump = true;
	
	/**
	 * Single-chat constructor: records the list view and friend id, reads the local uid, creates
	 * the bitmap loader and the voice wrapper, and installs a scroll listener that keeps
	 * lastItemVisible current.
	 */
	public ChatListAdapter(Activity _context, ListView _theListViewBtContact
			, String friendUIDForInit
			, boolean _needDump)
	{
		// The layout id passed up is -1, and getView below inflates its own per-type layouts
		// through ChatDataHelper.
		super(_context, -1);
		
		this.theListViewBtContact = _theListViewBtContact;
		this.friendUID = friendUIDForInit;
		// Requires a logged-in IM client: the call chain is dereferenced without checks, so a null
		// local user info throws a NullPointerException here.
		this.myUID = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();
		this.needDump = _needDump;
		
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(_context));

		// There is one wrapper per adapter, so at most one voice message of this list plays at a
		// time.
		voicePlayerWrapper = new VoicePlayerImpl();

		// A null list view is accepted here, but then no bottom tracking happens and
		// lastItemVisible stays true.
		if(theListViewBtContact != null)
		{
			// 检测ListView滚动条是否到了最底部
			theListViewBtContact.setOnScrollListener(new AbsListView.OnScrollListener(){
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState){}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
					// 滚动到底部
					if(visibleItemCount + firstVisibleItem == totalItemCount)
					{
						// The flag is updated before onScrollToBottom runs, so a subclass override
						// already sees isLastItemVisible() as true.
						setLastItemVisible(true);
						onScrollToBottom();
					}
					else
					{
						// Any position short of the end clears the flag, so selectionLastLine
						// stops jumping to the end while the user reads older messages.
						setLastItemVisible(false);
					}
				}	
			});
		}
	}

	//群聊时 重构
	public ChatListAdapter(Activity _context, ListView _theListViewBtContact
			, String friendUIDForInit
			, boolean _needDump, String aa)
	{
		// Group-chat constructor: unlike the one above, it neither reads myUID nor installs a
		// scroll listener. As a result lastItemVisible stays true and onScrollToBottom is never
		// called. The extra String argument is not used.
		super(_context, -1);
		
		this.theListViewBtContact = _theListViewBtContact;
		this.friendUID = friendUIDForInit;
		this.needDump = _needDump;
		
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(_context));

		voicePlayerWrapper = new VoicePlayerImpl();
	}
	
	
	public DoGetJnChatRes getDoGetJnChatRes() {
		return doGetJnChatRes;
	}


	public void setDoGetJnChatRes(DoGetJnChatRes doGetJnChatRes) {
		this.doGetJnChatRes = doGetJnChatRes;
	}


	/**
	 * The callback receives the sender's uid and name when an incoming message's avatar is
	 * long-pressed. HeadIconLongOnClickListener calls it without a null check, so it must be set
	 * before such a press.
	 */
	public void setLongOnclickCallSingle(LongOnclickCallSingle longOnclickCallSingle) {
		this.longOnclickCallSingle = longOnclickCallSingle;
	}


	public LongOnclickCallSingle getLongOnclickCallsingle() {
		return longOnclickCallSingle;
	}


	/**
	 * Starts true and changes only through the scroll listener installed by the single-chat
	 * constructor.
	 */
	public boolean isLastItemVisible() {
		return lastItemVisible;
	}
	private void setLastItemVisible(boolean lastItemVisible) {
		this.lastItemVisible = lastItemVisible;
	}

	/**
	 * 子类可在此方法中实现ListView滚动到最底部时的扩展逻辑。
	 */
	protected void onScrollToBottom()
	{
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// The message type doubles as the ListView view type. ListView therefore only hands
		// getView a recycled row that was inflated for the same type, so the holder in its tag
		// matches that layout.
		final ChatMsgEntity e = this.getChattingDatas().get(position);

		return e.getMsgType();
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView requires every getItemViewType result to lie between 0 and this count minus
		// one, so every MsgType value used in the list must stay below 31.
		return 31;
	}
	
	
	@Override
	protected ArrayList<ChatMsgEntity> createListData()
	{
		// Hands the base adapter the list held by getChattingDatas(), so positions in getView and
		// getItem refer to the same messages.
		return this.getChattingDatas().getDataList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The position indexes getChattingDatas() directly; that list must stay in step with the
		// count the base adapter reports.
		final ChatMsgEntity entity = this.getChattingDatas().get(position);
		
		ChatDataHelper.ViewHolder holder;
		//初始化 标记
		final int msgType = entity.getMsgType();
		if (convertView == null) {
			// A type that ChatDataHelper has no layout for yields null. Such a row is shown as an
			// empty placeholder view without a holder.
			convertView = ChatDataHelper.inflateChattingListItemView(layoutInflater, msgType);
			if (convertView == null) {
				return new View(context);
			}
			
			// The three centred types (system text, grabbed red packet, withdrawn message) get
			// only the time and content views. They get no listeners, so the binding code below
			// must not touch any other holder field for them.
			if (msgType == ChatMsgEntity.MsgType.systemText) {
				holder = new ChatDataHelper.ViewHolder();
				holder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
				holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
			} else if (msgType == ChatMsgEntity.MsgType.grabRedPacket) {
				holder = new ChatDataHelper.ViewHolder();
				holder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
				holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
				holder.click_tv = (TextView)convertView.findViewById(R.id.click_tv);
			}else if (msgType == ChatMsgEntity.MsgType.chehuimsg) {
				holder = new ChatDataHelper.ViewHolder();
				holder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
				holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
				holder.click_tv = (TextView)convertView.findViewById(R.id.click_tv);
			} else {
				// Every other type gets the full bubble holder. The content, head-click and
				// head-long-press listeners are created once per row view and kept in the holder,
				// so each later bind only updates their position.
				holder = new ChatDataHelper.ViewHolder();
				holder.tvSendTime = (TextView)convertView.findViewById(R.id.tv_sendtime);
				holder.tvContentMainLayout = (ViewGroup)convertView.findViewById(R.id.tv_chatcontent_main_layout);
				holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
				holder.tvChatSendFaild = (ImageView)convertView.findViewById(R.id.tv_chat_send_faild);
				holder.isComMsg = msgType;
				holder.tvUserHead = (ImageView)convertView.findViewById(R.id.iv_userhead);
				holder.tvSendstatusSencondaryLayout = convertView.findViewById(R.id.tv_sendstatus_sencondary_ll);
				holder.tvSendstatusSencondaryHintView = (TextView) convertView.findViewById(R.id.tv_sendstatus_sencondary_viewHint);
				holder.tvContent_playStatus = (ImageView) convertView.findViewById(R.id.tv_chatcontent_playStatus_for_voice);
				holder.tvGiftRotateEfectView = (ImageView) convertView.findViewById(R.id.tv_chatcontent_gift_rotate_efectView);
				holder.tvDialogueForGiftView = (TextView) convertView.findViewById(R.id.tv_chatcontent_dialogue_4getgift);
				holder.tvPriceForSendView = (TextView) convertView.findViewById(R.id.tv_chatcontent_price_4sendgift);
				holder.tv_chatcontent_fileicon_forFile = (ImageView)convertView.findViewById(R.id.tv_chatcontent_fileicon_forFile);
				holder.tv_chatcontent_filesize_forFile = (TextView) convertView.findViewById(R.id.tv_chatcontent_filesize_forFile);
				holder.tvProgressBar = (ProgressBar)convertView.findViewById(R.id.tv_chatcontent_Progress);
				holder.be_transform_ll = (LinearLayout)convertView.findViewById(R.id.be_transform_ll);
				holder.be_transform_pb = (ProgressBar)convertView.findViewById(R.id.be_transform_pb);
				holder.be_transform_tv = (TextView)convertView.findViewById(R.id.be_transform_tv);
				// Layouts without a content container get no ContentOnClickListener.
				if (holder.tvContentMainLayout != null)
				{
					ContentOnClickListener contentClickListener = new ContentOnClickListener(this.needDump);
					holder.tvContentMainLayout.setOnClickListener(contentClickListener);
				holder.contentOnClickListener = contentClickListener;
				}
				HeadIconOnClickListener headIconClickListener = new HeadIconOnClickListener();
				holder.tvUserHead.setOnClickListener(headIconClickListener);
				holder.headIconOnClickListener = headIconClickListener;
				// 长按头像
				HeadIconLongOnClickListener headLongIconClickListener = new HeadIconLongOnClickListener();
				holder.tvUserHead.setOnLongClickListener(headLongIconClickListener);
				holder.headIconOnLongClickListener = headLongIconClickListener;
				// Type-specific child views; each branch only looks up the views its own layout
				// defines.
				if (msgType == ChatMsgEntity.MsgType.toRedPacket) {//红包发送
					holder.rp_right_ll =  convertView.findViewById(R.id.rp_right_ll);//线性布局
					holder.rp_right_memo_tv =  (TextView) convertView.findViewById(R.id.rp_right_memo_tv);//领取信息
					holder.rp_right_status_tv =  (TextView) convertView.findViewById(R.id.rp_right_status_tv);//领取状态信息
					holder.over_ll =  convertView.findViewById(R.id.over_ll);//用于设置领取状态的背景色
				} else if (msgType == ChatMsgEntity.MsgType.comeRedPacket) {//红包接收
					holder.user_name_tx = (TextView)convertView.findViewById(R.id.user_name_tx);
					holder.rp_left_ll =  convertView.findViewById(R.id.rp_left_ll);//线性布局
					holder.rp_left_memo_tv =  (TextView) convertView.findViewById(R.id.rp_left_memo_tv);//领取信息
					holder.rp_left_status_tv =  (TextView) convertView.findViewById(R.id.rp_left_status_tv);//领取状态信息
					holder.over_ll =  convertView.findViewById(R.id.over_ll);//用于设置领取状态的背景色
				} else if (msgType == ChatMsgEntity.MsgType.toIdCard) {//名片发送
					holder.rp_right_ll =  convertView.findViewById(R.id.rp_right_ll);//线性布局
					holder.rp_right_memo_tv =  (TextView) convertView.findViewById(R.id.rp_right_memo_tv);//名称
					holder.rp_right_id_tv =  (TextView) convertView.findViewById(R.id.rp_right_id_tv);//id
					holder.iduser_iv =  (ImageView) convertView.findViewById(R.id.iduser_iv);
				} else if (msgType == ChatMsgEntity.MsgType.comeIdCard) {//名片接收
					holder.user_name_tx = (TextView)convertView.findViewById(R.id.user_name_tx);
					holder.rp_left_ll =  convertView.findViewById(R.id.rp_left_ll);//线性布局
					holder.rp_left_memo_tv =  (TextView) convertView.findViewById(R.id.rp_left_memo_tv);//名称
					holder.rp_left_id_tv =  (TextView) convertView.findViewById(R.id.rp_left_id_tv);//id
					holder.iduser_left_iv=  (ImageView) convertView.findViewById(R.id.iduser_left_iv);
				} else if (msgType == ChatMsgEntity.MsgType.toLocation) {
					// 我的位置消息
					holder.tv_mapview = (ImageView) convertView.findViewById(R.id.tv_mapview);
				} else if (msgType == ChatMsgEntity.MsgType.comeLocation) {
					// 对方位置消息
					holder.user_name_tx = (TextView)convertView.findViewById(R.id.user_name_tx);
					holder.tv_mapview = (ImageView) convertView.findViewById(R.id.tv_mapview);
				} else if (msgType == ChatMsgEntity.MsgType.comeVoice) {//语音
					holder.isread_iv = (ImageView)convertView.findViewById(R.id.isread_iv);
				}
			}
			
			// 群聊消息
			if (msgType == ChatMsgEntity.MsgType.comeText || msgType == ChatMsgEntity.MsgType.comeImage
				//    群聊  语音
				|| msgType == ChatMsgEntity.MsgType.comeVoice
				|| msgType == ChatMsgEntity.MsgType.comeSmVideo
				|| msgType == ChatMsgEntity.MsgType.comeTransefer
				|| msgType == ChatMsgEntity.MsgType.comeLargeTxt) {
				// Incoming text, image, voice, short video, transfer and long-text rows carry a
				// sender-name label. The block at the end of getView shows it in group chats and
				// hides it elsewhere.
				holder.user_name_tx = (TextView)convertView.findViewById(R.id.user_name_tx);
			}
			
			// The tag is how a recycled row is recognised. The bare placeholder view returned
			// above has no tag, so if it comes back as convertView, the null check below returns
			// it unbound.
			convertView.setTag(holder);
		} else {
			holder = (ChatDataHelper.ViewHolder)convertView.getTag();
			if (holder == null) {
				return convertView;
			}
		}
		// Reset to visible first, because a recycled row may still have the time header hidden
		// from the message it showed before.
		holder.tvSendTime.setVisibility(View.VISIBLE);
		if (position != 0) {
			// 与前一条消息的时间相差不足5分钟时，不显示时间头
			long s = (entity.getDate() - this.getChattingDatas().get(position - 1).getDate())/ 1000 / 60;
			if (s < 5)
				holder.tvSendTime.setVisibility(View.GONE);
		}
		// The centred types only set the time and a single text, then skip to the group-name
		// block; a withdrawn message always shows the same string resource.
		if (msgType == ChatMsgEntity.MsgType.systemText) {
			holder.tvSendTime.setText(entity.getDateHuman());
			TextView tv = (TextView)holder.tvContent;
			tv.setText(entity.getText());
		} else if (msgType == ChatMsgEntity.MsgType.grabRedPacket) {
			holder.tvSendTime.setText(entity.getDateHuman());
			TextView tv = (TextView)holder.tvContent;
			tv.setText(entity.grabdes);
		}else if (msgType == ChatMsgEntity.MsgType.chehuimsg) {
			holder.tvSendTime.setText(entity.getDateHuman());
			TextView tv = (TextView)holder.tvContent;
			tv.setText(context.getString(R.string.MessageHelper_string));
		}else 
		{			
			// The listeners kept in the holder are re-pointed at this position on every bind,
			// because the same row view is reused for other messages. Each listener fetches its
			// entity with getItem when pressed.
			final ContentOnClickListener contentClickListener = (ContentOnClickListener) holder.contentOnClickListener;
			contentClickListener.setPosition(position);
			   
			final HeadIconOnClickListener headIconClickListener = (HeadIconOnClickListener) holder.headIconOnClickListener;
			headIconClickListener.setPosition(position);
			
			HeadIconLongOnClickListener headIconlongClickListener = (HeadIconLongOnClickListener) holder.headIconOnLongClickListener;
			headIconlongClickListener.setPosition(position);
	
			holder.tvSendTime.setText(entity.getDateHuman());
			
			// Each of these three helpers checks the type itself and leaves rows of other types
			// untouched.
			setupSendStatusForGetView(entity, holder.tvChatSendFaild);
			setupPlayStatusForVoiceView(entity, holder.tvContent_playStatus);
			setupDownloadStatusForVoiceView(entity, holder.tvProgressBar , holder.isread_iv);
			
			// ChatDataHelper fills the content view from the raw message text for this type, using
			// this adapter and the bitmap loader for any image it loads.
			ChatDataHelper.setChatMessageItemContentValue(context, this, holder, entity.getText(), entity.getMsgType(), asyncLoader);
			// 对于【发送】消息类型，根据发送图片/语音状态，处理发送状态提示显示逻辑
			if(entity.getMsgType() == ChatMsgEntity.MsgType.toImage
				|| entity.getMsgType() == ChatMsgEntity.MsgType.toVoice)
			{
				// For a pending outgoing image or voice, this call starts the upload. The observer
				// created here carries the row's type, so sendImageOrVoiceMessageAsyncImpl later
				// knows which kind of message to send.
				processImageOrVoiceMessageOfSentForGetView(context, entity, holder.tvSendstatusSencondaryLayout, holder.tvSendstatusSencondaryHintView, createObserverForImageOrVoiceUploadProcessOK(entity.getMsgType()), entity.getMsgType());
			}
			// 对于【发送】位置消息类型，根据发送地图截图状态，处理发送状态提示显示逻辑
			if (entity.getMsgType() == ChatMsgEntity.MsgType.toLocation) {
				// Location rows use the same observer factory; only the uploaded file and the
				// payload differ.
				processLocationMessageOfSentForGetView(context, entity, holder.tvSendstatusSencondaryLayout, holder.tvSendstatusSencondaryHintView, createObserverForImageOrVoiceUploadProcessOK(entity.getMsgType()), entity.getMsgType());
			}
			
			// 大文件消息的发送进度
			if(entity.getMsgType() == ChatMsgEntity.MsgType.toFile) {
				// Large files only show progress here; getView does not start an upload for them.
				processBigFileMessageOfSentForGetView(context, entity, holder);
			}
			
			// 小视频缩略图的上传
			if (entity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo) {
				// Short-video rows upload their thumbnail when pending, then hand a video body to
				// the same observer.
				processSMVideoThrumMessageOfSentForGetView(context, entity, holder.tvSendstatusSencondaryLayout, holder.tvSendstatusSencondaryHintView, createObserverForImageOrVoiceUploadProcessOK(entity.getMsgType()), entity.getMsgType());
			}
			
			// 超长文本消息的上传
			if (entity.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt) {
				// Long-text rows post their text when pending, then hand an id-based body to the
				// observer.
				processLargeTxtSentForGetView(context, entity, holder.tvSendstatusSencondaryLayout, holder.tvSendstatusSencondaryHintView, createObserverForImageOrVoiceUploadProcessOK(entity.getMsgType()), entity.getMsgType());
			}
			
			// Chooses between the local and the friend avatar by message direction.
			setupHeadIconForGetView(entity, holder.tvUserHead);
	
			if (entity.getMsgType() == ChatMsgEntity.MsgType.comeGiftForSend) {// 礼品类型表情动画处理
				// The gift effect view's background must be an AnimationDrawable, or the cast
				// throws. The animation is started again on every bind.
				AnimationDrawable animationDrawable = (AnimationDrawable) holder.tvGiftRotateEfectView
						.getBackground();
				animationDrawable.start();
			}
	
			if (msgType == ChatMsgEntity.MsgType.toRedPacket) {
				holder.rp_right_memo_tv.setText(entity.rp_memo);
				//设置 红包点击事件
				holder.rp_right_ll.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A tap forwards to the callback only when one is set; false marks the
						// user's own packet, and the row position is passed along.
						if (ChatListAdapter.this.doGetJnChatRes != null){
							ChatListAdapter.this.doGetJnChatRes.doGetRedPacket(false, entity, position);
						}
					}
				});
				holder.rp_right_ll.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// The options menu is anchored on the content container, not on the
						// red-packet view that was pressed.
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(holder.tvContentMainLayout, entity);
						return false;
					}
				});
				
				// Sent packet: a status ToolUtils.isNull accepts, or "0", shows string1 at full
				// opacity. "1" and "2" dim the card to half opacity, and "3" shows string4 at full
				// opacity. Any other value changes neither view.
				if(ToolUtils.isNull(entity.status) 
						|| "0".equals(entity.status)){
					holder.rp_right_status_tv.setText(R.string.ChatActivity_string1);
					holder.over_ll.setAlpha(1.0f);
				} else if("1".equals(entity.status)){
					holder.rp_right_status_tv.setText(R.string.ChatActivity_string2);
					holder.over_ll.setAlpha(0.5f);
				} else if("2".equals(entity.status)){
					holder.rp_right_status_tv.setText(R.string.ChatActivity_string3);
					holder.over_ll.setAlpha(0.5f);
				} else if("3".equals(entity.status)){
					holder.rp_right_status_tv.setText(R.string.ChatActivity_string4);
					holder.over_ll.setAlpha(1.0f);
				} 
			}  else if (msgType == ChatMsgEntity.MsgType.comeRedPacket) {
				holder.rp_left_memo_tv.setText(entity.rp_memo);
				holder.rp_left_ll.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (ChatListAdapter.this.doGetJnChatRes != null){
							ChatListAdapter.this.doGetJnChatRes.doGetRedPacket(true, entity, position);
						}
					}
				});
				holder.rp_left_ll.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(holder.tvContentMainLayout, entity);
						return false;
					}
				});
				// Received packet: the same mapping with the received-side strings, except that
				// "3" also dims the card.
				if(ToolUtils.isNull(entity.status) ||"0".equals(entity.status)){
					holder.rp_left_status_tv.setText(R.string.ChatActivity_string5);
					holder.over_ll.setAlpha(1.0f);
				} else if("1".equals(entity.status)){
					holder.rp_left_status_tv.setText(R.string.ChatActivity_string6);
					holder.over_ll.setAlpha(0.5f);
				} else if("2".equals(entity.status)){
					holder.rp_left_status_tv.setText(R.string.ChatActivity_string7);
					holder.over_ll.setAlpha(0.5f);
				} else if("3".equals(entity.status)){
					holder.rp_left_status_tv.setText(R.string.ChatActivity_string8);
					holder.over_ll.setAlpha(0.5f);
				}
			}  else if (msgType == ChatMsgEntity.MsgType.toIdCard) {
				holder.rp_right_memo_tv.setText(entity.idcard_name);
				holder.rp_right_id_tv.setText(entity.idcard_userId);
				// The card's avatar id is turned into a download URL by AvatarHelper before
				// GlideUtils loads it into the card image.
				GlideUtils.loadUserLogo(context, AvatarHelper.getUserAvatarDownloadURL(context, entity.idcard_img), holder.iduser_iv);
				//设置 名片点击事件
				holder.rp_right_ll.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (ChatListAdapter.this.doGetJnChatRes != null){
							// false marks a card the user sent; the received side below passes
							// true.
							ChatListAdapter.this.doGetJnChatRes.doGetIdCard(false, entity);
						}
					}
				});
				holder.rp_right_ll.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(holder.tvContentMainLayout, entity);
						return false;
					}
				});
			} else if (msgType == ChatMsgEntity.MsgType.comeIdCard) {
				holder.rp_left_memo_tv.setText(entity.idcard_name);
				holder.rp_left_id_tv.setText(entity.idcard_userId);
				GlideUtils.loadUserLogo(context, AvatarHelper.getUserAvatarDownloadURL(context, entity.idcard_img), holder.iduser_left_iv);
				holder.rp_left_ll.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (ChatListAdapter.this.doGetJnChatRes != null){
							ChatListAdapter.this.doGetJnChatRes.doGetIdCard(true,entity);
						}
					}
				});
				holder.rp_left_ll.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(holder.tvContentMainLayout, entity);
						return false;
					}
				});
			}else if (msgType == ChatMsgEntity.MsgType.toTransefer) {
				// Transfers show their raw text in both directions.
				TextView tv = (TextView)holder.tvContent;
				tv.setText(entity.getText());
			} else if (msgType == ChatMsgEntity.MsgType.comeTransefer) {
				TextView tv = (TextView)holder.tvContent;
				tv.setText(entity.getText());
			}
			
			if (holder.tvContentMainLayout != null) {
				// Default long press for every bubble that has a content container. The text and
				// voice branches below replace it with their own listener.
				holder.tvContentMainLayout.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(v, entity);
						return false;
					}
				});
			}  
			if (msgType == ChatMsgEntity.MsgType.comeText || msgType == ChatMsgEntity.MsgType.comeLargeTxt) {
				// The name set here is overwritten or hidden by the group check at the end of
				// getView.
				holder.user_name_tx.setText(entity.getName());
				holder.tvContentMainLayout.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(v, entity);
						return false;
					}
				});
			} 
			
			if (msgType == ChatMsgEntity.MsgType.toVoice || msgType == ChatMsgEntity.MsgType.comeVoice) {
				// show_voice_to_text：0 正在转换，1 转换失败，2 显示转换结果
				if (entity.show_voice_to_text != -1 && entity.voice_to_text != null) {
					if (entity.show_voice_to_text == 0) {
						holder.be_transform_ll.setVisibility(View.VISIBLE);
						holder.be_transform_tv.setText("");
						holder.be_transform_pb.setVisibility(View.VISIBLE);
					} else if (entity.show_voice_to_text == 1) {
						holder.be_transform_ll.setVisibility(View.VISIBLE);
						holder.be_transform_tv.setText(context.getString(R.string.o_voice_to_text_fail));
						holder.be_transform_pb.setVisibility(View.GONE);
					} else if (entity.show_voice_to_text == 2) {
						holder.be_transform_ll.setVisibility(View.VISIBLE);
						holder.be_transform_tv.setText(entity.voice_to_text != null ? entity.voice_to_text : "");
						holder.be_transform_pb.setVisibility(View.GONE);
					}
				} else {
					holder.be_transform_ll.setVisibility(View.GONE);
				}
				
				// For voice, the options appear only when getVoiceName returns a URL or an
				// existing local path. For a voice file not yet on disk, that call starts a
				// download and recognition instead, and no menu is shown this time.
				holder.tvContentMainLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						String uri = getVoiceName(entity, holder);
						if (uri != null && ChatListAdapter.this.doGetJnChatRes != null) {
							ChatListAdapter.this.doGetJnChatRes.doShowOptions(v, entity);
						}
						return false;
					}
				});
			}
			
			if (msgType == ChatMsgEntity.MsgType.toLocation) {
				TextView tv = (TextView)holder.tvContent;
				// Falls back to the unknown-location string when ToolUtils.isNull reports
				// location_desp as empty.
				tv.setText(ToolUtils.isNull(entity.location_desp) ? context.getString(R.string.o_location_unknow) : entity.location_desp);
				ChatDataHelper.loadtoLocationImage(context, entity, this, holder, asyncLoader);
				
				// Tapping the map snapshot asks the callback to show the location; false marks the
				// user's own position message.
				holder.tv_mapview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ChatListAdapter.this.doGetJnChatRes != null){
							ChatListAdapter.this.doGetJnChatRes.doShowLocation(false, entity);
						}
					}
				});
				holder.tv_mapview.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(holder.tvContentMainLayout, entity);
						return false;
					}
				});
			} else if (msgType == ChatMsgEntity.MsgType.comeLocation) {
				TextView tv = (TextView)holder.tvContent;
				// Incoming locations bind the same way but load their snapshot through the
				// incoming-side helper and pass true on tap.
				tv.setText(ToolUtils.isNull(entity.location_desp) ? context.getString(R.string.o_location_unknow) : entity.location_desp);
				ChatDataHelper.loadcomeLocationImage(context, entity, this, holder, asyncLoader);
				
				holder.tv_mapview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ChatListAdapter.this.doGetJnChatRes != null){
							ChatListAdapter.this.doGetJnChatRes.doShowLocation(true, entity);
						}
					}
				});
				holder.tv_mapview.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ChatListAdapter.this.doGetJnChatRes.doShowOptions(holder.tvContentMainLayout, entity);
						return false;
					}
				});
			}
			
			if (msgType == ChatMsgEntity.MsgType.toSmVideo
					|| msgType == ChatMsgEntity.MsgType.comeSmVideo) {	//小视频缩略图
				// Both directions load the thumbnail through ChatDataHelper; outgoing thumbnails
				// are also uploaded above while pending.
				ChatDataHelper.loadtoSmVideoThrumImage(
						context, entity, this, holder, asyncLoader);
			}
			
			if (msgType == ChatMsgEntity.MsgType.toBiaoQing
					|| msgType == ChatMsgEntity.MsgType.comeBiaoQing) {
				// The message text is passed to GlideUtils as the image to load, so the content
				// view must be an ImageView in these layouts.
				GlideUtils.loadImageDefult(context, entity.getText(), (ImageView)holder.tvContent);
			}
		}
		
		// 群聊第一行 用户名
		if (context instanceof GroupChattingActivity) {
			if (holder != null && holder.user_name_tx != null) {
				holder.user_name_tx.setText(entity.getName());
				holder.user_name_tx.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder != null && holder.user_name_tx != null) {
				holder.user_name_tx.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	
	/** ${tv_chatcontent_playStatus_for_voice}在【语音】消息时的播放状态设置 */
	protected void setupPlayStatusForVoiceView(ChatMsgEntity entity, ImageView viewPlayStatus)
	{
		// Voice rows only. The row whose entity is recorded as playing gets the left or right
		// playing animation and starts it; every other voice row gets the matching still icon.
		// Because getView calls this on each bind, a refresh after playback starts or stops moves
		// the animation between rows.
		if(entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice
				|| entity.getMsgType() == ChatMsgEntity.MsgType.toVoice)
		{
			if(this.voicePlayerWrapper.isEntityVoicePlaying(entity))
			{
				int playAnim_resId = 0;
				if(entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice)
				{
					playAnim_resId = R.drawable.chatting_voice_playing_anim_l;
				}
				else if(entity.getMsgType() == ChatMsgEntity.MsgType.toVoice)
				{
					playAnim_resId = R.drawable.chatting_voice_playing_anim_r;
				}
				
				if(playAnim_resId != 0)
				{
					viewPlayStatus.setImageResource(playAnim_resId);
					((AnimationDrawable)viewPlayStatus.getDrawable()).start();
				}
			}
			else
			{
				int normal_resId = 0;
				if(entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice)
				{
					normal_resId = R.drawable.chatting_voice_normal_l;
				}
				else if(entity.getMsgType() == ChatMsgEntity.MsgType.toVoice)
				{
					normal_resId = R.drawable.chatting_voice_normal_r;
				}
				viewPlayStatus.setImageResource(normal_resId);
			}
		}
	}

	/** ${tvProgressBar@}在【语音】消息时的下载状况处理 */
	protected void setupDownloadStatusForVoiceView(ChatMsgEntity entity, ProgressBar viewProgressBar ,ImageView haveReadIv)
	{
		// Incoming voice only. getHave_read() must be non-null; a value of "0" shows the unread
		// mark.
		if(entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice)
		{
			//是否已读
			if(entity.getHave_read().equals("0")){
				haveReadIv.setVisibility(View.VISIBLE);
			}else {
				haveReadIv.setVisibility(View.GONE);
			}
			
			// Only PROCESSING shows the bar, with the progress the downloader last stored in the
			// entity. The other three listed statuses hide it, and any other value leaves the bar
			// as it was.
			int progressStatus = entity.getDownloadStatus().getStatus();
			switch(progressStatus)
			{
				// 0 下载尚未发起
				// 2 下载成功完成(不显示进度)
				// 3 下载失败(不显示进度)
				case ChatMsgEntity.DownloadStatus.NONE: case ChatMsgEntity.DownloadStatus.PROCESS_OK: case ChatMsgEntity.DownloadStatus.PROCESS_FAILD:
					viewProgressBar.setVisibility(View.GONE);
					break;
					
				// 1 正在下载中……(需显示进度)
				case ChatMsgEntity.DownloadStatus.PROCESSING:
					viewProgressBar.setVisibility(View.VISIBLE);
					viewProgressBar.setProgress(entity.getDownloadStatus().getProgress());
					break;
			}
		}
	}
	
	protected Observer createObserverForImageOrVoiceUploadProcessOK(final int msgType)
	{
		// The data array is [file name or message body, fingerprint, unqid, entity]. Shorter
		// arrays are accepted: two elements give unqid "" and a null entity, three give a null
		// entity. The message type was fixed when the observer was created for the row.
		return new Observer(){
			@Override
			public void update(Observable observable, Object data) 
			{
				Object[] dateFromSrc = (Object[])data;
				String imageOrVoiceFileName = (String)dateFromSrc[0];
				String fingerPring = (String)dateFromSrc[1];
				String unqid = "";
				ChatMsgEntity msgEntity = null;
				if(dateFromSrc.length > 2)
					unqid = (String)dateFromSrc[2];
				if(dateFromSrc.length > 3) {
					msgEntity = (ChatMsgEntity)dateFromSrc[3];
				}
				sendImageOrVoiceMessageAsyncImpl(msgType, unqid, imageOrVoiceFileName, fingerPring, msgEntity);
			}};
	}
	
	/** 聊天数据集合，需要子类实现 */
	protected abstract ArrayListObservable<ChatMsgEntity> getChattingDatas();
	
	/** 发送消息，需要子类实现的抽象方法 */
	protected abstract void sendImageOrVoiceMessageAsyncImpl(final int imageOrVoiceType, final String unqid, final String imageOrVoiceFileName, final String fingerPring, ChatMsgEntity msgEntity);
	
	
	/** ${tvChatSendFaild}根据聊天中的消息发送状态，决定该消息旁边的发送状态ImageView的前景显示状态 */
	protected void setupSendStatusForGetView(ChatMsgEntity entity, ImageView viewSendFaild)
	{
		// 聊天窗口中出现消息状态显示的，也只有这些
		if(entity.getMsgType() == ChatMsgEntity.MsgType.toText
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toImage
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toVoice
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toGiftForSend
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toGiftForGet
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toFile
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toRedPacket
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toIdCard
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toTransefer
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toLocation
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toBiaoQing
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt)
		{
			// For the outgoing types listed, failed shows the error icon and received hides the
			// indicator; every other status shows the loading icon. Whatever drawable ends up set
			// is started if it is an AnimationDrawable.
			int ss = entity.getSendStatus();
			if(ss == ChatMsgEntity.SendStatus.sendFaild)
			{
				viewSendFaild.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
				viewSendFaild.setVisibility(View.VISIBLE);
			}
			else if(ss == ChatMsgEntity.SendStatus.beReceived)
			{
				viewSendFaild.setImageDrawable(null);
				viewSendFaild.setVisibility(View.GONE);
			}
			// 以下应当是还显示等待或正在发送中的图标
			else 
			{
				viewSendFaild.setImageResource(R.drawable.common_loading_small1);
				viewSendFaild.setVisibility(View.VISIBLE);
			}
			
			if(viewSendFaild.getDrawable() != null && viewSendFaild.getDrawable() instanceof AnimationDrawable)
			{
				AnimationDrawable ad = (AnimationDrawable)viewSendFaild.getDrawable();
				ad.start();
			}
		}
	}
	
	/** ${tvUserHead}设置聊天列表中每一项的头像。
	 * @param entity 数据实体对象
	 * @param viewHead 用于显示头像到层
	 */
	protected void setupHeadIconForGetView(ChatMsgEntity entity, ImageView viewHead)
	{
		// 自已发出的消息显示自已的头像，其它显示好友的头像
		if(entity.getMsgType() == ChatMsgEntity.MsgType.toText
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toImage
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toVoice
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toGiftForSend
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toGiftForGet
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toFile
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toRedPacket
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toIdCard
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toTransefer
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toLocation
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toBiaoQing
			|| entity.getMsgType() == ChatMsgEntity.MsgType.toLargeTxt)
		{
			// Outgoing types show the local avatar, all others the friend's. A null bitmap leaves
			// the view untouched, and both getters below return null unless overridden, so by
			// default the layout's own image stays.
			Bitmap localAvatarBitmap = this.getLocalAvatarBitmap();
			if(localAvatarBitmap != null)
				viewHead.setImageBitmap(localAvatarBitmap);
		}
		else
		{
			Bitmap friendAvatarBitmap = this.getFriendAvatarBitmap();
			if(friendAvatarBitmap != null)
				viewHead.setImageBitmap(friendAvatarBitmap);
		}
		
	}
	
	/** 获取自已的头像，供子类重写实现有关功能。*/
	protected Bitmap getLocalAvatarBitmap()
	{
		return null;
	}
	
	/** 获取好友的头像，供子类重写实现有关功能。*/
	protected Bitmap getFriendAvatarBitmap()
	{
		return null;
	}
	
	/** 如果{@link #isLastItemVisible()}标识仍处于滚动条底部，
	 * 则会继续滚动到底部*/
	protected void selectionLastLine()
	{
		// Scrolls to the end only when the user was already there, so reading older messages is
		// not interrupted.
		if(this.isLastItemVisible())
			showLastItem();
	}
	
	/** 直接把滚动条滚动到底部（即最后一行）。*/
	public void showLastItem()
	{
		// Needs a non-null list view. On an empty list the index passed is -1.
		theListViewBtContact.setSelection(this.theListViewBtContact.getCount() - 1);
	}
	
	/**
	 * 必须在父对象的onDestroy()方法被调用时调用。
	 */
	public void forParentDestraoy()
	{		
		// The wrapper's player is not recreated afterwards, so no voice should be played through
		// this adapter after this call.
		voicePlayerWrapper.release();
	}
	
	/** 刷新列表数据，不改变ListView的selection position.
	 * @see #notifyDataSetChanged()
	 */
	public void notifyDataSetChangedNotSelectLastLine()
	{
		// Like the override below, this only calls the superclass and does not move the selection.
		// Playback state changes refresh through this method.
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	
	/**
	 * 图片/语音消息：根据二次发送状态显示上传提示，并在需要时发起文件上传。
	 */
	private static void processImageOrVoiceMessageOfSentForGetView(final Context context,
															final ChatMsgEntity entity,
															final View tvSendstatusSencondaryLayout,
															final TextView tvSendstatusSencondaryHintView,
															final Observer observerForImageAndVoiceUploadProcessOK
															, int msgType)
	{
		// 对于【发送】消息类型，根据发送图片状态，处理发送状态提示显示逻辑
		switch (entity.getSendStatusSecondary()) {
			// 如果尚未发送上传图片
			case ChatMsgEntity.SendStatusSecondary.none:
				// 上传图片数据成功
			case ChatMsgEntity.SendStatusSecondary.processOk:
				// none and processOk share the hidden state: there is either nothing to upload or
				// the upload has already finished.
				setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
				break;
			// Pending shows the waiting hint and starts the upload. This branch runs on every bind
			// that still finds the entity pending; the callbacks move the entity on to processing,
			// processOk or processFaild.
			case ChatMsgEntity.SendStatusSecondary.pending:
				// 提示等待待上传图片发送
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

				// Both images and voice take the file name from the message text. A null text
				// leaves the row pending with only the hint shown.
				if(entity.getText() != null)
				{
					final String imageOrVoiceFileName = entity.getText();				
					final String fingerPring = entity.getFingerPrintOfProtocal();
					// 处理具体上传操作的监听器
					ChatMsgEntity.SendStatusSecondaryResult sil = new ChatMsgEntity.SendStatusSecondaryResult()
					{
						@Override
						public void processing()
						{
							// Each callback writes the new state into the entity, so the next bind
							// of whichever row shows it picks the matching case. The views
							// captured here belong to the row that started the upload.
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processing);
							setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
						}
						@Override
						public void processFaild()
						{
							// Failure only records the state; the failure hint appears at the next
							// bind.
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processFaild);
						}
						@Override
						public void processOk(Object result)
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
							setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
							
							// 文件上传成功后，由观察者（子类实现）把消息发给好友
							if(observerForImageAndVoiceUploadProcessOK != null)
								observerForImageAndVoiceUploadProcessOK.update(null, new Object[]{result, fingerPring, entity.getUnqid() == null ? "" : entity.getUnqid(), entity});
						}
					};
					
					//* 真正开始发送上传图片/语音数据
					if (msgType == ChatMsgEntity.MsgType.toImage){//图片
						// Images and voice use different upload helpers. Any other type leaves the
						// listener unused and the entity pending.
						SendImageHelper.processImageUpload(context, imageOrVoiceFileName, sil, false);
					} else if (msgType == ChatMsgEntity.MsgType.toVoice){//语音
						SendVoiceHelper.processVoiceUploadNews(context, imageOrVoiceFileName, sil, false);
					}
				}
				break;
			// 提示正在上传图片数据
			case ChatMsgEntity.SendStatusSecondary.processing:
				// Processing and failed only show their hints; neither starts anything.
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
				break;
			// 提示上传图片数据失败
			case ChatMsgEntity.SendStatusSecondary.processFaild:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
				break;
		}
	}
	
	/**
	 * 位置消息：根据二次发送状态显示上传提示，并在需要时上传地图截图。
	 */
	private static void processLocationMessageOfSentForGetView(final Context context,
																   final ChatMsgEntity entity,
																   final View tvSendstatusSencondaryLayout,
																   final TextView tvSendstatusSencondaryHintView,
																   final Observer observerForImageAndVoiceUploadProcessOK
			, int msgType)
	{
		// 对于【发送】消息类型，根据发送图片状态，处理发送状态提示显示逻辑
		switch (entity.getSendStatusSecondary()) {
			// 如果尚未发送上传图片
			case ChatMsgEntity.SendStatusSecondary.none:
				// 上传图片数据成功
			case ChatMsgEntity.SendStatusSecondary.processOk:
				// Same state handling as the image and voice path; only the uploaded file and the
				// observer payload differ.
				setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
				break;
			case ChatMsgEntity.SendStatusSecondary.pending:
				// 提示等待待上传图片发送
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

				if(entity.getText() != null)
				{
					// The upload runs only when the message text is non-null, but the file sent is
					// the map snapshot in location_filePath.
					final String imageOrVoiceFileName = entity.location_filePath;
					final String fingerPring = entity.getFingerPrintOfProtocal();
					// 处理具体上传操作的监听器
					ChatMsgEntity.SendStatusSecondaryResult sil = new ChatMsgEntity.SendStatusSecondaryResult()
					{
						@Override
						public void processing()
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processing);
							setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
						}
						@Override
						public void processFaild()
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processFaild);
						}
						@Override
						public void processOk(Object result)
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
							setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
							
							// 文件上传成功后，由观察者（子类实现）把位置消息发给好友
							if(observerForImageAndVoiceUploadProcessOK != null) {
								// The location fields are copied into an FLocationEntity and
								// encoded by bulidIdCard_M as the message body. Unlike the image
								// path, getUnqid() is passed as returned, so the observer may
								// receive null here.
								FLocationEntity l = new FLocationEntity();
								l.filePath = entity.location_filePath;
								l.desp = entity.location_desp;
								l.lat = entity.location_lat;
								l.lng = entity.location_lng;
								observerForImageAndVoiceUploadProcessOK.update(null,
										new Object[]{FLocationEntity.bulidIdCard_M(l)
												, fingerPring,
												entity.getUnqid()
												, entity});
							}
						}
					};
					//* 真正开始上传地图截图
					if (msgType == ChatMsgEntity.MsgType.toLocation) {
						// Map snapshots go through the image upload helper.
						SendImageHelper.processImageUpload(context, imageOrVoiceFileName, sil, false);
					}
				}
				break;
			// 提示正在上传图片数据
			case ChatMsgEntity.SendStatusSecondary.processing:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
				break;
			// 提示上传图片数据失败
			case ChatMsgEntity.SendStatusSecondary.processFaild:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
				break;
		}
	}


	/** 发送大文件消息时的进度显示处理 */
	private static void processBigFileMessageOfSentForGetView(final Context context,
															  final ChatMsgEntity entity,
															  final ChatDataHelper.ViewHolder viewHolder)
	{
		switch (entity.getSendStatusSecondary())
		{
			// processOk falls through to none: the bar first receives the final progress, then the
			// layout is hidden and the stored progress is reset to 0.
			case ChatMsgEntity.SendStatusSecondary.processOk:
				viewHolder.tvProgressBar.setProgress(entity.getSendStatusSecondaryProgress());
				// 继续执行：隐藏进度条并重置进度
			case ChatMsgEntity.SendStatusSecondary.none:
				viewHolder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
				entity.setSendStatusSecondaryProgress(0);//reset
				break;
			// Pending and processing both show the bar; only processing writes the stored progress
			// into it.
			case ChatMsgEntity.SendStatusSecondary.pending:
				// 设置进度条可见
				viewHolder.tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				break;
			case ChatMsgEntity.SendStatusSecondary.processing:
				Log.e("AAA-P", "[processing]progress="+entity.getSendStatusSecondaryProgress());
				// 设置进度条显示并更新进度
				viewHolder.tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				viewHolder.tvProgressBar.setProgress(entity.getSendStatusSecondaryProgress());
				break;
			case ChatMsgEntity.SendStatusSecondary.processFaild:
				// 设置进度条隐藏
				viewHolder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
				// A failed file upload only hides the bar; this method shows no failure hint.
				break;
		}
	}

	/**
	 * 小视频消息：根据二次发送状态显示上传提示，并在需要时上传视频缩略图。
	 */
	private static void processSMVideoThrumMessageOfSentForGetView(final Context context,
																final ChatMsgEntity entity,
																final View tvSendstatusSencondaryLayout,
																final TextView tvSendstatusSencondaryHintView,
																final Observer observerForImageAndVoiceUploadProcessOK
			, int msgType)
	{
		switch (entity.getSendStatusSecondary()) {
			// 如果尚未上传
			case ChatMsgEntity.SendStatusSecondary.none:
				// 上传成功
			case ChatMsgEntity.SendStatusSecondary.processOk:
				setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
				break;
			case ChatMsgEntity.SendStatusSecondary.pending:
				// 提示等待上传
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

				if(entity.getText() != null)
				{
					// The file uploaded is the thumbnail named in smvideo_thrumd, sent through the
					// screen-image helper.
					final String imageOrVoiceFileName = entity.smvideo_thrumd;
					final String fingerPring = entity.getFingerPrintOfProtocal();
					// 处理具体上传操作的监听器
					ChatMsgEntity.SendStatusSecondaryResult sil = new ChatMsgEntity.SendStatusSecondaryResult()
					{
						@Override
						public void processing()
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processing);
							setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
						}
						@Override
						public void processFaild()
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processFaild);
						}
						@Override
						public void processOk(Object result)
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
							setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
							
							// On success, bulidIdSVideo_M builds the message body from the video
							// path and the thumbnail name; unqid is passed as returned and may be
							// null.
							if(observerForImageAndVoiceUploadProcessOK != null)
								observerForImageAndVoiceUploadProcessOK.update(null, new Object[]
										{
												ChatMsgEntity.bulidIdSVideo_M(
														entity.smvideo_filePath,
														entity.smvideo_thrumd
												), fingerPring, entity.getUnqid(), entity});
						}
					};
					//* 真正开始上传缩略图
					if (msgType == ChatMsgEntity.MsgType.toSmVideo) {
						SendImageHelper.processScreenImageUpload(context, imageOrVoiceFileName, sil, false);
					}
				}
				break;
			// 提示正在上传
			case ChatMsgEntity.SendStatusSecondary.processing:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
				break;
			// 提示上传失败
			case ChatMsgEntity.SendStatusSecondary.processFaild:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
				break;
		}
	}

	/**
	 * 超长文本消息：根据二次发送状态显示上传提示，并在需要时把文本上传到服务器。
	 */
	private static void processLargeTxtSentForGetView(final Context context,
																   final ChatMsgEntity entity,
																   final View tvSendstatusSencondaryLayout,
																   final TextView tvSendstatusSencondaryHintView,
																   final Observer observerForImageAndVoiceUploadProcessOK
			, int msgType)
	{
		// Same state machine as the other uploads, but the long-text request runs inline through
		// JnChatCommPresenter instead of an upload helper.
		switch (entity.getSendStatusSecondary()) {
			// 如果尚未上传
			case ChatMsgEntity.SendStatusSecondary.none:
				// 上传成功
			case ChatMsgEntity.SendStatusSecondary.processOk:
				setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
				break;
			case ChatMsgEntity.SendStatusSecondary.pending:
				// 提示等待上传
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));

				if(entity.getText() != null)
				{
					final String smvideo_thrumd = entity.smvideo_thrumd;
					final String fingerPring = entity.getFingerPrintOfProtocal();
					// 处理具体上传操作的监听器
					final ChatMsgEntity.SendStatusSecondaryResult sil = new ChatMsgEntity.SendStatusSecondaryResult()
					{
						@Override
						public void processing()
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processing);
							setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
						}
						@Override
						public void processFaild()
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processFaild);
						}
						@Override
						public void processOk(Object result)
						{
							entity.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
							setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, false);
							
							if(observerForImageAndVoiceUploadProcessOK != null)
								observerForImageAndVoiceUploadProcessOK.update(null, new Object[]
										{
												ChatMsgEntity.bulidIdLargeTxt(entity.largeTxt_id), fingerPring, entity.getUnqid(), entity});
						}
					};
					//* 真正开始上传超长文本
					if (msgType == ChatMsgEntity.MsgType.toLargeTxt) {
						if(sil != null)
							sil.processing();
						
						POST_UPLOADLARGETXT_REQ req = new POST_UPLOADLARGETXT_REQ();
						// The whole message text is posted. On success the returned id is stored
						// in largeTxt_id before processOk, because bulidIdLargeTxt builds the
						// observer's payload from that id.
						req.content = entity.getText();
						JnChatCommPresenter.postDoComm(context, 
								API_Factory.API_doUploadLargeTxt(req), 
								new JnChatCommPresenter.DoCommResponse() {
							@Override
							public void result(boolean success, Object _obj) {
								if(success) {
									entity.largeTxt_id = (String)_obj;
									if(sil != null) 
										sil.processOk("");
								}
								else {
									// A failed post records processFaild; the failure hint appears
									// at the next bind.
									if(sil != null)
										sil.processFaild();
								}
							}});
						
					}
				}
				break;
			// 提示正在上传
			case ChatMsgEntity.SendStatusSecondary.processing:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
				break;
			// 提示上传失败
			case ChatMsgEntity.SendStatusSecondary.processFaild:
				setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
				break;
		}
	}
	
	/** 显示或隐藏指定的发送图片数据的进度信息提示UI容器.
	 * 本方法会自动控制${tvSendstatusSencondaryLayout}控件的显示或隐藏，当其不可见数，
	 * ${tvSendstatusSencondaryHintView}中的文字提示信息也就无任何意义
	 * @param tvSendstatusSencondaryLayout 进度信息提示容器
	 * @param tvSendstatusSencondaryHintView 进度信息文字提示
	 * @param visible true表示可见，否则不可见
	 * @see #setVisibleForImageMessageSecondaryProgress(View, TextView, boolean, String)
	 */
	private static void setVisibleForImageAndVoiceMessageSecondaryProgress(View tvSendstatusSencondaryLayout, TextView tvSendstatusSencondaryHintView, boolean visible)
	{
		// A null text keeps the hint's current text, so only visibility changes.
		setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView, visible, null);
	}

	
	/** 显示或隐藏指定的发送图片数据的进度信息提示UI容器.
	 * 本方法会自动控制${tvSendstatusSencondaryLayout}控件的显示或隐藏，当其不可见数，
	 * ${tvSendstatusSencondaryHintView}中的文字提示信息也就无任何意义
	 * @param tvSendstatusSencondaryLayout 进度信息提示容器
	 * @param tvSendstatusSencondaryHintView 进度信息文字提示
	 * @param visible true表示可见，否则不可见
	 * @param text 文字提示信息，如果为空，则表示该参数无效
	 * @see #setVisibleForImageAndVoiceMessageSecondaryProgress(View, TextView, boolean)
	 */
	private static void setVisibleForImageMessageSecondaryProgress(View tvSendstatusSencondaryLayout, TextView tvSendstatusSencondaryHintView, boolean visible, String text)
	{
	
		// Either view may be null for layouts that lack it. A null text leaves the hint text
		// unchanged.
		if (tvSendstatusSencondaryLayout != null) {
			if (visible) {
				tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			} else {
				tvSendstatusSencondaryLayout.setVisibility(View.GONE);
			}
		}
		if (tvSendstatusSencondaryHintView != null && text != null) {
			tvSendstatusSencondaryHintView.setText(text);
		}
	}
	
	/** 获取语音文件：远程地址直接返回，本地已存在则返回本地路径，否则发起下载并返回null */
	private String getVoiceName(ChatMsgEntity entity, ChatDataHelper.ViewHolder viewHolder)
	{
		if(entity != null)
		{
			String text = entity.getText();
			if(text != null)
			{
				// Any text containing "http" counts as a remote address and is returned as is.
				if(text.contains("http"))
					return text;
				
				// Local names resolve inside the voice save directory; an existing file returns
				// its full path.
				String voiceFilePath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(context) + text;
				File voiceFile = new File(voiceFilePath);
				if(voiceFile.exists())
					return voiceFilePath;
				
				// Otherwise the file is downloaded into the same directory and recognised when
				// done, and null is returned at once, so the caller skips the options this time.
				VideoDownloadAsyncRoot vd = new VideoDownloadAsyncRoot(
						context
						, SendVoiceHelper.getVoiceDownloadURL(context, text, needDump)
						, SendVoiceHelper.getSendVoiceSavedDir(context)
						, viewHolder);
				vd.execute();
			}
		}
		return null;
	}
	
	/**
	 * Wraps one VoicePlayer together with the adapter-wide _currentVoicePlayingCME pointer. The
	 * pointer decides which row animates, and every change made with updateUI set refreshes the
	 * list.
	 */
	private class VoicePlayerImpl 
	{
		// 本类用于通过Adapter播放语音用的工具实现
		private VoicePlayer voicePlayer = null;
		
		public VoicePlayerImpl()
		{
			this.voicePlayer = new VoicePlayerEx(context, true);
			
			// When a clip ends, the pointer is cleared and the list refreshed, so the animation
			// stops.
			this.voicePlayer.setOnCompletionObserver(new Observer(){
				@Override
				public void update(Observable observable, Object data)
				{
					// 语音播放完成后，把指针设置为未赋值状态
					clearPlayingStatus(true);
				}});
		}
		
		private void release()
		{
			this.voicePlayer.release();
		}
		
		private boolean isEntityVoicePlaying(ChatMsgEntity entity)
		{
			// 判断当前正在播放的语音消息实体是否指向这个实体对象，以确定是否应该显示高亮（即播放动画）
			return _currentVoicePlayingCME != null && _currentVoicePlayingCME == entity; 
		}
		
		/** 清除正在播放语音状态(播放完成或播放错误时回调).
		 * @see #setPlayingStatus(ChatMsgEntity, boolean) */
		private void clearPlayingStatus(boolean updateUI)
		{
			setPlayingStatus(null, updateUI);
		}
		
		/** 设置或修改正在播放语音状态.
		 * @param entity 正在播放的语音消息实体，本参数如果为null表示清除正在播放语音状态.
		 * @see #clearPlayingStatus(boolean) */
		private void setPlayingStatus(ChatMsgEntity entity, boolean updateUI)
		{
			// The pointer is set before any refresh so getView sees the new state.
			_currentVoicePlayingCME = entity;
			// 可显示不同语音消息状态（比如"正在下载中……"、"正在播放中……"等等）
			if(updateUI)
				notifyDataSetChangedNotSelectLastLine();
		}
		
		private boolean playVoice(ChatMsgEntity entity, boolean needDump)
		{			
			// Plays the entity already recorded as playing, so setPlayingStatus must be called
			// first; with nothing recorded it returns false. The result is true only when playback
			// starts right away, from a URL or from an existing local file.
			boolean sucess = false;
			
			// 播放当前已设置为正在播放的语音
			if(_currentVoicePlayingCME != null)
			{
				String voiceFileName = _currentVoicePlayingCME.getText();
				if (voiceFileName != null) {
					// Remote voice plays straight from the URL and marks the download as done, so
					// the progress bar stays hidden.
					if (voiceFileName.contains("http")) {
						try {
							this.voicePlayer.play(voiceFileName);

							sucess = true;
							setPlayingStatus(entity, false);
							entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESS_OK);
							notifyDataSetChangedNotSelectLastLine();
						} catch (Exception e) {
							WidgetUtils.showToast(ChatListAdapter.this.context,
									ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
							// A failed play clears the pointer and refreshes, which stops the
							// animation.
							clearPlayingStatus(true);
						}
					} else {
						// 本地路径
						final String voiceFilePath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(ChatListAdapter.this.context) + voiceFileName;
						File voiceFile = new File(voiceFilePath);
						// 如果在本地声音存储库里就马上播放、没在则自动先下载再播放
						if (voiceFile.exists()) {
							try {
								this.voicePlayer.play(voiceFilePath);
								sucess = true;
							} catch (Exception e) {
								WidgetUtils.showToast(ChatListAdapter.this.context,
										ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
							}
						} else {
							boolean isCome = entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice;

							// A missing local file for the user's own message is not fetched here;
							// a notice is shown and false is returned.
							if (!isCome) {
								WidgetUtils.showToast(ChatListAdapter.this.context,
										ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild2), WidgetUtils.ToastType.INFO);
								sucess = false;
							}
							//如果是接收到的对方语音文件，则自动下载
							else {
								// Incoming voice not yet on disk is downloaded first. onPreExecute
								// and onProgressUpdate store status and progress in the entity and
								// refresh, which is what setupDownloadStatusForVoiceView renders.
								// This path returns false at once, so the click handler clears the
								// pointer in the meantime and does not mark the message read.
								HttpFileDownloadHelper.DownloadAsyncRoot asyncDownloader = new HttpFileDownloadHelper.DownloadAsyncRoot(ChatListAdapter.this.context,
										SendVoiceHelper.getVoiceDownloadURL(ChatListAdapter.this.context, voiceFileName, needDump),
										SendVoiceHelper.getSendVoiceSavedDir(ChatListAdapter.this.context)) {
									@Override
									protected void onPreExecute() {
										entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESSING);
										notifyDataSetChangedNotSelectLastLine();
									}

									@Override
									protected void onProgressUpdate(Integer... progress) {
										entity.getDownloadStatus().setProgress(progress[0]);
										notifyDataSetChangedNotSelectLastLine();
									}

									@Override
									protected void onPostExecute_onSucess(String fileSavedPath) {
										try {
											VoicePlayerImpl.this.voicePlayer.play(fileSavedPath);
											// Once downloaded, the saved file plays and the entity
											// is recorded as playing again, so its row animates
											// from here on.
											setPlayingStatus(entity, false);
											entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESS_OK);
											notifyDataSetChangedNotSelectLastLine();
										} catch (Exception e) {
											WidgetUtils.showToast(ChatListAdapter.this.context,
													ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
											clearPlayingStatus(true);
										}
									}

									@Override
									protected void onPostExecute_onException(Exception exception) {
										WidgetUtils.showToast(ChatListAdapter.this.context,
												ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
										// The failed status hides the progress bar on the next
										// bind.
										entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESS_FAILD);
										clearPlayingStatus(true);
									}
								};
								asyncDownloader.execute();
							}
						}
					}
				}
			}
			return sucess;
		}

		private void stopVoice()
		{
			// The pointer is cleared before stopping, so the row stops animating even if stop
			// throws; the exception is only logged.
			this.clearPlayingStatus(true);
			try {
				this.voicePlayer.stop();
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}
	
	/** 消息内容点击处理：查看图片、播放语音、打开文件或播放视频. */
	private class ContentOnClickListener implements View.OnClickListener
	{
		/**
		 * Set on each bind; the entity is looked up with getItem only when the row is pressed.
		 */
		private int position = 0;
		/**
		 * Copied from the adapter, so download URLs built on click use the same setting as the
		 * row.
		 */
		private boolean needDump = true;
		
		public ContentOnClickListener(boolean _needDump)
		{
			this.needDump = _needDump;
		}
		
		public void setPosition(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			final ChatMsgEntity entity = getItem(this.position);
			
			// Outgoing image text is either a local name inside the sent-picture directory or a
			// URL. A URL opens the viewer from the network, together with a path joined under that
			// same directory.
			if(entity.getMsgType() == ChatMsgEntity.MsgType.toImage)
			{
				// 图片消息=>点击将展开图片以方便查看
				final String imageFileName = entity.getText();
				if(imageFileName != null)
				{
					// 本地路径
					if(!imageFileName.contains("http")) {
						context.startActivity(IntentFactory.createImageViewActivityIntent_fromFile(context
								, SendImageHelper.getSendPicSavedDirHasSlash(context) + imageFileName));
					}
					// 远程路径
					else {
						context.startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(context
								, imageFileName,
								SendImageHelper.getSendPicSavedDirHasSlash(context) + imageFileName));
					}
				}
			}
			else if(entity.getMsgType() == ChatMsgEntity.MsgType.comeImage)
			{
				// 图片消息=>点击将展开图片以方便查看
				final String imageFileName = entity.getText();
				// Incoming images open from the local cache when the file exists, otherwise from
				// the download URL with the picture directory as the target.
				if(imageFileName != null)
				{
					// 本地路径
					if(!imageFileName.contains("http")) {
						// 目标文件对像
						File theCachedImageFile = new File(SendImageHelper.getSendPicSavedDirHasSlash(context) + imageFileName);
						// 如果要显示的图片在本地不存在则访问之，否则直接显示本地缓存的图片
						if (theCachedImageFile.exists()) {
							context.startActivity(IntentFactory.createImageViewActivityIntent_fromFile(context
									, theCachedImageFile.getAbsolutePath()));
						} else {
							context.startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(context
									, SendImageHelper.getImageDownloadURL(context, imageFileName, needDump), SendImageHelper.getSendPicSavedDir(context)));
						}
					}
					// 远程路径
					else {
						context.startActivity(IntentFactory.createImageViewActivityIntent_fromUrl(context
								, imageFileName, SendImageHelper.getSendPicSavedDir(context)));
					}
				}
			}
			// 语音消息，对于语音消息，提供点击播放功能
			else if (entity.getMsgType() == ChatMsgEntity.MsgType.toVoice
					|| entity.getMsgType() == ChatMsgEntity.MsgType.comeVoice) {

				// Pressing the message that is playing stops it. Otherwise the pointer is set and
				// the list refreshed before playVoice, which reads that pointer.
				if (voicePlayerWrapper.isEntityVoicePlaying(entity)) {
					voicePlayerWrapper.stopVoice();
				} else {
					 // 同步设置语音播放状态
					voicePlayerWrapper.setPlayingStatus(entity, true);
					if (voicePlayerWrapper.playVoice(entity, needDump)) {
						// Only a playback that starts right away marks an unread message read: in
						// the entity, in the list, and in the stored history. getHave_read() must
						// not be null.
						if(entity.getHave_read().equals("0")){
							entity.setHave_read("1");
							notifyDataSetChanged();
							MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().haveReadUpdataHistory(context,entity.getId(),"1");
						}
					} else {
						// When nothing started, the pointer is cleared again so no row keeps
						// animating; the download path sets it again if it later plays.
						voicePlayerWrapper.clearPlayingStatus(true);
					}
				}
			}
			else if(entity.getMsgType() == ChatMsgEntity.MsgType.toFile
					|| entity.getMsgType() == ChatMsgEntity.MsgType.comeFile) {
				// The file details come from the entity's FileMeta; a null meta ignores the press.
				FileMeta fm = (FileMeta)entity.getTextObject();
				if (fm != null) {
					try {
						String fileName = fm.getFileName();
						String fileMd5 = fm.getFileMd5();
						long fileLen = fm.getFileLength();
						String filePath = fm.getFilePath();

						// true for a received file. It is passed to the viewer intent along with
						// the name, directory, MD5 and length.
						boolean z = (entity.getMsgType() == ChatMsgEntity.MsgType.comeFile);

						Log.e(TAG, ">>>>>>>> 【!】fileName="+fileName+",filePath="+filePath);

						// The directory is the parent of filePath. A null path throws in the File
						// constructor, and a bare name gives a null parent; either exception is
						// only logged.
						String fileDir = new File(filePath).getParentFile().getAbsolutePath();

						Intent it = com.raltatec.intalk.utils.IntentFactory.createBigFileViewerIntent(context, fileName, fileDir, fileMd5, fileLen, z);
						context.startActivity(it);

				} catch (Exception e) {
					Log.w(TAG, e);
				}
			}
				
			}
			else if (entity.getMsgType() == ChatMsgEntity.MsgType.toSmVideo
					|| entity.getMsgType() == ChatMsgEntity.MsgType.comeSmVideo) {
				// 视频可以是网络地址也可以是本地文件
				try {
					// A local video path is reduced to its last segment, so "a/b/c.mp4" gives
					// "c.mp4", which plays from the big-file download URL for that name. A path
					// made only of slashes splits to an empty array and is used whole. A path
					// containing "http" plays as is. Any exception, including one from a null
					// path, ends the press with nothing shown.
					if(!entity.smvideo_filePath.contains("http")) {
						// 本地路径：按文件名取下载地址
						String filename = null;
						String[] f = entity.smvideo_filePath.split("/");
						if(f.length > 0){
							filename = f[f.length-1];
						} else {
							filename = entity.smvideo_filePath;
						}
						context.startActivity(new Intent(context, VideoPlayerActivity2.class)
								.putExtra("path", ReceivedFileHelper.getBigFileDownloadURL(context, filename, 0)));
					} else {
						context.startActivity(new Intent(context, VideoPlayerActivity2.class)
								.putExtra("path", entity.smvideo_filePath));
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	// 长按头像
	private class HeadIconLongOnClickListener  implements View.OnLongClickListener {
		private int position = 0;
		
		public void setPosition(final int position)
		{
			this.position = position;
		}
		
		@Override
		public boolean onLongClick(View v) {
			// Only incoming messages whose sender uid ToolUtils.isNull accepts as present trigger
			// the call callback, with that uid and the entity name. Returning true consumes the
			// press, so no click follows.
			ChatMsgEntity entity = getItem(this.position);
			if(entity != null)
			{
				int msgType = entity.getMsgType();
				if (msgType == ChatMsgEntity.MsgType.comeText
						|| msgType == ChatMsgEntity.MsgType.comeImage
						|| msgType == ChatMsgEntity.MsgType.comeLocation
						|| msgType == ChatMsgEntity.MsgType.comeIdCard
						|| msgType == ChatMsgEntity.MsgType.comeTransefer
						|| msgType == ChatMsgEntity.MsgType.comeRedPacket
						|| msgType == ChatMsgEntity.MsgType.comeFile
						|| msgType == ChatMsgEntity.MsgType.comeVoice
						|| msgType == ChatMsgEntity.MsgType.comeGiftForSend
						|| msgType == ChatMsgEntity.MsgType.comeGiftForGet
						|| msgType == ChatMsgEntity.MsgType.comeSmVideo
						|| msgType == ChatMsgEntity.MsgType.comeBiaoQing
						|| msgType == ChatMsgEntity.MsgType.comeLargeTxt)
				{
					// 仅在对方uid不为空时 才开启打电话功能
					if (!ToolUtils.isNull(entity.getUidForBBSCome())) {
						// Called without a null check, so setLongOnclickCallSingle must have run
						// before such a press.
						longOnclickCallSingle.CallSingle(entity.getUidForBBSCome(), entity.getName());
					}
			    }
			}
			
			return true;
		}
	}
	
	private class HeadIconOnClickListener implements View.OnClickListener
	{
		private int position = 0;
		
		public void setPosition(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			ChatMsgEntity entity = getItem(this.position);
			if(entity != null)
			{
				int msgType = entity.getMsgType();
				// 对方发来的消息：查看对方资料
				if (msgType == ChatMsgEntity.MsgType.comeText
						|| msgType == ChatMsgEntity.MsgType.comeImage
						|| msgType == ChatMsgEntity.MsgType.comeLocation
						|| msgType == ChatMsgEntity.MsgType.comeIdCard
						|| msgType == ChatMsgEntity.MsgType.comeTransefer
						|| msgType == ChatMsgEntity.MsgType.comeRedPacket
						|| msgType == ChatMsgEntity.MsgType.comeFile
						|| msgType == ChatMsgEntity.MsgType.comeVoice
						|| msgType == ChatMsgEntity.MsgType.comeGiftForSend
						|| msgType == ChatMsgEntity.MsgType.comeGiftForGet
						|| msgType == ChatMsgEntity.MsgType.comeSmVideo
						|| msgType == ChatMsgEntity.MsgType.comeBiaoQing
						|| msgType == ChatMsgEntity.MsgType.comeLargeTxt)
				{
					// Incoming messages query the sender's profile by the uid on the entity,
					// falling back to the chat partner's uid. With neither uid available nothing
					// happens. Every other type opens the user's own profile screen.
					if (!CommonUtils.isStringEmpty(entity.getUidForBBSCome())) {
						new QueryFriendInfo(context).execute(false, null, entity.getUidForBBSCome());
					} else {
						if (friendUID != null){
							new QueryFriendInfo(context).execute(false, null, friendUID);
						}
					}
					
				}
				// 查看自已的资料
				else
					context.startActivity(new Intent(context, UserActivity.class)); 
			}
		}
	}
	
	
	/**
	 * 下载语音文件，下载成功后进行语音识别.
	 */
	public class VideoDownloadAsyncRoot extends HttpFileDownloadHelper.DownloadAsyncRoot
	{
		ChatDataHelper.ViewHolder viewHolder ;
		/**
	     * 构造方法。
	     *
	     * @param context 上下文
	     * @param fileURL 文件的下载地址
	     * @param saveDir 下载的目标存放目录
	     */
	    public VideoDownloadAsyncRoot(Context context, String fileURL, String saveDir, ChatDataHelper.ViewHolder viewHolder)
	    {
	        // Downloads the voice file into the given directory. On success, XfyunUtil.recoginze
	        // runs on the saved path; on failure a short toast is shown.
	        super(context, fileURL, saveDir);
	        this.viewHolder = viewHolder;
	    }
	    
	    @Override
	    protected void onPostExecute_onException(Exception exception)
	    {
	    	// show error msg
	    	com.common.util.T.showShort(ChatListAdapter.this.context, activity.getString(R.string.ChatActivity_string9));
	    }
	    
	    
	    @Override
	    protected void onPostExecute_onSucess(String fileSavedPath)
	    {
	    	XfyunUtil util = new XfyunUtil();
			util.recoginze(ChatListAdapter.this.context, fileSavedPath);
	    }
	}

	/**
	 * Receives the uid and name of an incoming message's sender when that sender's avatar is
	 * long-pressed.
	 */
	public interface  LongOnclickCallSingle{
		void  CallSingle(String uid,String name);
	}
	/**
	 * Host hooks for taps and long presses in the list. getView calls each one with the row's
	 * entity, and calls doShowOptions with the view the menu should anchor on.
	 */
	public interface DoGetJnChatRes {
		/**
		 * 点击领取红包操作
		 * boolean isComMsg true：对方  false：自己
		 * */
		void doGetRedPacket(boolean isComMsg, ChatMsgEntity entity, int position);
		/**
		 * 点击名片操作
		 * boolean isComMsg true：对方  false：自己
		 * */
		void doGetIdCard(boolean isComMsg, ChatMsgEntity entity);
		/**
		 * 显示地图
		 * isComMsg true：对方  false：自己
		 * */
		void doShowLocation(boolean isComMsg, ChatMsgEntity entity);
		/**
		 * 操作选择
		 * View v  对话框的容器
		 * */
		void doShowOptions(View v, ChatMsgEntity entity);
 		
	}
}
