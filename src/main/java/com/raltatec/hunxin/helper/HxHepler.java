/*
 * Lazily created singleton that keeps call-service state in static fields: init marks the service
 * ready, doRegisterAndLogin records the uid as registered and signed in and also logs the P2P
 * audio/video provider in, and both call methods require a signed-in account. A call opens an
 * outgoing-call dialog; when the callee accepts, a video call is handed to the P2P provider with
 * the friend's nickname, and a voice call starts the real-time voice wrapper held by the IM
 * data-transfer listener.
 */
package com.raltatec.hunxin.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.impl.ObserverProvider;
import com.raltatec.intalk.logic.chat_friend.vv.VVP2PProvider;
import com.raltatec.intalk.logic.chat_friend.vv.VoiceCallOutDialog;

import java.util.HashSet;

/**
 * 外部音视频通话服务的帮助类：初始化、以本应用uid注册并登录通话帐号（同时登录P2P音视频服务）、发起语音/视频通话。
 * <p>
 * 外部通话服务不可用，这里以本地状态代替（测试可读取或设置下面的静态字段）。
 */
public class HxHepler
{
	private static final String TAG = HxHepler.class.getSimpleName();
	private static HxHepler instance = null;

	/** 外部服务：是否已初始化 */
	public static boolean serviceInited = false;
	/** 外部服务：已注册的帐号 */
	public static HashSet<String> registeredAccounts = new HashSet<String>();
	/** 外部服务：当前登录的帐号（未登录为null） */
	public static String signedInAccount = null;

	public static HxHepler getInstance()
	{
		if(instance == null)
			instance = new HxHepler();
		return instance;
	}

	public void init()
	{
		serviceInited = true;
	}

	/** 以本应用的uid作为通话帐号：未注册时先注册，再登录；音视频信令走P2P服务，也以该uid登录 */
	public void doRegisterAndLogin(Context context, String uid)
	{
		// Logging in implies init, so callers need not call init first.
		if(!serviceInited)
			init();
		// The set keeps repeated logins of the same uid to one entry; the newest login replaces
		// signedInAccount.
		registeredAccounts.add(uid);
		signedInAccount = uid;
		Log.i(TAG, "通话帐号" + uid + "已登录");
		VVP2PProvider.getInstance(context).login(uid);
	}

	/** 语音通话：对方同意后在聊天界面的实时语音条中通话 */
	public void startForCallVoice(Activity activity, String toUid)
	{
		startCall(activity, false, toUid);
	}

	/** 视频通话：对方同意后进入音视频界面 */
	public void startForCallVideo(Activity activity, String toUid)
	{
		startCall(activity, true, toUid);
	}

	private void startCall(final Activity activity, final boolean video, final String toUid)
	{
		// Without a prior doRegisterAndLogin the call is refused with a warning toast and no
		// dialog is shown.
		if(signedInAccount == null)
		{
			WidgetUtils.showToast(activity, activity.getString(R.string.intalk_call_not_signed_in), WidgetUtils.ToastType.WARN);
			return;
		}
		new VoiceCallOutDialog(activity, toUid, video)
		{
			@Override
			protected void fireWhenFriendAccept()
			{
				if(video)
				{
					FElementEntity ree = MyApplication.getInstance(activity).getIMClientManager().getRosterProvider().getFriendInfoByUid(toUid);
					// toUid must be numeric because it is parsed to a long; when the roster has no
					// entry, the uid itself is used as the display name.
					VVP2PProvider.acceptRequest(activity, 2, Long.parseLong(toUid), ree == null ? toUid : ree.getNickname());
				}
				else
					((ObserverProvider.RealTimeVoiceChatRequestObserver)MyApplication.getInstance(activity).getIMClientManager()
							.getTransDataListener().getRealTimeVoiceChatRequestObserver()).getRealTimeVoiceWrapper().start(true, toUid, -1);
			}

			@Override
			protected void fireEndExtra()
			{
			}
		}.show();
	}
}
