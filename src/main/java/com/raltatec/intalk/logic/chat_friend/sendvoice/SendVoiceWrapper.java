/*
 * Drives an in-chat voice recording panel. Starting shows the panel, arms a 60-second delayed
 * handler, and starts a VoiceRecorder2 on a background thread writing to a file named from "temp_"
 * and the current time; the recorder's callbacks refresh a volume frame and an mm:ss timer. A
 * recording ends in one of three ways: the send view stops it and hands the path and duration to
 * SendVoiceProcessor, the cancel button stops it and deletes the file, or the delayed handler
 * stops it and asks the user whether to send. Each of these stops through stop, which disarms the
 * handler and resets the panel, and then calls the subclass's closeUI. Subclasses supply
 * findViewById and closeUI, and each construction starts a background sweep that deletes old
 * "temp_" files from the voice directory.
 */
package com.raltatec.intalk.logic.chat_friend.sendvoice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eva.android.DelayedHandler;
import com.eva.android.widget.VoiceRecorder2;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.file.FileHelper;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 发送语音时的UI的包装实现类。
 */
public abstract class SendVoiceWrapper
{
	private static final String TAG = SendVoiceWrapper.class.getSimpleName();
	/**录音时长转换显示格式串*/
	public static final SimpleDateFormat duraionFormatter = new SimpleDateFormat("mm:ss");
	/**所在的Activity*/
	private Activity parentActivity = null;
	/**当前的聊天对象uid（可能是群聊，也可能是单独聊天）*/
	private String friendUid = null;
	/**此组件用于什么场景的状态标识*/
	private String usedFor = "";
	/** 语音录制"启动"时的界面容器组件*/
	private ViewGroup layoutOfRecording = null;
	/** 光晕动画*/
	private Animation animLightEfect = null;
	/** 声音音量提示View*/
	private ImageView viewVolumn = null;
	/** 光晕效果View*/
	private ImageView viewLightEfect = null;
	/** 声音时长显示View*/
	private TextView viewDuration = null;
	/** 点击发送按钮View*/
	private View layoutSend = null;
	/** 取消发送按钮View*/
	private Button btnCancel = null;
	
	/** 发送语音录制器组件*/
	private VoiceRecorder2 voiceRecorderWrapper = null;
	/** 语音录制的最长时间到达的延迟补充器，时间到达时用于主动停止语音录制动作*/
	private DelayedHandler delayedHandler = null;
	
	
	

	/**
	 * SendVoiceWrapper的惟一构造器。
	 * 
	 * @param parentActivity 容器界面对象
	 * @param friendUid 聊天对象uid
	 * @param usedFor 此组件用于什么场景的状态标识
	 */
	public SendVoiceWrapper(Activity parentActivity, String friendUid, String usedFor)
	{
		this.parentActivity = parentActivity;
		this.friendUid = friendUid;
		this.usedFor = usedFor;
		// The recorder is created first; its callbacks read viewVolumn and viewDuration only when
		// they fire, so it may exist before initViews assigns them. initListeners must follow
		// initViews because it dereferences layoutSend and btnCancel. initViews calls the abstract
		// findViewById while this constructor runs, so a subclass implementation runs before the
		// subclass's own field initializers and constructor body.
		this.initVoiceRecorderWrapper();
		this.initViews();
		this.initListeners();
		
		//* 尝试清理超过1小时的临时语音文件
		tryClearOldFilesAsync(parentActivity, 3600000L, "temp_");
	}
	
	/**
	 * 为避免占用过多用户手机空间，本选项将自动清理掉过时的无用语音（仅限声音录制尚未发送的）文件。
	 * <p>
	 * 异步方式清理，因为很耗时。
	 * 
	 * @param parentActivity
	 */
	public static void tryClearOldFilesAsync(final Context parentActivity, final long MAX_TIME_FOR_OLD_VOICE_FILE, final String prefix)
	{
		// Runs the sweep on an AsyncTask worker thread so directory listing and deletes stay off
		// the calling thread; no result is reported back.
		new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected Object doInBackground(Object... params)
			{
				tryClearOldFiles(parentActivity, MAX_TIME_FOR_OLD_VOICE_FILE, prefix);
				return null;
			}}.execute();
	}
		
	/**
	 * 为避免占用过多用户手机空间，本选项将自动清理掉过时的无用语音（仅限声音录制尚未发送的）文件。
	 * 
	 * @param parentActivity
	 */
	public static void tryClearOldFiles(Context parentActivity, long MAX_TIME_FOR_OLD_VOICE_FILE , String prefix)
	{
		// Any exception during listing or deleting is caught below and only logged at debug level,
		// so a failed sweep never reaches the caller; the result of f.delete() is ignored.
		try
		{
			//* 只查找以给定前缀开头的临时语音文件
			File voiceSavedDir = new File(SendVoiceHelper.getSendVoiceSavedDir(parentActivity));
			if(voiceSavedDir.exists())
			{
				// listFiles returns null when the directory can't be read, which the next check
				// treats like an empty directory.
				File[] files = voiceSavedDir.listFiles(new TempVoiceFilter(prefix));
				if(files != null && files.length > 0)
				{
					for(File f : files)
					{
						if(f.isFile())
						{
							if(f.exists())
							{
								// Age is measured from last modification, and the limit is
								// inclusive. With the constructor's limit of 3600000, a file
								// modified two hours ago has delta 7200000 >= 3600000 and is
								// deleted, while one modified 30 minutes ago has delta 1800000 and
								// is kept.
								long delta = System.currentTimeMillis() - f.lastModified();
								if (delta >= MAX_TIME_FOR_OLD_VOICE_FILE)
								{
									Log.d(TAG, "文件"+f.getAbsolutePath()+"距今已"+delta+"毫秒(超过了最大生存期"+MAX_TIME_FOR_OLD_VOICE_FILE+")了，即将被删除！");
									f.delete();
								}
								else
								{
									Log.d(TAG, "文件"+f.getAbsolutePath()+"距今只有"+delta+"毫秒(没有超过最大生存期"+MAX_TIME_FOR_OLD_VOICE_FILE+")，无需被删除.");
								}
							}
							
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.d(TAG, "清理目录"+SendVoiceHelper.getSendVoiceSavedDir(parentActivity)+"下的临时语音文件时出错了，"+e.getMessage(), e);
		}
	}
	
	/**
	 * 临时语音文件过滤器。
	 */
	public static class TempVoiceFilter implements FilenameFilter
	{
		/**
		 * Matches purely by name prefix with a case-sensitive startsWith, so with "temp_" a name
		 * like temp_123 matches but Temp_123 does not.
		 */
		private String prefix = null;
		
		public TempVoiceFilter(String prefix)
		{
			super();
			this.prefix = prefix;
		}

		/**
		 * 判断给定文件名是否符合条件。
		 * 
		 * @param file 要检查的目标文件名
		 * @return true如果给定文件名符合临时语音文件的条件，否则false
		 */
		public boolean isTemp(String file)
		{
			return file != null && file.startsWith(this.prefix);
		}

		@Override
		public boolean accept(File dir, String filename)
		{
			return isTemp(filename);
		}
	}
	
	/**
	 * 语音录制器的初始化。
	 */
	protected void initVoiceRecorderWrapper()
	{
		// The callbacks feed the two static refresh helpers with this wrapper's views and call
		// setImageResource and setText directly.
		this.voiceRecorderWrapper = new VoiceRecorder2(parentActivity)
		{
			/**
			 * 采集到的音量大小数值，回调到此。
			 */
			@Override
			protected void volumnCaptured(double volumn)
			{
				//刷新声音音量
				refreshVolumnAnimationToUI(viewVolumn, volumn);
				
				Log.d(TAG, "volumnCaptured: " + volumn);
			}
			
			/**
			 * 采集到的语音录制时间，回调到此。
			 */
			@Override
			protected void durationChanged(long duration)
			{
				//刷新语音录制时间显示
				refreshDurationToUI(duraionFormatter, viewDuration, duration);
			}
			
		};
	}
	
	/**
	 * 初始化界面元素对象。
	 */
	protected void initViews()
	{
		// All six views come from the subclass's findViewById; a null layoutSend or btnCancel
		// would make initListeners fail with a NullPointerException.
		this.layoutOfRecording = (ViewGroup)this.findViewById(R.id.chatting_list_view_record_frame_llRecording);
		
		// Loaded once and reused on every showRecordingUI(true).
		this.animLightEfect = AnimationUtils.loadAnimation(parentActivity, R.anim.chatting_list_view_voice_recording_light_rotate);
		
		this.layoutSend = this.findViewById(R.id.chatting_list_view_record_frame_llSend);
		this.viewVolumn = (ImageView)this.findViewById(R.id.chatting_list_view_record_frame_viewVolumn);
		this.viewLightEfect = (ImageView)this.findViewById(R.id.chatting_list_view_record_frame_viewLightEfect);
		this.viewDuration = (TextView)this.findViewById(R.id.chatting_list_view_record_frame_viewDuration);
		this.btnCancel = (Button)this.findViewById(R.id.chatting_list_view_record_frame_btnCalcel);
	}
	
	/**
	 * 界面上的事件注册。
	 */
	protected void initListeners()
	{
		/**
		 * “发送”按钮点击事件。
		 */
		this.layoutSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendVoice();
			}
		});

		/**
		 * “取消”按钮点击事件。
		 */
		this.btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// true stops the recorder and deletes the recorded file before the panel closes.
				cancelRecording(true);
			}
		});
	}
	
	/**
	 * “发送”按钮被点击时要做的事。
	 */
	public void sendVoice()
	{
		//停止语音录制，并把录制结果（即语音文件路径），获到返回
		String tempVoicePath = stop(false);
		//关闭界面（录音方框弹窗和红点恢复到初关闭状态）
		this.closeUI();
		//发送语音消息
		sendVoiceImpl(tempVoicePath);
	}
	
	/**
	 * Shared by the send view and the max-time dialog. The path is null when stopImpl found no
	 * active recording or the recorder's stop threw; then only a warning toast is shown.
	 * getDuration() is read here, after the recorder was stopped, and passed along with the path.
	 */
	private void sendVoiceImpl(String tempVoicePath)
	{
		if(tempVoicePath != null)
		{
			//此Helper类实现发送详细见之
			SendVoiceProcessor sender = new SendVoiceProcessor(parentActivity , usedFor
					, friendUid
					, tempVoicePath, voiceRecorderWrapper.getDuration());
			sender.doSend();
		}
		else
		{
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.chat_sendvoice_voice_file_invalid), WidgetUtils.ToastType.WARN);
		}
	}
	
	/** 
	 * @param needStop true if 需要真正停止（正在录制的）录音，否则false
	 */
	private void cancelRecording(boolean needStop)
	{
		//要停止录制，否则如果取消后立即又录制的话，会提示“已经在录制中”导致异常
		if(needStop)
		{
			//用户取消录制的，所以要删除临时声音文件
			this.stop(true);
		}
		//关闭界面
		this.closeUI();
	}
	
	/**
	 * 启动语音录制。
	 */
	public void start()
	{
		// onPreExecute runs on the UI thread before the worker starts, so the panel, the 00:00
		// timer and the 60-second handler are all set up before the recorder opens. doInBackground
		// then starts the recorder off the UI thread, and onPostExecute undoes the UI work if that
		// failed.
		new AsyncTask<Object, Boolean, Boolean>()
		{
			@Override
			protected void onPreExecute()
			{
				//!!! 开始新语音录制的前确保以前的都正确停止了!!
				stopImpl(false);
				//重置录音时间返回
				voiceRecorderWrapper.resetDuration();
				//刷新语音录制时间显示（设为00:00）
				refreshDurationToUI(duraionFormatter, viewDuration , voiceRecorderWrapper.getDuration());
				//显示发送语音消息时的录音界面红框
				showRecordingUI(true);
				//震动提示或声音播放
				PromtHelper.voiceRecordingPromt(parentActivity);
				
				//最大录制时间到达后的延迟补充器的启动
				startupMaxTimeDelayer();
			}
			
			@Override
			protected Boolean doInBackground(Object... urls)
			{
				try
				{
					//在后台线程中启动录音，以免阻塞UI线程
		        	String tempSavedPath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(parentActivity)
								+ SendVoiceHelper.constructVoiceFileName("temp_" + String.valueOf(System.currentTimeMillis()));
		        	// The name is built from "temp_" plus the current time in milliseconds, the
		        	// same prefix string the constructor passes to the cleanup sweep.
		        	voiceRecorderWrapper.start(tempSavedPath);
		        	return true;
				}
				catch(Exception e)
				{
					Log.e(TAG, "开启录音时出错了："+e.getMessage(), e);
				}
				// false means building the path or starting the recorder threw.
				return false;
			}
			
			// doInBackground never returns null, so only false takes the failure path; the handler
			// is disarmed first so it cannot fire on a recording that never began.
			@Override
			protected void onPostExecute(Boolean result)
			{
				// ret为false时说明启动录音没有成功
				if(result != null && !result)
				{
					//停止最大录制时间到达后的延迟补充器
					stopMaxTimeDelayer();
					//隐藏发送语音消息时的录音界面红框
					showRecordingUI(false);
					//显示失败提示并退出整个录音窗口
					new AlertDialog.Builder(parentActivity)
						.setTitle(R.string.general_prompt)
						.setMessage(parentActivity.getString(R.string.chat_sendvoice_startup_recorder_faild))
						.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
						{
							// stop(true) touches the recorder only if isRecording() reports true,
							// so after a failed start it mainly hides the panel and resets the
							// timer text.
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								//要停止录制，否则如果取消后立即又录制的话，会提示“已经在录制中”导致异常
								stop(true);
								//关闭UI窗口（退出录音界面，恢复到录音按钮原来的状态）
								closeUI();
							}
						})
						.show();
				}
				
			}
			
		}.execute();
	}
	
	/**
	 * 
	 * 当点击“发送”按钮时停止语音录制动作并返回录制结果（即语音文件）路径。
	 * 
	 * @param deleteFile 是否删除结果文件，通常传入true的场景是“用户在语音聊天界面点击取消按钮”时，这时录制是正确进行了的，但本场景下用户要求不需要发送了
	 * （即此时显示“录制”的红色小框），但此文件已经存到手机sd卡上，所以为了不占用过多用户手机空间，应在此删除掉之
	 * @return 结果文件保存路径
	 */
	public String stop(boolean deleteFile)
	{
		// Returns null when nothing was recording. Whatever the outcome, the panel is then hidden
		// and the timer reset to 00:00.
		String savedPath = stopImpl(deleteFile);
		showRecordingUI(false);
		refreshDurationToUI(duraionFormatter, viewDuration, 0);
		return savedPath;
	}

	/**
	 * 本方法能保证肯定停止录音动作，以免在重新录音时因为没有先停止之前的老的录音动作而出错。
	 * 
	 * @param deleteFile 是否删除结果文件，通常传入true的场景是“用户在语音聊天界面点击取消按钮”时，这时录制是正确进行了的，但本场景下用户要求不需要发送了
	 * （即此时显示“录制”的红色小框），但此文件已经存到手机sd卡上，所以为了不占用过多用户手机空间，应在此删除掉之
	 * @return 结果文件保存路径
	 */
	private String stopImpl(boolean deleteFile)
	{
		//关闭最大录制时间到达后的延迟补充器
		stopMaxTimeDelayer();
		//若录音在启动状态，则停止它
		if(voiceRecorderWrapper.isRecording())
		{
			try
			{
				//停止语音录制
				String sp = voiceRecorderWrapper.stop();
				// With deleteFile true the path is still returned after the delete; a failed
				// delete is logged and the path is returned anyway.
				if(deleteFile)
				{
					try
					{
						FileHelper.deleteFile(sp);
					}
					catch(Exception ex){Log.e(TAG, ex.getMessage(), ex);}
				}
				return sp;
			}
			catch(Exception e){Log.e(TAG, "停止录音时出错了："+e.getMessage(), e);}
		}
		
		// Reached when the recorder wasn't recording or its stop threw, so callers must handle
		// null.
		return null;
	}

	/**
	 * 显示/隐藏录音时的界面。
	 * @param visible
	 */
	private void showRecordingUI(boolean visible)
	{
		if(visible)
		{
			// Showing starts the shared rotation on the light-effect view. Hiding uses GONE so the
			// panel takes no layout space, and clearAnimation stops the rotation.
			this.viewLightEfect.startAnimation(this.animLightEfect);
			animLightEfect.setInterpolator(new LinearInterpolator());
			this.layoutOfRecording.setVisibility(View.VISIBLE);
		}
		else
		{
			this.layoutOfRecording.setVisibility(View.GONE);
			this.viewLightEfect.clearAnimation();
			animLightEfect.setInterpolator(null);
		}
	}
	
	/**
	 * 关闭最下方扩展面板的发送音频界面。
	 */
	public abstract void closeUI();
	
	/**
	 * 根据当前音量数值刷新动画帧图片。
	 * <p>
	 * 此动画就是麦克风声音录制时的声波图片动画。
	 * 
	 * @param viewVolumn 音量动画图片显示view
	 * @param voiceValue 音量数值
	 */
	public static void refreshVolumnAnimationToUI(ImageView viewVolumn, double voiceValue)
    {
        // Maps the volume to one of 14 frames: below 200 gives frame 01, 1000 falls in 800–1600
        // and gives frame 04, above 28000 gives frame 14. Each range excludes its ends, so a value
        // exactly on a boundary such as 200.0 or 28000.0 matches no branch and the previous frame
        // stays shown.
        if (voiceValue < 200.0)
        {
        	viewVolumn.setImageResource(R.drawable.record_animate_01);
        }
        else if (voiceValue > 200.0 && voiceValue < 400) {
        	viewVolumn.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 400.0 && voiceValue < 800) {
        	viewVolumn.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 800.0 && voiceValue < 1600) {
        	viewVolumn.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 1600.0 && voiceValue < 3200) {
        	viewVolumn.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 3200.0 && voiceValue < 5000) {
        	viewVolumn.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 5000.0 && voiceValue < 7000) {
        	viewVolumn.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 14000.0 && voiceValue < 17000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_10);
        } else if (voiceValue > 17000.0 && voiceValue < 20000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_11);
        } else if (voiceValue > 20000.0 && voiceValue < 24000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_12);
        } else if (voiceValue > 24000.0 && voiceValue < 28000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_13);
        } else if (voiceValue > 28000.0) {
        	viewVolumn.setImageResource(R.drawable.record_animate_14);
        }
    }
	
	/**
	 * 语音录制时间进度刷新。
	 * 
	 * @param duraionFormatter 时间文本格式化句柄对象
	 * @param viewDuration 要显示录制时间的view
	 * @param millisecond 当前已经录制了多少毫秒（=1/1000秒）了
	 */
	public static void refreshDurationToUI(SimpleDateFormat duraionFormatter, TextView viewDuration, long millisecond)
	{
		// UTC makes the millisecond count, formatted as a time since the epoch, read as elapsed
		// time with no local offset: 65000 ms shows 01:05. Only minutes and seconds are printed,
		// so 3665000 ms would also show 01:05. The formatter is shared static state, modified on
		// each call.
		duraionFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String mm_ss = duraionFormatter.format(millisecond);
		viewDuration.setText(mm_ss);
	}
	
	/**
	 * 语音录制时间已经到达最大时，询问用户是否要自动提交（即发送）消息还是要自动取消之。
	 */
	private void startupMaxTimeDelayer()
	{
		//先强制停止可能仍存在的老的延迟补充器，以免其影响本次录制
		stopMaxTimeDelayer();
		//最长录制时间为60秒
		 this.delayedHandler = new DelayedHandler(60000)
		 {
			// The recording is stopped and its file kept before the dialog appears, so the user's
			// choice only decides whether that file is sent; stop has already hidden the panel.
			@Override
			protected void fireRun()
			{
				//停止录制，返回结果是录制的语音文件
				final String tempVoicePath = SendVoiceWrapper.this.stop(false);
				new AlertDialog.Builder(parentActivity)
					.setTitle(R.string.general_prompt)
					.setMessage(parentActivity.getString(R.string.chat_playvoice_send_for_at_max_hint))
					.setPositiveButton(R.string.chat_playvoice_send_for_at_max, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							//关闭界面（录音方框弹窗和红点恢复到初关闭状态）
							closeUI();

							// tempVoicePath was captured when the handler fired and may be null,
							// which sendVoiceImpl turns into a warning toast.
							sendVoiceImpl(tempVoicePath);
						}
					})
					.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener()
					{
						// cancelRecording(false) skips stop because the recorder was already
						// stopped, so the recorded file is not deleted on this path.
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							//关闭界面（录音方框弹窗和红点恢复到初关闭状态）
							closeUI();
							//录制已停止，此处只需取消并关闭界面
							cancelRecording(false);
						}
					})
					.show();
			}
		};
	}
	
	/**
	 * Stops the pending handler and clears the reference, so a second call, or a call with none
	 * armed, does nothing.
	 */
	private void stopMaxTimeDelayer()
	{
		if(delayedHandler != null)
		{
			delayedHandler.stop();
			delayedHandler = null;
		}
	}
	
	/**
	 * 类似Activity的findViewById，由父容器提供以实现目标view的获得。
	 * 
	 * @param id
	 * @return
	 */
	protected abstract View findViewById(int id);
}
