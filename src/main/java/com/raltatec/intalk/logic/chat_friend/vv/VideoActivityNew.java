/*
 * Runs the screen for a one-to-one call, either voice only or voice with video, on top of the
 * SDK's VideoActivity base class. onCreate reads the intent extras, builds the layout and
 * surfaces, then answers or places the call through p2pController, and registers this activity for
 * SDK events only when that action returns 0. SDK events come in through onReceiveEvent and are
 * handed to a main-thread Handler while the screen is in the foreground. The toggle button, or a
 * caller of the IVideoActivity switch methods, moves between video and voice-only modes, keeping
 * chatType in step for the close in onDestroy. onResume and onPause register and clear the
 * server-event observer, the current-activity marker and the wake lock as pairs.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.common.entity.FElementEntity;
import com.eva.android.AppManager;
import com.eva.android.widget.TimerViewWrapper;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.impl.ObserverProvider;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;

import java.text.MessageFormat;
import java.util.Observer;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.activity.VideoActivity;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * 音视频聊天界面。
 */
public class VideoActivityNew extends VideoActivity implements IReceiveEventListener, IVideoActivity
{

    /**
     * Log tag for the activity, also used by the observer that the static initToFriend builds.
     */
    private final static String TAG = VideoActivityNew.class.getSimpleName();

    // 是否真在聊天中
    private static boolean chatting = false;

    /**
     * 当前Activity是否被切到后台
     */
    private boolean isBack = false;

    /**
     * True when answering an incoming call. The "receive" extra defaults to true, so an intent
     * without it is treated as incoming.
     */
    private boolean mReceive;

    /**
     * Peer account from the "toAccount" extra, defaulting to 0. Its decimal string becomes
     * currentChattingUserUid, which is the key for every roster lookup.
     */
    private long toAccount;

    // 通话类型：2为音视频，1为仅语音
    private int chatType = 0;

    private Context context;

    /**
     * 电源管理器对象
     */
    private PowerManager powerManager = null;

    /**
     * 唤醒锁对象
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 视频活动期间来自服务器的消息观察者对象
     */
    private BaseEventForVideoChatObserver baseEventForVideoChatObserver = new BaseEventForVideoChatObserver();

    // ================界面控件引用
    /**
     * 摄像头切换按钮
     */
    private ImageView mCameraSwitchImage;

    /**
     * 视频和语音切换按钮
     */
    private ToggleButton video_room_videoOrOnlyVoiceSwitchBtn = null;

    /**
     * Tapping this opens the confirm dialog in exitChatting rather than ending the call at once.
     */
    private Button video_room_exitChattingBtn = null;

    /**
     * 当前正在和谁聊天，用户uid
     */
    private String currentChattingUserUid = null;

    /**
     * Bottom hint line. showHint rewrites it on each mode switch.
     */
    private TextView video_room_hintView = null;
    /**
     * Shown only in voice-only mode. switchToVoiceOnly and switchToVoiceAndVideo each make exactly
     * one of this and the next group visible.
     */
    private ViewGroup video_room_voiceOnlyHintRL = null;
    private ViewGroup video_room_voiceAndVideoRL = null;

    // ================

    /**
     * 是否忽略下一次切换按钮的状态变化事件
     */
    private boolean ignorevideoOrOnlyVoiceSwitchBtnEvent = false;


    /**
     * Receives the hh:mm:ss string that timerViewWrapper produces on each tick.
     */
    private TextView viewTimer = null;

    /**
     * 计时器包装器
     */
    private TimerViewWrapper timerViewWrapper = null;

    /**
     * 返回当前是否在视频通话聊天中
     *
     * @return true表示正在通话中
     */
    public static boolean isChatting()
    {
        // Reads the static flag with no locking. It reflects the most recent onCreate or onDestroy
        // of any instance, not of this one only.
        return chatting;
    }

    /**
     * 当前Activity被Android系统创建时的回调函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate runs first. myController, p2pController, myCamera, localSurfaceView and
        // release() all come from VideoActivity and are used below.
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed as the very last step of onDestroy.
        AppManager.getAppManager().addActivity(this);
        chatting = true;
        // The hardware-acceleration window flag was added in API 11, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 11)
        {
            // 开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        context = getApplicationContext();

        // 从启动本Activity的intent中取出数据
        initDataFromIntent();

        // 初始化布局
        initialLayout();

        // The surface ids must exist in the video_room layout, so initialLayout has to run before
        // these two calls.
        initGLSurfaceView(R.id.surface_remote);
        initLocalSurfaceView(R.id.surface_local);
        // The switch-camera icon is shown only when the device has more than one camera. Otherwise
        // it keeps whatever visibility the layout gives it.
        if (Camera.getNumberOfCameras() > 1)
            mCameraSwitchImage.setVisibility(View.VISIBLE);

        // Without a controller no call can be made, so the activity finishes and returns before
        // any camera or network work.
        if (myController == null)
        {
            Log.e(TAG, "【VV】myController is null");
            finish();
            return;
        }

        // A null camera from the controller means opening the camera failed. The activity finishes
        // and neither request nor receive is sent.
        myCamera = myController.getVcCamera();
        if (myCamera == null)
        {
            Log.e(TAG, "【VV】Create video failed because camera open failed.");
            finish();
        } else
        {
            // 发起请求或接收请求
            int iErrorCode = 0;
            // Answering path. receiveAction is sent with a trailing 0, then local audio is
            // started. finish() only schedules teardown, so if audio fails the error-code check
            // below still runs.
            if (mReceive)
            {
                iErrorCode = p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), chatType, 0);
                if (!audioStart())
                {
                    Toast.makeText(this, "audioStart fail!", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else
            {
                // Calling path. After the request, the microphone and sound flags are switched on
                // so the caller is heard and can hear as soon as the link is up.
                iErrorCode = p2pController.requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), chatType);
                myController.mMicphone = true;
                myController.mSound = true; // 发起视频之后默认启动自己的麦和耳机
            }
            // A nonzero code from either action ends the screen without registering the listener.
            // For example, code 3 shows "request or receive fail,errorCode=3". The call is still
            // closed by chatType in onDestroy.
            if (iErrorCode != 0)
            {
                Toast.makeText(this, "request or receive fail,errorCode=" + iErrorCode, Toast.LENGTH_LONG).show();
                Log.e(TAG, "action fail, chatType=" + chatType);
                finish();
            } else
            {
                // 初始化结束，注册监听
                p2pController.registryRequestEventListener(this);

                // 注册屏幕旋转改变监听
                registerOrientationListener();

                Log.d(TAG, "VideoChatActivity.onCreate...");
            }
        }
    }

    /**
     * 本方法内，本Activity从启动它的intent中取出所需要的参数。
     *
     * @return 总是返回true
     */
    protected boolean initDataFromIntent()
    {
        // All three extras are read with defaults: receive=true, toAccount=0 and type=0. A missing
        // type is then rejected below.
        mReceive = super.getIntent().getBooleanExtra("receive", true);
        toAccount = super.getIntent().getLongExtra("toAccount", 0);
        chatType = super.getIntent().getIntExtra("type", 0);
        // For example, toAccount 10005 gives the uid "10005". friendInfo, initToFriend and every
        // outgoing message use this value.
        this.currentChattingUserUid = toAccount + "";

        Log.d(TAG, "【VV】@@@ myAccount=" + AccountManager.myAccount + ",toAccount=" + toAccount + ",mReceive=" + mReceive + ",chatType=" + chatType);

        // Only type 1 (voice only) or 2 (voice and video) is accepted. Type 0 shows a toast and
        // calls finish(), but the method still returns true and onCreate carries on until the
        // teardown takes effect.
        if (chatType != 2 && chatType != 1)
        {
            Toast.makeText(this, R.string.VideoActivityNew_string, Toast.LENGTH_LONG).show();
            finish();
        }

        return true;
    }

    /**
     * 本方法内，初始化界面显示。<br>
     * <b>重要说明</b>：{@link #setContentView(int)} 必须在findViewById()方法调用前调用，否则异常哦。
     */
    private void initialLayout()
    {
        // setContentView must come before every findViewById below, or those lookups return
        // nothing to cast.
        setContentView(R.layout.video_room);

        // 尝试初始化对方用户信息以便UI显示时能及时显示出来
        String name = friendInfo().getNickname();
        // friendInfo falls back to an entity named by the uid, so a caller who is not a friend
        // gets a title showing the uid, for example "10005".
        setTitle(MessageFormat.format(getString(R.string.video_call_title), name));

        this.viewTimer = (TextView) findViewById(R.id.video_room_timerView);
        // Each time the wrapper reports a change, the formatted time is written to viewTimer. The
        // timer starts as soon as the layout is built and is stopped in onDestroy.
        timerViewWrapper = new TimerViewWrapper(this)
        {
            @Override
            protected void timerChanged(String hh_mm_ssStr)
            {
                viewTimer.setText(hh_mm_ssStr);
            }
        };
        timerViewWrapper.start();

        // These casts assume the widget types declared in video_room for these ids.
        video_room_videoOrOnlyVoiceSwitchBtn = (ToggleButton) findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn);
        video_room_exitChattingBtn = (Button) findViewById(R.id.video_room_exitChattingBtn);

        this.video_room_hintView = (TextView) findViewById(R.id.video_room_hintView);
        this.video_room_voiceOnlyHintRL = (ViewGroup) findViewById(R.id.video_room_voiceOnlyHintRL);
        this.video_room_voiceAndVideoRL = (ViewGroup) findViewById(R.id.video_room_voiceAndVideoRL);

        mCameraSwitchImage = (ImageView) this.findViewById(R.id.image_switch_camera);

        // 其它控件的监听
        initOtherListeners();

        // This passes the raw roster lookup, not friendInfo, so a peer who is not in the roster
        // reaches initToFriend as null and gets the warning toast. The wake lock created just
        // below uses FULL_WAKE_LOCK; it is acquired in onResume and released in onPause.
        initToFriend(this, MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getFriendInfoByUid(currentChattingUserUid));

        // 取得电源管理器对象
        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 创建一个唤醒锁
        this.wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    /**
     * 初始化其它控件的监听事件。
     *
     * @see #initialLayout()
     */
    private void initOtherListeners()
    {
        // 退出聊天按钮的监听
        video_room_exitChattingBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Button taps go through the same confirm dialog as the back key.
                exitChatting();
            }
        });

        // 在视频和仅语音之间切换按钮的监听
        video_room_videoOrOnlyVoiceSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            // The checked state means voice only. Unchecked means voice and video.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // 是否要忽略本次按钮事件的标识
                if (ignorevideoOrOnlyVoiceSwitchBtnEvent)
                {
                    // The flag is one-shot. It swallows the single change caused by a programmatic
                    // setChecked in switchToVoiceOnly or switchToVoiceAndVideo, then clears itself
                    // so later user taps are handled.
                    ignorevideoOrOnlyVoiceSwitchBtnEvent = false;// 用后自动复位哦^_^
                    return;
                }

                // The peer is resolved on the UI thread and captured as final, so the background
                // task and onPostExecute both use the same entity.
                final FElementEntity friendERR = friendInfo();

                if (isChecked)// isChecked=true被选中，即切换到了仅语音模式；否则（false）为视频和语音模式
                {
                    // The switch notice goes out on a background thread through AsyncTask, and the
                    // UI is updated in onPostExecute on the main thread.
                    new AsyncTask<Object, Integer, Integer>()
                    {
                        @Override
                        protected Integer doInBackground(Object... params)
                        {
                            // The notice carries the peer uid and the local user uid. A return of
                            // 0 counts as sent.
                            int code = MessageHelper.sendVideoAndVoice$SwitchToVoiceOnly_from$a(VideoActivityNew.this, friendERR.getUser_uid(),
                                    MyApplication.getInstance(VideoActivityNew.this).getIMClientManager().getLocalUserInfo().getUser_uid());
                            return code;
                        }

                        @Override
                        protected void onPostExecute(Integer recode)
                        {
                            // 不论消息是否发送成功（成功基本上代表服务器接收到了），都要把界面切成相应的显示
                            // 以方便用户能操作其他的事哦
                            if (recode != 0)
                                WidgetUtils.showToast(VideoActivityNew.this, MessageFormat.format(
                                        getString(R.string.video_call_send_voice_instruct_failure), friendERR.getNickname(), friendERR.getUser_uid(), friendERR.getUser_mail()), WidgetUtils.ToastType.WARN);

                            // The local switch runs whatever the send result was. false is passed
                            // because the toggle is already checked by the user, so no setChecked,
                            // and no ignored event, is needed.
                            switchToVoiceOnly(false);
                        }
                    }.execute();

                } else
                {
                    new AsyncTask<Object, Integer, Integer>()
                    {
                        @Override
                        protected Integer doInBackground(Object... params)
                        {
                            // Same pattern as the voice-only branch, but it sends the
                            // switch-to-video notice.
                            int code = MessageHelper.sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(VideoActivityNew.this, friendERR.getUser_uid(),
                                    MyApplication.getInstance(VideoActivityNew.this).getIMClientManager().getLocalUserInfo().getUser_uid());
                            return code;
                        }

                        @Override
                        protected void onPostExecute(Integer recode)
                        {
                            // 不论消息是否发送成功（成功基本上代表服务器接收到了），都要把界面切成相应的显示
                            // 以方便用户能操作其他的事哦
                            if (recode != 0)
                                WidgetUtils.showToast(VideoActivityNew.this, MessageFormat.format(
                                        getString(R.string.video_call_send_voice_video_instruct_failure), friendERR.getNickname(), friendERR.getUser_uid(), friendERR.getUser_mail()), WidgetUtils.ToastType.WARN);

                            // As in the voice-only branch, the switch runs even after a failed
                            // send, and false avoids a second toggle change.
                            switchToVoiceAndVideo(false);
                        }
                    }.execute();

                }
            }
        });

        mCameraSwitchImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Runs the camera swap directly on the UI thread.
                switchCamera();
            }
        });

    }

    /**
     * 尝试初始化对方用户信息以便UI显示时能及时显示出来。
     *
     * @param ac       上下文对象
     * @param newUser  要聊天的好友信息元素对象
     */
    public static void initToFriend(final Activity ac, final FElementEntity newUser)
    {
        // With no roster entry, only a warning toast is shown and no live-status observer is
        // installed.
        if (newUser == null)
        {
            WidgetUtils.showToast(ac, ac.getString(R.string.chat_init_to_friend_data_empty), WidgetUtils.ToastType.WARN);
        } else
        {
            // 注册好友在线状态通知，以便知道好友是否在线
            Observer liveStatusChangeObs = new ObserverProvider.FriendLiveStatusChangeObs()
            {
                @Override
                protected void fireOnline(String nickName, String friendUid)
                {
                    // Logs the friend's online change with the localized template and forwards it
                    // with isOnline=true.
                    Log.d(TAG, MessageFormat.format(ac.getString(R.string.chat_friend_on_line), nickName));
                    fireExtra(true, nickName, friendUid);
                }

                @Override
                protected void fireOffline(String nickName, String friendUid)
                {
                    // Same as fireOnline, with isOnline=false.
                    Log.d(TAG, MessageFormat.format(ac.getString(R.string.chat_friend_off_line), nickName));
                    fireExtra(false, nickName, friendUid);
                }

                private void fireExtra(boolean isOnline, String nickName, String friendUid)
                {
                    // Only events whose uid equals the peer's uid pass this test. Events for other
                    // friends are ignored.
                    if (friendUid != null && friendUid.equals(newUser.getUser_uid()))
                    {
                    }
                }
            };
            // The observer is stored through a static setter on FElementEntity, not on newUser
            // itself.
            FElementEntity.setLiveStatusChangeObs(liveStatusChangeObs);
        }
    }

    /**
     * 判断是否当前正在进行音频和视频通话。
     *
     * @return true表示是当前正在进行音频和视频通话，否则不是
     */
    public boolean isVideoAndVoiceChatting()
    {
        // Unchecked toggle means video mode, so the result is the negated checked state.
        return !this.video_room_videoOrOnlyVoiceSwitchBtn.isChecked();
    }

    /**
     * 提示对方正在输入视频和音频的<b>实际切换过程代码是放在本methog里的</b>。
     *
     * @param ignorevideoOrOnlyVoiceSwitchBtnEvent true表示要忽略本次界面上切换按钮状态变化时的的按钮的状态监听，
     *                                              以避免死循环
     */
    @Override
    public void switchToVoiceAndVideo(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent)
    {
        // The flag must be stored before setChecked below, so the listener sees it and skips the
        // change this call causes.
        this.ignorevideoOrOnlyVoiceSwitchBtnEvent = ignorevideoOrOnlyVoiceSwitchBtnEvent;
        // Video mode shows the local camera preview again.
        localSurfaceView.setVisibility(View.VISIBLE);// 显示本地视频

        // Moves the controller to video and sets chatType to 2, which decides how onDestroy closes
        // the call.
        switchModel(true);
        showHint(this.getString(R.string.video_call_common_hint), false);

        this.video_room_voiceOnlyHintRL.setVisibility(View.GONE);
        this.video_room_voiceAndVideoRL.setVisibility(View.VISIBLE);

        // setChecked is called only on the programmatic path. On the user path the toggle is
        // already unchecked.
        if (ignorevideoOrOnlyVoiceSwitchBtnEvent)
            this.video_room_videoOrOnlyVoiceSwitchBtn.setChecked(false);// 设置按钮为：关
    }

    /**
     * 提示对方正在只输入语音的<b>实际切换过程代码是放在本methog里的</b>。
     * <p>
     * 本方法暂时只仅提供本地的切换，如需要通知对方，按本方法功能名称来说，应该由使用者自已通过通讯服务器来进行观念性通知。
     *
     * @param ignorevideoOrOnlyVoiceSwitchBtnEvent true表示要忽略本次界面上切换按钮状态变化时的的按钮的状态监听，
     *                                              以避免死循环
     */
    @Override
    public void switchToVoiceOnly(boolean ignorevideoOrOnlyVoiceSwitchBtnEvent)
    {
        // Stored before setChecked so the listener ignores the change this call triggers.
        this.ignorevideoOrOnlyVoiceSwitchBtnEvent = ignorevideoOrOnlyVoiceSwitchBtnEvent;
        // Voice-only mode hides the local preview.
        localSurfaceView.setVisibility(View.GONE);// 隐藏本地视频

        // Moves the controller to audio and sets chatType to 1.
        switchModel(false);
        // A programmatic switch, with the flag true, shows the video-closed hint. A user switch
        // shows the voice-running hint.
        showHint(ignorevideoOrOnlyVoiceSwitchBtnEvent ? this.getString(R.string.video_call_voice_video_close) : this.getString(R.string.video_call_voice_running), false);

        this.video_room_voiceOnlyHintRL.setVisibility(View.VISIBLE);
        this.video_room_voiceAndVideoRL.setVisibility(View.GONE);

        // Only the programmatic path changes the toggle, to checked, so the button matches the new
        // mode.
        if (ignorevideoOrOnlyVoiceSwitchBtnEvent)
            this.video_room_videoOrOnlyVoiceSwitchBtn.setChecked(true);// 设置按钮为：开
    }

    /**
     * 在音视频和仅语音模式之间切换。
     *
     * @param flag true表示切换为音频和视频，false表示切换为仅语音
     */
    private void switchModel(boolean flag)
    {
        // chatType must follow the active mode. For example, a call started as 2 and switched to
        // voice ends with closeAction(..., 1) in onDestroy.
        if (flag)
        {
            myController.switchVideoChat(toAccount);
            chatType = 2;
        } else
        {
            myController.switchAudioChat(toAccount);
            chatType = 1;
        }
    }

    /**
     * 底部提示语的显示方法。本方法不会显示Toast提示。
     *
     * @param hintText          要显示的提示文本
     * @param playAudioPrompt   是否播放对方的实时状态改变提示语音
     */
    @Override
    public void showHint(String hintText, boolean playAudioPrompt)
    {
        // Shorter form that never shows a toast. It passes playAudioPrompt through.
        showHint(hintText, false, playAudioPrompt);
    }

    /**
     * 底部提示语的显示方法，本方法可同时指定是否需要显示Toast提示，重载方法之一。
     *
     * @param hintText        要显示的提示文本
     * @param andShowToast    为true就表示本次提示语也要显示Toast（再次）更醒目
     * @param playAudioPrompt 是否播放对方的实时状态改变提示语音
     *                        在完后，提示用户，以便用户在退出应用后能及时知道对方的最新状态
     */
    public void showHint(String hintText, boolean andShowToast, boolean playAudioPrompt)
    {
        // The hint text is always set. The toast and the end prompt sound are independent options,
        // so either, both or neither can run.
        this.video_room_hintView.setText(hintText);

        if (andShowToast)
            WidgetUtils.showToast(this, hintText, WidgetUtils.ToastType.INFO);

        if (playAudioPrompt)
            PromtHelper.playendPromt(this);
    }

    /**
     * 显示一个弹出确认框，让用户确认退出聊天的操作。
     * <p>
     * 本方法将确认后真正的业务处理交给exitChattingNoConfirm()方法做。
     */
    public void exitChatting()
    {
        // OK hands off to exitChattingNoConfirm. Cancel has a null listener, so the dialog just
        // closes and the call goes on.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.general_prompt))
                .setMessage(getResources().getString(R.string.video_call_exit_talking_confirm))
                .setPositiveButton(getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        exitChattingNoConfirm();// 调用本退出业务方法
                    }
                })// END.exitchatting
                .setNegativeButton(getResources().getString(R.string.general_cancel), null)
                .show();
    }

    /** The friend in the call, or, for a caller who is not in the roster, an entity named by the uid. */
    private FElementEntity friendInfo()
    {
        // A roster hit is returned as is. Otherwise a new entity is made whose uid and nickname
        // are both the uid string, for example "10005", so callers never get null.
        FElementEntity friend = MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getFriendInfoByUid(currentChattingUserUid);
        if (friend == null)
        {
            friend = new FElementEntity();
            friend.setUser_uid(currentChattingUserUid);
            friend.setNickname(currentChattingUserUid);
        }
        return friend;
    }

    /**
     * 退出聊天（通知对方退出聊天的操作）的真正业务实现方法。
     */
    public void exitChattingNoConfirm()
    {
        try
        {
            // The end-of-call notice is sent from the calling thread, which is the UI thread when
            // it comes from the dialog.
            final FElementEntity friendERR = friendInfo();

            int code = MessageHelper.sendVideoAndVoice$EndChatting_from$a(this, friendERR.getUser_uid(),
                    MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid());
            // Code 0 gives a success toast and the end prompt sound. Any other code gives a
            // warning with nickname, uid and mail. finish() follows in both cases.
            if (code == 0)
            {
                WidgetUtils.showToast(this, MessageFormat.format(getString(R.string.video_call_send_exit_instruct), friendERR.getNickname()), WidgetUtils.ToastType.OK);
                PromtHelper.playendPromt(this);
            } else
                WidgetUtils.showToast(this, MessageFormat.format(
                        getString(R.string.video_call_send_exit_instruct_failure), friendERR.getNickname(), friendERR.getUser_uid(), friendERR.getUser_mail()), WidgetUtils.ToastType.WARN);

            //- 退出聊天了，本Activity也就可以释放了
            finish();
        } catch (Exception e)
        {
            // If anything above throws, only its message is shown and the activity stays open,
            // because finish() is skipped.
            WidgetUtils.showToast(this, e.getMessage(), WidgetUtils.ToastType.WARN);
        }
    }

    /**
     * 重载此方法，以处理通过物理上的back键来退出聊天的处理逻辑。
     */
    @Override
    public void onBackPressed()
    {
        //- 我们不直接finish自已，而是要将之当成是退出聊天操作
        exitChatting();
    }

    /**
     * 本方法内，此Activity将被切到前台显示。
     */
    @Override
    protected void onResume()
    {
        // Cleared before anything else, so onReceiveEvent starts posting events again.
        isBack = false;

        // Activity切换到前台后初始化(以监听屏幕方向)
        startOrientationListener();

        // After super.onResume this screen becomes the target of video-chat server events and the
        // marked current video activity. It then takes the wake lock, and each acquire here is
        // paired with the release in onPause.
        super.onResume();

        // 注册本Activity在后台时将收不到的服务器发过来的消息的观察者
        MyApplication.getInstance(this).getIMClientManager().getBaseEventListener().setBaseEventForVideoChatObserver(this.baseEventForVideoChatObserver);
        // 设置一个标识，表明用户当前正在使用VideoActivity Activity
        MyApplication.getInstance(this).getIMClientManager().setCurrentVideoChattingActivity(this);

        // 取得屏幕唤醒锁
        this.wakeLock.acquire();
    }

    /**
     * 当Activity被切换到后台时的回调函数。
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        // Set first, so SDK events that arrive from now on are dropped by onReceiveEvent, not
        // queued for later.
        isBack = true;
        // Undoes each registration made in onResume and releases the wake lock taken there.
        super.onPause();

        // 注销注册
        MyApplication.getInstance(this).getIMClientManager().getBaseEventListener().setBaseEventForVideoChatObserver(null);
        // 设置一个标识，表明用户当前正在离开VideoChat Activity为聊天界面
        MyApplication.getInstance(this).getIMClientManager().setCurrentVideoChattingActivity(null);

        // 释放屏幕唤醒锁
        this.wakeLock.release();
    }

    /**
     * At this point, the Activity is still visible if the theme of the Activity
     * is not translucent.
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        // Does nothing beyond the base-class stop.
        super.onStop();
    }

    /**
     * 当前Activity被Android系统销毁时的回调函数。
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        // The listener is unregistered first, then the call is closed with the current chatType. A
        // type other than 1 or 2, such as 0 from a bad intent, skips closeAction.
        Log.d(TAG, "VideoChatActivity.onDestroy begin");

        if (p2pController != null)
        {
            p2pController.unRegistryRequestEventListener(this);
            if (chatType == 2)
                p2pController.closeAction(AccountManager.myAccount, toAccount, 2);
            else if (chatType == 1)
                p2pController.closeAction(AccountManager.myAccount, toAccount, 1);
        }
        // Base-class release, done before the static flag is cleared and the timer is stopped.
        this.release();

        chatting = false;
        timerViewWrapper.stop();

        // super.onDestroy runs after the teardown above. AppManager removal comes last, matching
        // its addition in onCreate.
        super.onDestroy();

        Log.d(TAG, "VideoChatActivity.onDestroy end");

        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Empty, so results from any activity started from here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * 当收到对方发过来的通信通道建立结果的callback。
     *
     * @param eventId     对应 error_code_***类常量的事件码
     * @param fromAccount 对方账号id
     * @param detail      事件完整信息描述
     */
    @Override
    public void onReceiveEvent(int eventId, long fromAccount, byte[] detail)
    {
        // While in the foreground, each SDK event becomes a Message: the event id goes in what,
        // and fromAccount and detail go in a Bundle. The Handler then processes it on the main
        // thread.
        if (!isBack)
        {
            Message msg = new Message();
            msg.what = eventId;
            Bundle bundle = new Bundle();
            bundle.putLong("fromAccount", fromAccount);
            bundle.putByteArray("detail", detail);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 处理用户UI切换和通信连接的处理Handler对象。
     */
    private Handler handler = new Handler()
    {
        // The Handler is built in a field initializer with no Looper argument, so it is bound to
        // the thread that constructs the activity, which is the main thread.
        @Override
        public void handleMessage(Message message)
        {
            Log.d(TAG, "handler.handleMessage|current thread=" + Thread.currentThread());

            // fromAccount defaults to 0 if the bundle lacks it. It is used only in log lines.
            long fromAccount = message.getData().getLong("fromAccount", 0);

            // 按对方发来的事件码进行处理
            switch (message.what)
            {
                // Only logged. The screen stays open.
                case -2:
                    Log.d(TAG, "【VV】与对方连接建立失败，通话结束...");
                    break;
                // Starts local audio and turns the microphone and sound flags off, guarding
                // against a null controller.
                case 7:
                    if (myController != null)
                    {
                        audioStart();
                        myController.mMicphone = false;
                        myController.mSound = false;
                    } else
                    {
                        Log.e(TAG, "》myController为Null？？");
                    }
                    break;
                // Same audio start and flag reset as event 7.
                case 8:
                    audioStart();
                    myController.mMicphone = false;
                    myController.mSound = false;
                    break;
                // Per its log line, the peer refused the video request, so the screen finishes.
                case 10:
                    Log.d(TAG, fromAccount + "拒绝了视频请求！");
                    finish();
                    break;
                // Per its log line, the peer refused the voice request, so the screen finishes.
                case 11:
                    Log.d(TAG, fromAccount + "拒绝了语音请求！");
                    finish();
                    break;
                // This and the following cases only log. They do not change the UI or chatType.
                case 13:
                    Log.d(TAG, fromAccount + "暂停了视频！");
                    break;
                case 14:
                    Log.d(TAG, fromAccount + "已继续视频！");
                    break;
                case 15:
                    Log.d(TAG, fromAccount + "关闭了视频通话！");
                    break;
                case 18:
                    Log.d(TAG, fromAccount + "关闭了语音通话！");
                    break;
                case 29:
                    Log.d(TAG, fromAccount + "已切换到语音通话！");
                    break;
                case 30:
                    Log.d(TAG, fromAccount + "已切换到视频通话！");
                    break;
                // Any other event id is ignored.
                default:
                    break;
            }
        }
    };

    /**
     * 摄像头切换
     *
     * @see VideoActivity.SwitchCameraRunnable
     */
    public void switchCamera()
    {
        // The base-class runnable is run directly on the calling thread, not posted to a handler
        // or thread.
        Runnable r = new SwitchCameraRunnable(R.id.surface_local);
        r.run();
    }

    /**
     * Receives video-chat server events from the base event listener only between onResume and
     * onPause, when it is registered.
     */
    public class BaseEventForVideoChatObserver
    {
        public void onChatLinkCloseMessage_atVideoChatting(int dwErrorCode)
        {

            // A closed chat link is routed to forNetBreak.
            forNetBreak();
        }

        public void onChatLoginMessage_atVideoChatting(int dwErrorCode)
        {
            // Only logs the login result code.
            Log.e("【VV】" + "********VideoActivity*********", "OnAnyChatLoginMessage(dwErrorCode=" + dwErrorCode + ")");
        }

        public void onChatOnlineUserMessage_atVideoChatting(int dwUserNum, int dwRoomId)
        {
            // Only logs the user count and room id.
            Log.e("【VV】" + "********VideoActivity*********", "OnAnyChatOnlineUserMessage(" + dwUserNum + ",dwRoomId=" + dwRoomId + ")");
        }

        /**
         * 当收到底层传过来的网络中断时调用的函数。
         */
        private void forNetBreak()
        {
        }

    }


}
