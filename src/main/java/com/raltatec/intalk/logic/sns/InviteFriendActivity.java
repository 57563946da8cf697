/*
 * Sends an email invitation to an address the user types, optionally prefilled from the intent.
 * The send button checks the trimmed text, first for emptiness and then for email format, and
 * shows any error on the field itself. Only a valid address starts SendInviteMail, which posts it
 * to the server on a worker thread together with the local user's nickname, mail and uid. When the
 * task ends, it shows a success dialog. No data is loaded on create.
 */
package com.raltatec.intalk.logic.sns;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.ToolKits;

/**
 * 通过邮件方式邀请好友. 
 * 
 *
 */
public class InviteFriendActivity extends DataLoadableActivity
{
	/** 1层：好友发给谁的邮箱地址 */
	private EditText editSendToMail = null;
	/** 2层：发送按钮 */
	private TextView btnSend = null;
	
	private String sendToMailForInit = null;
	
	@Override
	protected boolean initDataFromIntent()
	{
		// May be null; initViews copies it into the field only when it is non-null.
		sendToMailForInit = IntentFactory.parseInviteFriendIntent(this.getIntent());
		return true;
	}
	
	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.sns_invite_friend_form_titleBar;
		this.setContentView(R.layout.sns_invite_friend_withmail_form);

		this.editSendToMail = (EditText)this.findViewById(R.id.invite_friend_form_sendToMailEdit);
		this.btnSend = (TextView)this.findViewById(R.id.invite_friend_form_sendBtn);
		
		this.setTitle(R.string.sns_invite_friend_form_title);
		this.setLoadDataOnCreate(false);
		
		if(this.sendToMailForInit != null)
		{
			this.editSendToMail.setText(this.sendToMailForInit);
		}
	}
	
	@Override
	protected void initListeners()
	{
		this.btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The text is trimmed before the check, so input containing only spaces counts as
				// empty and gets the hint error.
				if(String.valueOf(editSendToMail.getText()).trim().length() <= 0)
				{
					editSendToMail.setError($$(R.string.sns_invite_friend_form_send_mail_hint));
				}
				else 
				{
					if(!ToolKits.isEmail(String.valueOf(editSendToMail.getText()).trim()))
					{
						editSendToMail.setError($$(R.string.sns_invite_friend_form_validate_mail_not_format));
					}
					else
					{
						// A fresh task is created on each click, because an AsyncTask instance can
						// be executed only once.
						new SendInviteMail().execute();
					}
				}
			}
		});
	}


	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView)
	{
	}

	private class SendInviteMail extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		public SendInviteMail()
		{
			// The loading text is passed to DataLoadingAsyncTask, which shows it while the task
			// runs.
			super(InviteFriendActivity.this , $$(R.string.general_loading));
		}
		
		@Override
		protected DataFromServer doInBackground(String... parems)
		{
			// The arguments are passed in this order: trimmed target address, local nickname,
			// local mail, local uid.
			return HttpRestHelper.submitInviteFriendToServer(
					String.valueOf(editSendToMail.getText()).trim(), 
					MyApplication.getInstance(InviteFriendActivity.this).getIMClientManager().getLocalUserInfo().getNickname(), 
					MyApplication.getInstance(InviteFriendActivity.this).getIMClientManager().getLocalUserInfo().getUser_mail(), 
					MyApplication.getInstance(InviteFriendActivity.this).getIMClientManager().getLocalUserInfo().getUser_uid());
		}
		
		@Override
		protected void onPostExecuteImpl(Object dateFromNet)
		{
			// The dialog is skipped when the activity is finishing, so no dialog is attached to a
			// closing window. The returned object is not inspected here.
			if(InviteFriendActivity.this == null || InviteFriendActivity.this.isFinishing())
				return ;
			
			new AlertDialog.Builder(InviteFriendActivity.this).setTitle(R.string.general_tip)
				.setMessage(R.string.sns_invite_friend_form_send_invite_success_message)
				.setNegativeButton(R.string.general_ok, null).show();
		}
	}
}
