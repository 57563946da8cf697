// Stand-in for the eva framework's CustomeTitleBar, written from its callers.
package com.eva.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltatec.intalk.R;

/**
 * 界面顶部的标题栏（子view由代码创建）：左边返回按钮（点击关闭所在Activity）、居中标题、
 * 右边通用按钮（id为R.id.widget_title_right_generalBtn）和通用文字按钮（默认隐藏）.
 */
public class CustomeTitleBar extends RelativeLayout
{
	private final Button leftBackButton;
	private final TextView titleView;
	private final Button rightGeneralButton;
	private final Button rightGeneralText;

	public CustomeTitleBar(Context context)
	{
		this(context, null);
	}

	public CustomeTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(0xFF108EE9);
		setMinimumHeight(dp(48));

		leftBackButton = new Button(context);
		leftBackButton.setText("‹");
		styleButton(leftBackButton);
		leftBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Context c = getContext();
				while(!(c instanceof Activity) && c instanceof ContextWrapper)
					c = ((ContextWrapper) c).getBaseContext();
				if(c instanceof Activity)
					((Activity) c).finish();
			}
		});
		addView(leftBackButton, params(RelativeLayout.ALIGN_PARENT_LEFT));

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tp = params(RelativeLayout.CENTER_HORIZONTAL);
		tp.setMargins(dp(56), 0, dp(56), 0);
		addView(titleView, tp);

		rightGeneralButton = new Button(context);
		rightGeneralButton.setId(R.id.widget_title_right_generalBtn);
		styleButton(rightGeneralButton);
		rightGeneralButton.setVisibility(View.GONE);
		addView(rightGeneralButton, params(RelativeLayout.ALIGN_PARENT_RIGHT));

		rightGeneralText = new Button(context);
		styleButton(rightGeneralText);
		rightGeneralText.setVisibility(View.GONE);
		addView(rightGeneralText, params(RelativeLayout.ALIGN_PARENT_RIGHT));
	}

	private RelativeLayout.LayoutParams params(int rule)
	{
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
		p.addRule(rule);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		return p;
	}

	private void styleButton(Button b)
	{
		b.setBackgroundColor(Color.TRANSPARENT);
		b.setTextColor(Color.WHITE);
		b.setMinWidth(dp(48));
	}

	private int dp(int v)
	{
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public Button getLeftBackButton()
	{
		return leftBackButton;
	}

	public TextView getTitleView()
	{
		return titleView;
	}

	public Button getRightGeneralButton()
	{
		return rightGeneralButton;
	}

	/** 右边的文字按钮. */
	public Button getRightGeneralText()
	{
		return rightGeneralText;
	}
}
