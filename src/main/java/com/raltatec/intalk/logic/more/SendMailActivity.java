/*
 * Collects feedback text and hands it to an external mail app. On a tap of the send button the
 * text is trimmed and checked: if it is empty, an error is shown on the field; otherwise an
 * ACTION_SEND intent is built with a fixed recipient and subject and a body prefixed by the local
 * user's uid and mail. The intent is shown through a chooser, and the screen then closes.
 */
package com.raltatec.intalk.logic.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eva.android.widget.ActivityRoot;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

public class SendMailActivity extends ActivityRoot
{
	private TextView mailView = null;
	private Button sendBtn = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initViews();
		initListeners();
	}
	
	/**
	 * 初始化UI.
	 */
	private void initViews()
	{
		this.customeTitleBarResId = R.id.main_about_send_mail_titleBar;
		this.setContentView(R.layout.main_about_send_mail);

		mailView = (TextView) findViewById(R.id.main_about_send_mail_content);
		sendBtn = (Button) findViewById(R.id.main_about_send_mail_sendBtn);

		setTitle(R.string.main_about_send_mail_title);
	}
	
	private void initListeners()
	{
		sendBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Trimmed so that text made only of spaces or line breaks counts as empty and is
				// rejected below.
				String content = String.valueOf(mailView.getText()).trim();
				
				// 如果信件内容为空.
				if(CommonUtils.isStringEmpty(content))
				{
					mailView.setError(getString(R.string.main_about_send_mail_content));
				}
				// 内容正常，发送.
				else
				{
					sendMail(content);
				}
			}
		});
	}

	/**
	 * 本地调用手机自带的。用户可以自由选择发送此邮件的客户端.
	 * 
	 * @param content
	 */
	private void sendMail(String content)
	{		
		// 调用手机自带的。用户可以自由选择发送此邮件的客户端
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("plain/text");     //设置邮件格式
		
		String[] emailReciver = new String[] { "feedback@mail.example" };
	    String emailSubject = "You have a letter feedback";
	    // The body reads as uid, the mail in brackets, then " said:", a newline, a tab and the
	    // text; for uid U, mail M and text T it is "U(M) said: \n\tT".
	    String emailBody = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid()
	    				 + "("+MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_mail()+")"
	    				 +" said: \n\t"+content;
	    
	    email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);     //设置邮件默认地址
	    email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
	    email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);

	    // The chooser lists the installed apps that accept ACTION_SEND, so the user picks which
	    // client sends the prepared mail.
	    startActivity(Intent.createChooser(email, "Please select sending mail software"));	//调用发送邮件功能
	    
	    // Runs right after the chooser is launched, so this screen does not come back when the
	    // mail app returns, and the typed text is not kept.
	    finish();
	}
}
