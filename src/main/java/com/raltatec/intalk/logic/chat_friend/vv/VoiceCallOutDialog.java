/*
 * Shows a calling dialog that cannot be cancelled and drives the outgoing call handshake. show
 * registers an observer on the IM transfer listener and then sends the request. The friend's reply
 * arrives through that observer, which records whether the call was accepted and dismisses the
 * dialog. dismiss unregisters the observer, calls fireWhenFriendAccept only when accepted, and
 * then always calls fireEndExtra. The video flag selects both the signalling helper and the
 * observer slot.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.raltatec.intalk.network.im.ChatTransDataEventListener;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 实时语音的呼出等待框：显示时向好友发出语音请求，好友同意后回调fireWhenFriendAccept()，
 * 拒绝时提示；取消则通知好友取消请求。视频通话的呼出用音视频请求的信令。
 */
public abstract class VoiceCallOutDialog extends AlertDialog
{
	private Activity parentActivity;
	private String friendUid;
	private boolean video;
	/**
	 * Set only from the friend's reply, so it stays false when the user cancels.
	 */
	private boolean accepted = false;

	public VoiceCallOutDialog(Activity parentActivity, String friendUid)
	{
		this(parentActivity, friendUid, false);
	}

	public VoiceCallOutDialog(Activity parentActivity, String friendUid, boolean video)
	{
		super(parentActivity);
		this.parentActivity = parentActivity;
		this.friendUid = friendUid;
		this.video = video;
		FElementEntity ree = MyApplication.getInstance(parentActivity).getIMClientManager().getRosterProvider().getFriendInfoByUid(friendUid);
		setTitle(video ? R.string.intalk_more_video_call : R.string.intalk_more_voice_call);
		// Falls back to the raw uid when the friend is not in the roster.
		setMessage(MessageFormat.format(parentActivity.getString(R.string.intalk_call_calling), ree == null ? friendUid : ree.getNickname()));
		// The back key cannot close the dialog, so it ends only through the cancel button or a
		// reply.
		setCancelable(false);
		// Cancel sends an abort to the friend. The dialog is then dismissed with accepted still
		// false, so only fireEndExtra runs.
		setButton(BUTTON_NEGATIVE, parentActivity.getString(R.string.general_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(VoiceCallOutDialog.this.video)
					MessageHelper.sendVideoAndVoiceRequest$Abort_from$a(VoiceCallOutDialog.this.parentActivity, VoiceCallOutDialog.this.friendUid, localUid());
				else
					RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Abort_from$a(VoiceCallOutDialog.this.parentActivity
						, VoiceCallOutDialog.this.friendUid, localUid());
			}
		});
	}

	private String localUid()
	{
		FElementEntity local = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
		// Null when no user is logged in, and that null is passed on as the sender.
		return local == null ? null : local.getUser_uid();
	}

	/** 好友应答的观察者（视频或实时语音） */
	private void setCallOutObserver(Observer o)
	{
		// Each slot holds one observer; setting null there in dismiss stops replies from reaching
		// this dialog.
		ChatTransDataEventListener tl = MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener();
		if(video)
			tl.setVideoCallOutObserver(o);
		else
			tl.setRealTimeVoiceCallOutObserver(o);
	}

	@Override
	public void show()
	{
		// 好友的应答：1表示同意，0表示拒绝
		setCallOutObserver(new Observer()
		{
			@Override
			public void update(Observable o, Object data)
			{
				// Only the Integer 1 counts as acceptance. 0, any other value, or null count as a
				// rejection and show the toast.
				accepted = Integer.valueOf(1).equals(data);
				if(!accepted)
					WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.intalk_call_be_rejected), WidgetUtils.ToastType.INFO);
				dismiss();
			}
		});
		super.show();
		if(video)
			MessageHelper.sendVideoAndVoiceRequest$Requestting_from$a(parentActivity, friendUid, localUid());
		else
			RealTimeVoiceMessageHelper.sendRealTimeVoiceRequest$Requestting_from$a(parentActivity, friendUid, localUid(), false, -1);
	}

	@Override
	public void dismiss()
	{
		// Unregistering first means a late reply cannot run the handlers a second time.
		setCallOutObserver(null);
		super.dismiss();
		// accepted is read after super.dismiss, so the callbacks run once the dialog is closed.
		if(accepted)
			fireWhenFriendAccept();
		fireEndExtra();
	}

	/** 好友同意了语音请求 */
	protected abstract void fireWhenFriendAccept();

	/** 呼出过程结束（无论结果如何） */
	protected abstract void fireEndExtra();
}
