/*
 * Records a personal voice clip into a temporary file and hands the finished file to an upload
 * step that a subclass supplies. start() runs an AsyncTask: on the main thread it stops any
 * earlier recording, resets the duration, shows the recording panel, plays a prompt and arms a
 * 60-second limit; in the background it starts the recorder on a new "temp_" file. The send button
 * stops recording, keeps the file and passes its path and duration to UploadPVoiceProcessor, while
 * cancel stops recording and deletes the file. If the limit fires first, recording stops and a
 * dialog offers to send or cancel. Subclasses provide findViewById, closeUI and processUploadImpl.
 */
package com.raltatec.intalk.logic.profile.voice;

import android.app.Activity;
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
import com.eva.android.VoiceRecorder;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.file.FileHelper;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceWrapper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;

/**
 * 个人语音录音控件.
 * 
 */
public abstract class UploadPVoiceWrapper
{
	private static final String TAG = UploadPVoiceWrapper.class.getSimpleName();
	
	private Activity parentActivity = null;
	// 录音界面
	private ViewGroup layoutOfRecording = null;
	// 录音时动画光效动画
	private Animation animLightEfect = null;
	// 录音时音量显示
	private ImageView viewVolumn = null;
	// 录音时光晕效果
	private ImageView viewLightEfect = null;
	// 录音时语音时长显示
	private TextView viewDuration = null;
	// 录音界面：发送按钮
	private View layoutSend = null;
	// 录音界面：取消按钮
	private Button btnCancel = null;
	
	// 录音器
	private VoiceRecorder voiceRecorderWrapper = null;
	// 录音最大时长延时器
	private DelayedHandler delayedHandler = null;

	public UploadPVoiceWrapper(Activity activity)
	{
		this.parentActivity = activity;
		
		initVoiceRecorderWrapper();
		// initViews must run before initListeners, because the listeners are attached to
		// layoutSend and btnCancel, which initViews assigns. Both run inside this constructor, so
		// the subclass's findViewById must already work before the subclass's own constructor body
		// has run.
		initViews();
		initListeners();
		
		// 清除残留的临时语音文件
		SendVoiceWrapper.tryClearOldFilesAsync(activity, 3600000L
				, "temp_");
	}
	
	protected void initVoiceRecorderWrapper()
	{
		// The recorder callbacks read viewVolumn and viewDuration when they fire, not when this
		// object is created, so the views may be assigned after the recorder.
		voiceRecorderWrapper = new VoiceRecorder(parentActivity)
		{
			@Override
			protected void volumnCaptured(double amp)
			{
				SendVoiceWrapper.refreshVolumnAnimationToUI(viewVolumn, amp);
			}
			@Override
			protected void durationChanged(long duration)
			{
				SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, viewDuration, duration);
			}
		};
	}
	
	protected void initViews()
	{
		layoutOfRecording = (ViewGroup)findViewById(R.id.main_more_profile_pvoice_recording_popup_llRecording);
		animLightEfect = AnimationUtils.loadAnimation(parentActivity, R.anim.chatting_list_view_voice_recording_light_rotate);
		layoutSend = findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend);
		viewVolumn = (ImageView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewVolumn);
		viewLightEfect = (ImageView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewLightEfect);
		viewDuration = (TextView)findViewById(R.id.main_more_profile_pvoice_recording_popup_viewDuration);
		btnCancel = (Button)findViewById(R.id.main_more_profile_pvoice_recording_popup_btnCalcel);
	}
	
	protected void initListeners()
	{
		layoutSend.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {sendVoice();}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) {cancelRecording(true);}
		});
	}
	
	/**
	 * stop(false) keeps the recorded file and returns its path. It returns null when nothing was
	 * recording or the recorder failed to stop, and sendVoiceImpl then shows a warning instead of
	 * uploading.
	 */
	public void sendVoice()
	{
		// 停止录音
		String tempVoicePath = stop(false);
		// 重置界面
		closeUI();
		// 开始发送语音
		sendVoiceImpl(tempVoicePath);
	}
	
	private void sendVoiceImpl(String tempVoicePath)
	{
		if(tempVoicePath != null)
		{
			// The duration is read after the recorder has stopped, so it covers the whole clip.
			// The processor calls back into processUploadImpl with the name of the file after its
			// preprocessing.
			new UploadPVoiceProcessor(this.parentActivity, tempVoicePath, voiceRecorderWrapper.getDuration())
			{
				@Override
				protected void processUpload(String voiceFileNameAfterPreprocess)
				{
					processUploadImpl(voiceFileNameAfterPreprocess);
				}
			}.doSend();
		}
		else
		{
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.main_more_profile_pvoice_upload_validpath), WidgetUtils.ToastType.WARN);
		}
	}
	
	/**
	 * needStop is false on the timeout path, because the recorder was already stopped there with
	 * stop(false).
	 */
	private void cancelRecording(boolean needStop)
	{
		if(needStop)
			stop(true);
		closeUI();
	}
	
	public void start()
	{
		// 开始不阻塞UI
		new AsyncTask<Object, Boolean, Boolean>()
		{
			// 主线程中执行
			@Override
			protected void onPreExecute()
			{
				// 先停止语音
				stopImpl(false);
				
				// 先复位
				voiceRecorderWrapper.resetDuration();
				SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter
						, viewDuration, voiceRecorderWrapper.getDuration());
				showRecordingUI(true);
					
				// 调用开始震动和响起开始滴的一声，提示在录音哦
				PromtHelper.voiceRecordingPromt(parentActivity);
				
				// The limit is armed on the main thread before the background step starts the
				// recorder, so the 60 seconds count from here rather than from the actual start.
				startupMaxTimeDelayer();
			}
			// 异步线程中执行
			@Override
			protected Boolean doInBackground(Object... urls)
			{
				Boolean b;
				try
				{
					// Builds the path from the save directory plus a name made from "temp_" and
					// the current millisecond time. The prefix matches the one the constructor
					// passes to tryClearOldFilesAsync, so a leftover file older than 3600000 ms
					// (one hour) is removed the next time this wrapper is created.
					String tempSavedPath = UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(parentActivity)
						+ SendVoiceHelper.constructVoiceFileName("temp_"+System.currentTimeMillis());
					
					// 启动录音
					voiceRecorderWrapper.start(tempSavedPath);
					
					// 标记成功
					b = true;
				}
				catch (Exception e)
				{
					// 标记失败
					b = false;
					
					Log.e(TAG, "开启录音时出错了："+e.getMessage(), e);
				}
				return b;
			}
			// 主线程中执行
			@Override
			protected void onPostExecute(Boolean result)
			{
				// 线程失败时，恢复原先各状态
				if(result != null && !result)
				{
					// 停止延时
					stopMaxTimeDelayer();
					// 隐藏录音界面
					showRecordingUI(false);
					
					// 弹出失败提示窗
					new AlertDialog.Builder(parentActivity).setTitle(R.string.general_prompt)
					.setMessage(parentActivity.getString(R.string.main_more_profile_pvoice_upload_startfaild))
					.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// stop(true) deletes a file only if the recorder still reports that it
							// is recording.
							stop(true);
							closeUI();
						}
					})
					.show();
				}
			}
		}.execute();
	}
	
	/**
	 * Wraps stopImpl and also hides the panel and resets the duration display to 0. start() calls
	 * stopImpl directly, so its own panel stays visible.
	 */
	public String stop(boolean deleteFile)
	{
		String savedPath = stopImpl(deleteFile);
		// 处理ui显示(没有在stopImp里）
		showRecordingUI(false);
		SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter
				, viewDuration, 0);
		return savedPath;
	}
	
	/**
	 * Always cancels the time limit first, so it cannot fire after a manual stop. Returns null
	 * when the recorder is not recording or when its stop throws. With deleteFile the path is
	 * still returned after deletion, and a failed delete is only logged.
	 */
	private String stopImpl(boolean deleteFile)
	{
		// 停止延时器
		stopMaxTimeDelayer();
		
		if(voiceRecorderWrapper.isRecording())
		{
			try
			{
				// 先停止
				String savedPath = voiceRecorderWrapper.stop();
				
				if(deleteFile)
				{
					try
					{
						// 删除文件
						FileHelper.deleteFile(savedPath);
					}
					catch (Exception e)
					{
						Log.e(TAG, e.getMessage(), e);
					}
				}

				return savedPath;
			}
			catch (Exception e)
			{
				Log.e(TAG, "停止录音时出错了："+e.getMessage(), e);
			}
		}
		
		return null;
	}
	
	private void showRecordingUI(boolean show)
	{
		if(show)
		{
			// 启动录音动画
			viewLightEfect.startAnimation(animLightEfect);		// 动画启动了
			// A linear interpolator keeps the rotating light effect at a steady speed.
			animLightEfect.setInterpolator(new LinearInterpolator());
			// 显示录音布局
			layoutOfRecording.setVisibility(View.VISIBLE);
		}
		else
		{
			// 隐藏界面
			layoutOfRecording.setVisibility(View.GONE);
			
			// 停止录音动画
			// 这样设置才能停止动画！
			viewLightEfect.clearAnimation();
			// Clearing the animation and setting the interpolator back to null together stop the
			// effect, as the existing comment notes.
			animLightEfect.setInterpolator(null);
		}
	}
	
	private void startupMaxTimeDelayer()
	{
		stopMaxTimeDelayer();
		
		// 60000 ms, so a clip can run for at most one minute.
		delayedHandler = new DelayedHandler(60000)
		{
			@Override
			protected void fireRun()
			{
				// 停止录音
				final String tempVoicePath = UploadPVoiceWrapper.this.stop(false);
				
				// 弹出超时提示
				new AlertDialog.Builder(parentActivity).setTitle(R.string.general_prompt)
				.setMessage(parentActivity.getString(R.string.main_more_profile_pvoice_upload_timesolong_hint))
				.setPositiveButton(parentActivity.getString(R.string.main_more_profile_pvoice_upload_timesolong_send)
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// 关闭UI
						closeUI();
						// 继续发送语音
						sendVoiceImpl(tempVoicePath);
					}
				})
				.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener()
				{
					// The recorder was already stopped above, so cancelRecording is called without
					// stopping it again.
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						closeUI();
						// 执行取消录音
						cancelRecording(false);
					}
				})
				.show();
				
			}
		};
	}
	
	/**
	 * Nulling the handler makes a second call do nothing. startupMaxTimeDelayer calls this first,
	 * so it replaces any earlier limit before arming a new one.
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
	 * Receives the file name produced by UploadPVoiceProcessor's preprocessing and performs the
	 * actual upload.
	 */
	protected abstract void processUploadImpl(String voiceFileNameAfterPreprocess);
	
	protected abstract View findViewById(int pId);
	
	/**
	 * Called after every send, cancel or failure path to dismiss whatever container hosts the
	 * recording views.
	 */
	public abstract void closeUI();
}
