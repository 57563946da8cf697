/*
 * Builds the grid of ten chat functions shown when the + button next to the input box is pressed
 * and adds it to a bottom FrameLayout owned by the parent screen. Showing and hiding work only by
 * switching that layout's visibility. Each grid cell carries one MORE_ACTION_ID constant, and a
 * tap passes it to fireChatFunctionsAction, which the concrete subclass implements to run the
 * function.
 */
package com.raltatec.intalk.logic.chat_friend.impl;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.eva.android.widget.SimpleGridView;
import com.eva.android.widget.SimpleGridView.DefaultElementDTO;
import com.eva.android.widget.SimpleGridView.DefaultItemAction;
import com.raltatec.intalk.R;

import java.util.ArrayList;

/**
 * 一对一聊天界面中"更多按钮（输入框右边的+按钮）"功能面板的封装。
 */
public abstract class MoreUIWrapper
{
	/**
	 * These ids reach fireChatFunctionsAction; the grid order comes from the items array in
	 * createChatFunctionsData, not from the id values.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	public static final int MORE_ACTION_ID_PHOTO = 2;
	/** 实时语音 */
	public static final int MORE_ACTION_ID_VOICE = 3;
	/** 视频通话 */
	public static final int MORE_ACTION_ID_VIDEO = 4;
	/** 礼品 */
	public static final int MORE_ACTION_ID_GIFT = 5;
	/** 小视频 */
	public static final int MORE_ACTION_ID_SMVIDEO = 6;
	/** 位置 */
	public static final int MORE_ACTION_ID_LOCATION = 7;
	/** 红包 */
	public static final int MORE_ACTION_ID_REDPACK = 8;
	/** 转账 */
	public static final int MORE_ACTION_ID_TRANSFER = 9;
	/** 名片 */
	public static final int MORE_ACTION_ID_IDCARD = 10;

	protected Activity parentActivity = null;
	/** 父界面中点+按钮时显示或隐藏的布局 */
	protected FrameLayout layoutbottomContentOfParent = null;
	/**
	 * Created once in the constructor and never removed from the parent layout.
	 */
	protected SimpleGridView thisGridView = null;

	public MoreUIWrapper(Activity context, FrameLayout layoutbottomContent)
	{
		// Must be set before the grid is built, because createChatFunctionsData reads strings and
		// drawables through parentActivity.
		this.parentActivity = context;
		this.layoutbottomContentOfParent = layoutbottomContent;
		this.thisGridView = new SimpleGridView(context
				, R.layout.chatting_plus_functions_gridview
				, R.id.chatting_plus_functions_gridview_id
				, R.layout.chatting_plus_functions_gridview_item
				, R.id.chatting_plus_functions_gridview_item_nameView
				, R.id.chatting_plus_functions_gridview_item_imageView
				, createChatFunctionsData());
		// A transparent selector, so tapped cells get no highlight.
		this.thisGridView.getGridview().setSelector(new ColorDrawable(0));
		// The grid fills the parent's layout, so the layout's visibility alone decides whether the
		// panel is seen.
		this.layoutbottomContentOfParent.addView(this.thisGridView
				, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private ArrayList<DefaultElementDTO> createChatFunctionsData()
	{
		// Each row is {action id, string resource, drawable resource}, in display order.
		int[][] items = {
				{MORE_ACTION_ID_IMAGE, R.string.news_chat_more_tx1, R.drawable.jnchat_ic_chat_photo},
				{MORE_ACTION_ID_PHOTO, R.string.news_chat_more_tx2, R.drawable.jnchat_ic_chat_camrea},
				{MORE_ACTION_ID_VOICE, R.string.intalk_more_voice_call, R.drawable.jnchat_ic_chat_getmore},
				{MORE_ACTION_ID_VIDEO, R.string.intalk_more_video_call, R.drawable.jnchat_ic_chat_getmore},
				{MORE_ACTION_ID_GIFT, R.string.intalk_more_gift, R.drawable.jnchat_ic_chat_getmore},
				{MORE_ACTION_ID_SMVIDEO, R.string.intalk_more_smvideo, R.drawable.ic_jnchat_sendsmvideo},
				{MORE_ACTION_ID_LOCATION, R.string.news_chat_more_tx4, R.drawable.jnchat_ic_chat_location},
				{MORE_ACTION_ID_REDPACK, R.string.news_chat_more_tx5, R.drawable.jnchat_ic_chat_rp},
				{MORE_ACTION_ID_TRANSFER, R.string.intalk_more_transfer, R.drawable.jnchat_ic_chat_getmore},
				{MORE_ACTION_ID_IDCARD, R.string.news_chat_more_tx7, R.drawable.jnchat_ic_chat_idcard}};
		ArrayList<DefaultElementDTO> data = new ArrayList<DefaultElementDTO>();
		// item is final so each anonymous action can capture its own row; the gift cell, for
		// example, passes 5 on a tap.
		for(final int[] item : items)
		{
			data.add(new DefaultElementDTO(new DefaultItemAction(item[0])
			{
				@Override
				public void actionPerformed(Object element)
				{
					fireChatFunctionsAction(item[0]);
				}
			}, parentActivity.getString(item[1]), parentActivity.getResources().getDrawable(item[2])));
		}
		return data;
	}

	/** 按当前状态显示或隐藏功能面板 */
	public void auto()
	{
		// Only VISIBLE counts as showing, so a layout that is GONE or INVISIBLE is made visible.
		if(isShowing())
			hide();
		else
			show();
	}

	public void show()
	{
		this.layoutbottomContentOfParent.setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		this.layoutbottomContentOfParent.setVisibility(View.GONE);
	}

	public boolean isShowing()
	{
		return this.layoutbottomContentOfParent.getVisibility() == View.VISIBLE;
	}

	/**
	 * 功能面板中的某个功能被点击时触发.
	 *
	 * @param actionId 功能代码（MORE_ACTION_ID_*）
	 */
	protected abstract void fireChatFunctionsAction(int actionId);
}
