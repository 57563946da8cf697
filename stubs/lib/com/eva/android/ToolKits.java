// Stand-in for the eva framework's ToolKits, written from its callers.
package com.eva.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ToolKits
{
	/** 隐藏当前获得焦点的输入框的软键盘. */
	public static void hideInputMethod(Activity activity)
	{
		View v = activity.getCurrentFocus();
		if(v != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
