/*
 * Runs a one-to-one real-time voice session over the shared P2P controller, with an in-chat bar
 * that shows elapsed time and an end button. start either answers or sends a request; on success
 * it marks the session as talking, shows the bar, starts the timer and installs this object as
 * both the login listener and a request-event listener. Peer events reach onReceiveEvent and are
 * re-posted to a Handler, which reacts to close and accept events. stop asks for confirmation and
 * stopNoConfirm does not; both end in stopImpl, which undoes what start set up.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.entity.FElementEntity;
import com.eva.android.widget.TimerViewWrapper;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.vc.core.P2PController;

import java.text.MessageFormat;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * parentActivity, myController, init, release and audioStart are inherited from VoiceAloneProvider
 * and used here without being redefined.
 */
public class RealTimeVoiceWrapper extends VoiceAloneProvider implements IReceiveEventListener, IRealTimeVoiceWrapper
{
	private static final String TAG = RealTimeVoiceWrapper.class.getSimpleName();
	
	/**会话中的聊天对象UID.*/
	private long toAccount;
	
	/**
	 * Passed unchanged as the chat type to both requestAction and receiveAction; nothing in this
	 * class changes it.
	 */
	private int chatType = 1;
	
	private boolean mReceive;
	
	/**
	 * Static, so isTalkingImpl works without an instance and every wrapper sees the same state; it
	 * is set true only after a successful start and false near the end of stopImpl.
	 */
	private static boolean talking = false; 
	
	private TextView viewTimer = null;
	private ViewGroup layoutOfRealTimeVoiceOpr = null;
	private Button btnEndRealTimeVoice = null;
	private TimerViewWrapper timerViewWrapper = null;
	
	private LoginEventImpl loginEventImpl = null;
	
	/**
	 * The views are looked up in parentActivity, so its content view holding these ids must
	 * already be set; otherwise the button is null and initListeners throws a
	 * NullPointerException.
	 */
	public RealTimeVoiceWrapper(Activity parentActivity)
	{
		super(parentActivity);
		
		this.loginEventImpl = new LoginEventImpl();
		
		initViews();
		initListeners();
	}
	  
	private void initViews()
	{
		this.viewTimer = (TextView)parentActivity.findViewById(R.id.chatting_list_view_realtime_voice_timerView);
		this.layoutOfRealTimeVoiceOpr = (ViewGroup)parentActivity.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
		this.btnEndRealTimeVoice = (Button)parentActivity.findViewById(R.id.chatting_list_view_realtime_voice_endBtn);

		// Ticks only between timerViewWrapper.start in start and timerViewWrapper.stop in
		// stopImpl, writing the hh:mm:ss text into viewTimer.
		this.timerViewWrapper = new TimerViewWrapper(parentActivity)
		{
			@Override
			protected void timerChanged(String hh_mm_ssStr)
			{
				viewTimer.setText(hh_mm_ssStr);
			}
		};
	}
   
	private void initListeners()
	{
		this.btnEndRealTimeVoice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button goes through the confirmation dialog and, once confirmed, sends a
				// close action to the peer.
				stop(true);
			}
		});
	}
	
	// ------------------------------------------------------------------------------------------------------------- Methods 对外公开的方法
	@Override
	public void start(boolean mReceive, String friendUid, int anychat_user_id)
	{	
		this.mReceive = mReceive;
		// friendUid must be a decimal number; otherwise Long.parseLong throws
		// NumberFormatException before any P2P call is made.
		this.toAccount = Long.parseLong(friendUid);
		
        init();
        
        // Both branches overwrite this, and only a return code of 0 counts as success.
        int result = -1;
 
        if (mReceive)
        {
        	// Answering side: accepts the peer's request and starts audio at once; a failed
        	// audioStart only shows a toast and does not stop the success path below.
        	result = VVP2PProvider.getInstance(parentActivity).getP2PController().receiveAction(AccountManager.myAccount, this.toAccount, NetworkUtil.getApn(parentActivity), chatType, 0);
        	
			if (!audioStart())
			{
				Toast.makeText(parentActivity, "audioStart fail!", Toast.LENGTH_LONG).show();
			}	
        }
        else
        {
        	// Calling side: only sends the request; audio starts later, when event 8 reaches the
        	// handler.
        	result = VVP2PProvider.getInstance(parentActivity).getP2PController().requestAction(AccountManager.myAccount, this.toAccount, NetworkUtil.getApn(parentActivity), chatType);	
        	myController.mMicphone = true;
			myController.mSound = true;
        }

        if(result != 0)
        {
        	Log.e(TAG, "Request or receive fail,errorCode="+result);
        	
        	Log.e(TAG, "action fail, chatType="+chatType);
			// After a failure, talking stays false and no bar, timer or listeners are installed,
			// so stop and stopNoConfirm later do nothing.
			release();
        }
        else
        {
        	talking = true;
        	 
        	this.layoutOfRealTimeVoiceOpr.setVisibility(View.VISIBLE);
			this.timerViewWrapper.start();
			
			// Replaces the controller's current login listener with loginEventImpl; stopImpl sets
			// it to null rather than restoring the previous one.
			P2PController.getInstance().setLoginEventListener(loginEventImpl);
			
			
			// 调用注册请求/响应结果时的监听器，可以在里面捕获接收到好友对方的请求/接听消息
			VVP2PProvider.getInstance(parentActivity).getP2PController().registryRequestEventListener(this);
        }
	}

	/**
	 * 终止实时音频.
	 * 
	 * @param needSendCloseAction 如果true则发送close至通讯对端,否则不发送任何通知.
	 */
	@Override
	public void stop(final boolean needSendCloseAction)
	{	
		// When no session is active, nothing happens and no dialog is shown.
		if(isTalking())
		{
			new AlertDialog.Builder(this.parentActivity)
			.setTitle(parentActivity.getString(R.string.general_prompt))
			.setMessage(parentActivity.getString(R.string.real_time_chat_end_chatting))
			.setPositiveButton(R.string.general_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the yes button ends the session; the no button just closes the
							// dialog and the call continues.
							stopNoConfirm(needSendCloseAction);
						}
					})
			.setNegativeButton(parentActivity.getString(R.string.general_no), null)
			.show();
		} 
	}
	
	/**
	 * 不需要进行真正退出chatting的确认动作，直接终止实时音频chatting.
	 * 
	 * @param needSendCloseAction 如果true则发送close至通讯对端,否则不发送任何通知.
	 */
	@Override
	public void stopNoConfirm(final boolean needSendCloseAction)
	{
		// Once stopImpl has cleared talking, a second call returns without touching the
		// controller.
		if(isTalking())
		{
			this.stopImpl(needSendCloseAction);
		}
	}
	
	private void stopImpl(boolean needSendCloseAction)
	{
		Log.d(TAG, "RealTimeVoiceWrapper.stop begin");
		
		this.layoutOfRealTimeVoiceOpr.setVisibility(View.GONE);
		
		P2PController.getInstance().setLoginEventListener(null);
		
		// False when the stop comes from the peer's close event, so no close is sent back.
		if(needSendCloseAction)
			VVP2PProvider.getInstance(parentActivity).getP2PController().closeAction(AccountManager.myAccount, this.toAccount, 1);
		if(VVP2PProvider.getInstance(parentActivity).getP2PController() != null)
			VVP2PProvider.getInstance(parentActivity).getP2PController().unRegistryRequestEventListener(this);
		release();
		
		// Cleared only after release, so isTalkingImpl still reports true while teardown runs.
		talking = false;
		this.timerViewWrapper.stop();
		
		Log.d(TAG, "RealTimeVoiceWrapper.stop end");
	}
	
	@Override
	public boolean isTalking()
	{
		return isTalkingImpl();
	}
	
	/**
	 * Static accessor used by LoginEventImpl.
	 */
	public static boolean isTalkingImpl()
	{
		return talking;
	}
	
	@Override
	public ViewGroup getLayoutOfRealTimeVoiceOpr()
	{
		return this.layoutOfRealTimeVoiceOpr;
	}

	// ------------------------------------------------------------------------------------------------------------- Methods 对外公开的方法 END
	
	
	
	@Override
	public void onReceiveEvent(int eventId, long fromAccount, byte[] detail)
	{
		// 将数据放入bundle
		Message msg = new Message();
		// The event id becomes msg.what so the handler can switch on it; fromAccount and detail
		// travel in the bundle.
		msg.what = eventId;
		
		Bundle bundle = new Bundle();
		bundle.putLong("fromAccount", fromAccount);
		bundle.putByteArray("detail", detail);
		msg.setData(bundle);
		
		// 发送到handler
		this.handler.sendMessage(msg);
	}
	
	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs this wrapper, and handleMessage runs there, where it can show toasts and change
	 * views.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Log.d(TAG, "handler.handleMessage|current thread="+Thread.currentThread());
			
			// Falls back to 0 when the key is missing; detail is stored in the bundle but not read
			// here.
			long fromAccount = msg.getData().getLong("fromAccount", 0);
			
			// Event ids without a case here are ignored.
			switch (msg.what)
			{
				case 18:// 关闭
				{	
					// The roster lookup may return null for an unknown uid; the name then becomes
					// an empty string, otherwise the nickname followed by a space.
					FElementEntity ree = MyApplication.getInstance(parentActivity).getIMClientManager().getRosterProvider().getFriendInfoByUid(
							fromAccount+"");

					WidgetUtils.showToast(parentActivity, MessageFormat.format(parentActivity.getString(R.string.real_time_chat_has_been_end), (ree == null ? "" : (ree.getNickname()+" "))), WidgetUtils.ToastType.INFO);
					
					// Calls stopImpl directly, skipping both the confirmation dialog and the
					// talking check.
					stopImpl(false);
						
					break;
				}
				case -2:
	            {
					Log.d(TAG, "DEBUG: \u4e0e\u5bf9\u65b9p2p\u8fde\u63a5\u5931\u8d25!");
					break;
	            }
				case 8:// 同意，开始音频
				{				
					// On the calling side this is where audio starts; the return value is ignored
					// here, while start checks it.
					audioStart();
					myController.mMicphone = false;
					myController.mSound = false;
					Log.d(TAG, "DEBUG\uff1a"+fromAccount+"\u63a5\u53d7\u4e86\u8bf7\u6c42\uff0c\u8bed\u97f3\u901a\u8bdd\u4e2d...");
					break;
				}
				case 29:
				{
					Log.d(TAG, fromAccount+"\u5df2\u5207\u6362\u5230\u8bed\u97f3\u901a\u8bdd\uff01");
					break;
				}
				case 20:
				{
					Log.d(TAG, "Promt: P2P is ok, enjoy it.");
					break;
				}
			}
		}
	};
	
	/**
	 * Login listener used only while a session is active; on success it stores the reported id in
	 * AccountManager.myAccount, as LoginWrapper in VVP2PProvider does.
	 */
	private class LoginEventImpl implements ILoginEventListener
	{
		/** P2P server回调：登录P2P接入服务器成功. */
		@Override
		public void onLoginSucc(long fromAccount, byte[] detail)
		{
			Log.i(TAG, "\u3010VV1_for_RealtimeVoice\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u6210\u529f\uff08\u540e\u53f0\u767b\u5f55\u91cd\u8bd5\uff09.");

			AccountManager.myAccount = fromAccount;

			if(isTalkingImpl())
			{
				if (NetworkUtil.isNetSupport(parentActivity))
				{
				}
			}
		}
		/** P2P server回调：登录P2P接入服务器失败. */
		@Override
		public void onLoginFail(long fromAccount, byte[] detail)
		{
			Log.e(TAG, "\u3010VV1_for_RealtimeVoice\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u5931\u8d25\uff08\u540e\u53f0\u767b\u5f55\u91cd\u8bd5\uff09!");
		}
	}
}
