/*
 * Full-screen translucent popup for recording a personal voice clip. The recording logic lives in
 * an UploadPVoiceWrapper built in initViews during onCreate; it finds its views in this dialog,
 * hides the dialog when asked to close, and passes the preprocessed file name on to the abstract
 * processUploadVoice. show starts the wrapper and hide and dismiss stop it, so recording runs only
 * while the dialog is shown.
 */
package com.raltatec.intalk.logic.profile.voice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.raltatec.intalk.R;

/**
 * 个人语音上传时录音的对话框.
 */
public abstract class UploadPVoiceDialog extends Dialog
{
	private final static String TAG = UploadPVoiceDialog.class.getSimpleName();

	private Activity parentActivity = null;

	protected UploadPVoiceWrapper sendVoiceWrapper = null;
	// 构造器
	public UploadPVoiceDialog(Activity parentActivity)
	{
		super(parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
		this.parentActivity = parentActivity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}
	/**
	 * 初始化.
	 */
	private void init()
	{
		initViews();
		initListeners();
	}
	/**
	 * 初始化界面.
	 */
	protected void initViews()
	{
		setContentView(R.layout.main_more_profile_pvoice_recording_popup);
		
		// Touches outside the dialog do not cancel it, so a recording only ends through the
		// wrapper's own controls.
		this.setCanceledOnTouchOutside(false);
		
		this.sendVoiceWrapper = new UploadPVoiceWrapper(parentActivity)
		{
			@Override
			protected View findViewById(int resId){
				return UploadPVoiceDialog.this.findViewById(resId);
			}
			@Override
			public void closeUI(){
				UploadPVoiceDialog.this.hide();
			}
			@Override
			protected void processUploadImpl(String voiceFileNameAfterPreprocess)
			{
				UploadPVoiceDialog.this.processUploadVoice(voiceFileNameAfterPreprocess);
			}
		};
	}
	/**
	 * 初始化监听器.
	 */
	protected void initListeners()
	{	
	}
	@Override
	public void show()
	{
		// On the first call super.show runs onCreate, which creates the wrapper before start is
		// called on it.
		super.show();
		this.sendVoiceWrapper.start();
	}
	@Override
	public void hide()
	{
		super.hide();
		this.sendVoiceWrapper.stop(false);
	}
	@Override
	public void dismiss(){
		// Stops the wrapper before the dialog itself is dismissed.
		this.sendVoiceWrapper.stop(false);
		super.dismiss();
	}
	/**
	 * 录音预处理完成后，应用层要处理的上传方法实现.
	 * 
	 * @param voiceFileNameAfterPreprocess 预处理完成后的语音文件名
	 */
	protected abstract void processUploadVoice(String voiceFileNameAfterPreprocess); 
}
