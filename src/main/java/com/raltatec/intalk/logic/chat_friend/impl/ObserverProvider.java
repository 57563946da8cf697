/*
 * Collects the observers that several screens share. CallRequestObserver shows an accept-or-reject
 * dialog for an incoming call and, while it is open, registers a second observer on the transport
 * listener that closes the dialog when the same caller cancels; the video and voice subclasses
 * choose the listener slot and the messages to send. Other observers open the chat screen for a
 * voice call that arrives elsewhere, toast a received gift, and split live-status changes into
 * online and offline callbacks.
 */
package com.raltatec.intalk.logic.chat_friend.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.GiftsProvider;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;
import com.raltatec.intalk.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.raltatec.intalk.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.raltatec.intalk.logic.chat_friend.vv.VVP2PProvider;
import com.raltatec.intalk.network.im.ChatTransDataEventListener;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 各界面共用的观察者实现（音视频来电请求、收到礼物、好友上下线等）。
 */
public class ObserverProvider
{
	/** 视频通话的类型（VideoActivityNew的"type"） */
	private static final int VIDEO_CHAT_TYPE = 2;

	/**
	 * Falls back to the uid when that uid is not in the roster.
	 */
	private static String nickNameOf(Activity activity, String uid)
	{
		FElementEntity ree = MyApplication.getInstance(activity).getIMClientManager().getRosterProvider().getFriendInfoByUid(uid);
		return ree == null ? uid : ree.getNickname();
	}

	/**
	 * Returns null when there is no local user; the result is passed on as the local uid in call
	 * replies.
	 */
	private static String localUid(Activity activity)
	{
		FElementEntity local = MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo();
		return local == null ? null : local.getUser_uid();
	}

	/**
	 * 音视频来电的询问框：接受或拒绝，对方取消请求时自动关闭。
	 */
	private static abstract class CallRequestObserver implements Observer
	{
		protected Activity activity;
		private int titleResId;

		CallRequestObserver(Activity activity, int titleResId)
		{
			this.activity = activity;
			this.titleResId = titleResId;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			// The notification data must be the caller's uid as a String.
			final String friendUid = (String)data;
			final ChatTransDataEventListener tl = MyApplication.getInstance(activity).getIMClientManager().getTransDataListener();
			PromtHelper.tixintPromt(activity);
			// Not cancelable, so only a button or the caller's cancel (handled below) closes it.
			final AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(titleResId)
					.setMessage(MessageFormat.format(activity.getString(R.string.intalk_call_request_msg), nickNameOf(activity, friendUid)))
					.setPositiveButton(R.string.intalk_call_accept, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							accept(friendUid);
						}
					})
					.setNegativeButton(R.string.intalk_call_reject, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							reject(friendUid);
						}
					}).setCancelable(false).create();
			// While the dialog is up, a cancel event carrying the same uid closes it and shows a
			// toast; events for other uids, or after the dialog has closed, do nothing.
			setCallComeObserver(tl, new Observer()
			{
				@Override
				public void update(Observable o, Object arg)
				{
					if(friendUid.equals(arg) && dlg.isShowing())
					{
						dlg.dismiss();
						WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.intalk_call_request_abort), nickNameOf(activity, friendUid)), WidgetUtils.ToastType.INFO);
					}
				}
			});
			// AlertDialog buttons dismiss the dialog, so accepting, rejecting or a remote cancel
			// all end here and clear the cancel observer.
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					setCallComeObserver(tl, null);
				}
			});
			dlg.show();
		}

		/**
		 * Subclasses choose which transport-listener slot holds the cancel observer, video or
		 * voice.
		 */
		protected abstract void setCallComeObserver(ChatTransDataEventListener tl, Observer o);

		protected abstract void accept(String friendUid);

		protected abstract void reject(String friendUid);
	}

	/** 视频通话请求 */
	public static class ViodeoChatRequestObserver extends CallRequestObserver
	{
		public ViodeoChatRequestObserver(Activity activity)
		{
			super(activity, R.string.intalk_call_video_request_title);
		}

		@Override
		protected void setCallComeObserver(ChatTransDataEventListener tl, Observer o)
		{
			tl.setVideoCallComeObserver(o);
		}

		@Override
		protected void accept(String friendUid)
		{
			MessageHelper.sendVideoAndVoiceRequest$Accept_to$a(activity, friendUid, localUid(activity));
			// Long.parseLong needs a numeric uid; anything else throws NumberFormatException after
			// the accept message has already been sent.
			VVP2PProvider.acceptRequest(activity, VIDEO_CHAT_TYPE, Long.parseLong(friendUid), nickNameOf(activity, friendUid));
		}

		@Override
		protected void reject(String friendUid)
		{
			MessageHelper.sendVideoAndVoiceRequest$Reject_to$a(activity, friendUid, localUid(activity));
		}
	}

	/** 实时语音请求（在与该好友的聊天界面中） */
	public static class RealTimeVoiceChatRequestObserver extends CallRequestObserver
	{
		private ViewGroup layoutOfRealTimeVoiceOpr;
		private IRealTimeVoiceWrapper realTimeVoiceWrapper;

		public RealTimeVoiceChatRequestObserver(Activity activity, ViewGroup layoutOfRealTimeVoiceOpr, IRealTimeVoiceWrapper realTimeVoiceWrapper)
		{
			super(activity, R.string.intalk_call_voice_request_title);
			this.layoutOfRealTimeVoiceOpr = layoutOfRealTimeVoiceOpr;
			this.realTimeVoiceWrapper = realTimeVoiceWrapper;
		}

		/**
		 * A request that arrives while a voice call is in progress is rejected at once, with no
		 * dialog.
		 */
		@Override
		public void update(Observable observable, Object data)
		{
			// 正在通话中则直接拒绝新的请求
			if(realTimeVoiceWrapper.isTalking())
				reject((String)data);
			else
				super.update(observable, data);
		}

		/** 聊天界面的实时语音条（呼出的语音通话也在其中进行） */
		public IRealTimeVoiceWrapper getRealTimeVoiceWrapper()
		{
			return realTimeVoiceWrapper;
		}

		@Override
		protected void setCallComeObserver(ChatTransDataEventListener tl, Observer o)
		{
			tl.setRealTimeVoiceCallComeObserver(o);
		}

		@Override
		protected void accept(String friendUid)
		{
			RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Accept_to$a(activity, friendUid, localUid(activity), false, -1);
			// After the accept reply, the chat screen's voice bar starts the call with this
			// friend.
			realTimeVoiceWrapper.start(true, friendUid, -1);
		}

		@Override
		protected void reject(String friendUid)
		{
			RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Reject_to$a(activity, friendUid, localUid(activity), false, -1);
		}
	}

	/** 实时语音请求（不在聊天界面时）：打开与该好友的聊天界面处理来电 */
	public static class RealTimeVoiceChatRequestForNotIntChatUIObserver implements Observer
	{
		private Activity activity;

		public RealTimeVoiceChatRequestForNotIntChatUIObserver(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			// Opens the chat screen for the caller's uid, passing true and the current time to the
			// intent factory.
			activity.startActivity(IntentFactory.createChatIntent(activity, (String)data, true, System.currentTimeMillis()));
		}
	}

	/** 收到礼物的提示（data为Object[]{礼物标识, 背包数据}） */
	public static class ReceivedGiftObserverForCommonUI implements Observer
	{
		private Activity activity;

		public ReceivedGiftObserverForCommonUI(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void update(Observable observable, Object data)
		{
			// data[0] is the gift ident; a gift missing from the catalogue gives null, and then no
			// toast is shown.
			Gift g = GiftsProvider.getIntance().getGiftsMeta(false).getGift((String)((Object[])data)[0]);
			if(g != null)
				WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.intalk_gift_received), g.getGift_name()), WidgetUtils.ToastType.OK);
		}
	}

	/**
	 * 好友上下线状态变化的观察者（data为状态变化了的好友RosterElementEntity）。
	 */
	public static abstract class FriendLiveStatusChangeObs implements Observer
	{
		@Override
		public void update(Observable observable, Object data)
		{
			// The data must be a RosterElementEntity; its isOnline flag decides which callback
			// runs, with its nickname and uid passed along.
			RosterElementEntity ree = (RosterElementEntity)data;
			if(ree.isOnline())
				fireOnline(ree.getNickname(), ree.getUser_uid());
			else
				fireOffline(ree.getNickname(), ree.getUser_uid());
		}

		protected abstract void fireOnline(String nickName, String friendUid);

		protected abstract void fireOffline(String nickName, String friendUid);
	}
}
