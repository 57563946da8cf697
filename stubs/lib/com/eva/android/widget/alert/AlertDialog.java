// Stand-in for the eva framework's alert.AlertDialog, written from its callers.
package com.eva.android.widget.alert;

import android.content.Context;

/** 应用统一使用的对话框，用法同 {@link android.app.AlertDialog}. */
public class AlertDialog extends android.app.AlertDialog
{
	protected AlertDialog(Context context)
	{
		super(context);
	}

	public static class Builder extends android.app.AlertDialog.Builder
	{
		public Builder(Context context)
		{
			super(context);
		}
	}
}
