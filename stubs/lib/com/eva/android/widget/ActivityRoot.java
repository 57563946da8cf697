// Stand-in for the eva framework's ActivityRoot, written from its callers.
package com.eva.android.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltatec.intalk.R;

/**
 * 带自定义标题栏的界面基类：子类在setContentView前给 {@link #customeTitleBarResId} 赋值为布局中
 * {@link CustomeTitleBar} 的id，之后setTitle(..)的标题即显示在该标题栏上.
 */
public class ActivityRoot extends BaseActivity
{
	/** 布局中CustomeTitleBar的id，-1表示没有自定义标题栏. */
	protected int customeTitleBarResId = -1;
	private CustomeTitleBar customeTitleBar = null;
	/** 为true时按返回键回到桌面（本界面不关闭）. */
	protected boolean goHomeOnBackPressed = false;

	/** 返回布局中的自定义标题栏（没有时为null）. */
	public CustomeTitleBar getCustomeTitleBar()
	{
		if(customeTitleBar == null && customeTitleBarResId != -1)
			customeTitleBar = (CustomeTitleBar) findViewById(customeTitleBarResId);
		return customeTitleBar;
	}

	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		if(getCustomeTitleBar() != null)
			getCustomeTitleBar().getTitleView().setText(title);
	}

	@Override
	public void onBackPressed()
	{
		if(goHomeOnBackPressed)
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		else
			super.onBackPressed();
	}

	/** 布局中有id为leftImg_ly的返回区域时，点击它关闭本界面. */
	public void setBackPress()
	{
		View back = findViewById(R.id.leftImg_ly);
		if(back != null)
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
	}

	/** 把标题文字显示到布局中id为account_name_tv的TextView上. */
	public void setTitleLeft(String title)
	{
		((TextView) findViewById(R.id.account_name_tv)).setText(title);
	}
}
