package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.raltatec.intalk.network.im.ChatTransDataEventListener;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 实时语音的呼出等待框：显示时向好友发出语音请求，好友同意后回调fireWhenFriendAccept()，
 * 拒绝时提示；取消则通知好友取消请求。
 */
public abstract class VoiceCallOutDialog extends AlertDialog
{
	private Activity parentActivity;
	private String friendUid;
	private boolean accepted = false;

	public VoiceCallOutDialog(Activity parentActivity, String friendUid)
	{
		super(parentActivity);
		this.parentActivity = parentActivity;
		this.friendUid = friendUid;
		FElementEntity ree = MyApplication.getInstance(parentActivity).getIMClientManager().getRosterProvider().getFriendInfoByUid(friendUid);
		setTitle(R.string.intalk_more_voice_call);
		setMessage(MessageFormat.format(parentActivity.getString(R.string.intalk_call_calling), ree == null ? friendUid : ree.getNickname()));
		setCancelable(false);
		setButton(BUTTON_NEGATIVE, parentActivity.getString(R.string.general_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Abort_from$a(VoiceCallOutDialog.this.parentActivity
						, VoiceCallOutDialog.this.friendUid, localUid());
			}
		});
	}

	private String localUid()
	{
		FElementEntity local = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
		return local == null ? null : local.getUser_uid();
	}

	private ChatTransDataEventListener transDataListener()
	{
		return MyApplication.getInstance(parentActivity).getIMClientManager().getTransDataListener();
	}

	@Override
	public void show()
	{
		// 好友的应答：1表示同意，0表示拒绝
		transDataListener().setRealTimeVoiceCallOutObserver(new Observer()
		{
			@Override
			public void update(Observable o, Object data)
			{
				accepted = Integer.valueOf(1).equals(data);
				if(!accepted)
					WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.intalk_call_be_rejected), WidgetUtils.ToastType.INFO);
				dismiss();
			}
		});
		super.show();
		RealTimeVoiceMessageHelper.sendRealTimeVoiceRequest$Requestting_from$a(parentActivity, friendUid, localUid(), false, -1);
	}

	@Override
	public void dismiss()
	{
		transDataListener().setRealTimeVoiceCallOutObserver(null);
		super.dismiss();
		if(accepted)
			fireWhenFriendAccept();
		fireEndExtra();
	}

	/** 好友同意了语音请求 */
	protected abstract void fireWhenFriendAccept();

	/** 呼出过程结束（无论结果如何） */
	protected abstract void fireEndExtra();
}
