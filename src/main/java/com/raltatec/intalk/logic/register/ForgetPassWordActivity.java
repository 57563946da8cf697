/*
 * Lets a user ask for a forgotten password by email. The Next button checks the trimmed address:
 * it must be non-empty and must pass ToolKits.isEmail, and otherwise the error is shown on the
 * field. A valid address starts SendInviteMail, which submits it in the background through
 * HttpRestHelper.submitForgotPasswordToServer and then shows a dialog whose OK button closes the
 * screen. queryData and refreshToView do nothing, so the screen loads no data of its own.
 */
package com.raltatec.intalk.logic.register;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.ToolKits;

public class ForgetPassWordActivity extends DataLoadableActivity
{
	private EditText emailEditText = null;
	private Button nextButton = null;

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.forget_password_title_bar;
		setContentView(R.layout.forget_password);

		emailEditText = (EditText) findViewById(R.id.forget_password_edit_text);
		nextButton = (Button) findViewById(R.id.forget_password_next_btn);

		// 在setContentView(...)之后
		setTitle(R.string.forget_password_title);
		// The base initViews runs last, after the content view, the title bar id and the title
		// have been set.
		super.initViews();
	}

	@Override
	protected void initListeners()
	{
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The emptiness check comes first, so whitespace-only input such as "   " trims to
				// length 0 and gets the missing-address error rather than the invalid-format one.
				if (String.valueOf(emailEditText.getText()).trim().length() <= 0)
					emailEditText.setError($$(R.string.forget_password_mail_address));
				else if (!ToolKits.isEmail(String.valueOf(emailEditText.getText()).trim()))
					emailEditText.setError($$(R.string.forget_password_mail_address_invalid));
				else
					new SendInviteMail().execute();
			}
		});
	}

	@Override
	protected void refreshToView(Object dateToView)
	{

	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	private class SendInviteMail extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		public SendInviteMail()
		{
			super(ForgetPassWordActivity.this, $$(R.string.general_send));
		}

		@Override
		protected DataFromServer doInBackground(String... parems)
		{
			// The field is read again here, so the address sent is whatever the field holds when
			// the task runs, trimmed.
			return HttpRestHelper.submitForgotPasswordToServer(String.valueOf(emailEditText.getText()).trim());
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is not inspected here; the same confirmation dialog appears and OK
			// finishes the activity.
			new AlertDialog.Builder(ForgetPassWordActivity.this).setTitle(R.string.general_tip)
					.setMessage(R.string.forget_password_send_request_message)
					.setNegativeButton(R.string.general_ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					}).show();
		}

	}
}
