package com.raltatec.hunxin.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.R;

import java.text.MessageFormat;
import java.util.HashSet;

/**
 * 外部音视频通话服务的帮助类：初始化、以本应用uid注册并登录通话帐号、发起语音/视频通话。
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
	/** 外部服务：最近一次发起的通话（"voice"或"video"）及对方帐号 */
	public static String lastCallType = null, lastCallTo = null;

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

	/** 以本应用的uid作为通话帐号：未注册时先注册，再登录 */
	public void doRegisterAndLogin(Context context, String uid)
	{
		if(!serviceInited)
			init();
		registeredAccounts.add(uid);
		signedInAccount = uid;
		Log.i(TAG, "通话帐号" + uid + "已登录");
	}

	public void startForCallVoice(Activity activity, String toUid)
	{
		startCall(activity, "voice", toUid);
	}

	public void startForCallVideo(Activity activity, String toUid)
	{
		startCall(activity, "video", toUid);
	}

	private void startCall(Activity activity, String type, String toUid)
	{
		if(signedInAccount == null)
		{
			WidgetUtils.showToast(activity, activity.getString(R.string.intalk_call_not_signed_in), WidgetUtils.ToastType.WARN);
			return;
		}
		lastCallType = type;
		lastCallTo = toUid;
		WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.intalk_call_calling), toUid), WidgetUtils.ToastType.INFO);
	}
}
