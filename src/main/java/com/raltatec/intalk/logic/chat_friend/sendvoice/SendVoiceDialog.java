/*
 * Shows a translucent, title-less dialog that records a voice message while it is visible.
 * onCreate sets the layout and builds a SendVoiceWrapper subclass that looks up views in this
 * dialog and closes it by hiding it. show() starts recording once the dialog is displayed, and
 * hide() and dismiss() both stop recording with false.
 */
package com.raltatec.intalk.logic.chat_friend.sendvoice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.raltatec.intalk.R;

/**
 * 发送语音留言界面。
 * 
 */
public class SendVoiceDialog extends Dialog
{
	private final static String TAG = SendVoiceDialog.class.getSimpleName();
	
	private Activity parentActivity = null;
	// 发送语音消息的对方用户登陆名或群聊的群ID
	private String friendUid = null;
	// 当前语音留言的目的（"0"、"1"、"2"，决定消息交给哪种聊天处理）
	private String usedFor = "";
	
	protected SendVoiceWrapper sendVoiceWrapper = null;
	
	public SendVoiceDialog(Activity parentActivity, String friendUid, String usedFor)
	{
		super(parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
		this.parentActivity = parentActivity;
		this.friendUid = friendUid;
		this.usedFor = usedFor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}
	
	private void init()
	{
		initViews();
		initListeners();
	}
	
	protected void initViews()
	{
		this.setContentView(R.layout.chatting_list_view_voice_recording_popup);
		this.setCanceledOnTouchOutside(false);  // 触摸窗口外时窗口不关闭
		
		// The anonymous subclass points the wrapper's view lookup at this dialog's content and
		// maps its closeUI() to hide(), so closing from the wrapper also stops the recording.
		sendVoiceWrapper = new SendVoiceWrapper(parentActivity, friendUid, usedFor)
		{
			@Override
			protected View findViewById(int id)
			{
				return SendVoiceDialog.this.findViewById(id);
			}

			@Override
			public void closeUI()
			{
				SendVoiceDialog.this.hide();
			}
		};
	}
	
	protected void initListeners()
	{
	}	

	@Override
	public void show()
	{
		// On first display super.show() runs onCreate, which creates sendVoiceWrapper; calling
		// start() before this line would find the wrapper still null.
		super.show();
		// 开始录音
		sendVoiceWrapper.start();
	}

	@Override
	public void hide()
	{
		// 停止录音
		super.hide();
		sendVoiceWrapper.stop(false);
	}
	
	@Override
	public void dismiss()
	{
		sendVoiceWrapper.stop(false);
		super.dismiss();
	}
}
