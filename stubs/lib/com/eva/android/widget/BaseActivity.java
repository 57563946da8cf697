// Stand-in for the eva framework's BaseActivity, written from its callers.
package com.eva.android.widget;

import android.support.v7.app.AppCompatActivity;

/** 所有界面的基类. */
public class BaseActivity extends AppCompatActivity
{
	/** 取字符串资源. */
	public String $$(int resId)
	{
		return getString(resId);
	}
}
