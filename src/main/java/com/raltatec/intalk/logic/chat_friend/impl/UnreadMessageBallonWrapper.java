/*
 * Wraps a TextView bubble that shows a running count of unread messages and hides itself while the
 * count is not above zero. A click clears the count and then calls the subclass hook.
 */
package com.raltatec.intalk.logic.chat_friend.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 聊天界面中"有新消息"气泡的封装：显示未读的新消息数，点击后回调。
 */
public abstract class UnreadMessageBallonWrapper
{
	private TextView viewBallon;
	private int unreadCount = 0;

	public UnreadMessageBallonWrapper(Activity parentActivity, int ballonViewResId)
	{
		this.viewBallon = (TextView)parentActivity.findViewById(ballonViewResId);
		this.viewBallon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The count is cleared before the hook runs, so the bubble is already hidden when
				// the subclass reacts.
				resetUnreadCount();
				fireOnClickBallon();
			}
		});
		// The count starts at 0, so the bubble begins hidden.
		refresh();
	}

	public void addUnreadCount(int count)
	{
		// There is no lower bound, so a negative sum keeps the bubble hidden until the count rises
		// above 0.
		unreadCount += count;
		refresh();
	}

	public void resetUnreadCount()
	{
		unreadCount = 0;
		refresh();
	}

	private void refresh()
	{
		viewBallon.setText(String.valueOf(unreadCount));
		viewBallon.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
	}

	/** 点击气泡时的动作（通常是滚动到最新消息） */
	protected abstract void fireOnClickBallon();
}
