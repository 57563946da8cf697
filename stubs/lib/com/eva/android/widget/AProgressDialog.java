// Stand-in for the eva framework's AProgressDialog, written from its callers.
package com.eva.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** 显示指定提示文字的进度对话框. */
public class AProgressDialog extends ProgressDialog
{
	public AProgressDialog(Context context, String message)
	{
		super(context);
		setMessage(message);
	}
}
