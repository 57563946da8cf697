// Stand-in for the eva framework's WidgetUtils, written from its callers.
package com.eva.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eva.android.widget.alert.AlertDialog;

public class WidgetUtils
{
	/** Toast提示的类型，每种类型对应 {@link #toastTypeSurport} 中的一位. */
	public enum ToastType
	{
		INFO, OK, WARN, ERROR
	}

	/** 允许显示的Toast类型的位掩码（第n位对应ToastType第n个值），未包含的类型不显示. */
	public static int toastTypeSurport = 31;

	public static void showToast(Context context, int resId, ToastType type)
	{
		showToast(context, context.getString(resId), type);
	}

	/** 以INFO类型显示. */
	public static void showToast(Context context, String text)
	{
		showToast(context, text, ToastType.INFO);
	}

	public static void showToast(Context context, String text, ToastType type)
	{
		show(context, text, type, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, String text, ToastType type)
	{
		show(context, text, type, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String text, ToastType type, int duration)
	{
		if((toastTypeSurport & (1 << type.ordinal())) != 0)
			Toast.makeText(context, text, duration).show();
	}

	/** 显示只有一个"确定"按钮的提示对话框. */
	public static void showWithDialog(Context context, String title, String message)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
			.setPositiveButton(android.R.string.ok, null).show();
	}

	/** 询问"确定吗"，用户确认后执行action. */
	public static void areYouSure(Context context, String message, final Action action)
	{
		new AlertDialog.Builder(context).setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					action.actionPerformed(null);
				}
			})
			.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** 设置view的外边距（单位：像素），view的LayoutParams须为MarginLayoutParams. */
	public static void setMargins(View v, int left, int top, int right, int bottom)
	{
		ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		p.setMargins(left, top, right, bottom);
		v.requestLayout();
	}
}
