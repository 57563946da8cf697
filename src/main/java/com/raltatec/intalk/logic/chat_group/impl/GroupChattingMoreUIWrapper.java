/*
 * Builds the grid of extra chat actions that fills the panel under a group chat's input box and
 * shows or hides that panel. The constructor fills the grid and attaches it to the given
 * container, so the container must exist before construction. Each grid cell carries one action
 * id, and a click on it is handed to the abstract fireChatFunctionsAction. The auto, show, hide
 * and isShowing methods only change or read the container's visibility, not the grid.
 */
package com.raltatec.intalk.logic.chat_group.impl;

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
 * 群聊天UI中，"更多按钮（输入框右边的+按钮）"功能列表对应的GridView封装类，以方便本类完成数据初始化、
 * 事件触发等封装功能。<br>
 */
public abstract class GroupChattingMoreUIWrapper
{
	/**
	 * Action ids. createChatFunctionsData binds each id to one grid cell, and the click handler
	 * passes the id back unchanged to fireChatFunctionsAction, so a subclass switches on these
	 * values.
	 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	public static final int MORE_ACTION_ID_PHOTO = 2;
	/** 文件 */
	public static final int MORE_ACTION_ID_FILE = 3;

	/** 位置 */
	public static final int MORE_ACTION_ID_LOCATION = 7;
	/** 红包 */
	public static final int MORE_ACTION_ID_REDPACK = 8;
	/** 翻译 */
	public static final int MORE_ACTION_ID_TRASLATE = 9;
	/** 名片 */
	public static final int MORE_ACTION_ID_IDCARD = 10;

	/** 父界面。此变量主要是为了得到Context */
	protected Activity parentActivity = null;
	/** 父界面中的UI-更多按钮（+号）被点击时要显示或隐藏的那一坨UI */
	protected FrameLayout layoutbottomContentOfParent = null;
	/**
	 * Created once in the constructor and added as the only child this class puts into
	 * layoutbottomContentOfParent.
	 */
	protected SimpleGridView thisGridView = null;
	private boolean forBBS = true;

	/**
	 * The three fields must be set before the grid is built, because createChatFunctionsData reads
	 * parentActivity while the constructor runs.
	 */
	public GroupChattingMoreUIWrapper(Activity context, FrameLayout layoutbottomContent, boolean forBBS)
	{
		this.parentActivity = context;
		this.layoutbottomContentOfParent = layoutbottomContent;
		this.forBBS = forBBS;

		// The SimpleGridView receives the finished data list at construction, so the set of cells
		// is fixed for the life of this wrapper.
		this.thisGridView = new SimpleGridView(context
				, R.layout.chatting_plus_functions_gridview
				, R.id.chatting_plus_functions_gridview_id
				, R.layout.chatting_plus_functions_gridview_item
				, R.id.chatting_plus_functions_gridview_item_nameView
				, R.id.chatting_plus_functions_gridview_item_imageView
				, createChatFunctionsData());
		// 设置透明的selector，去掉GridView默认的点击背景色
		this.thisGridView.getGridview().setSelector(new ColorDrawable(0));

		// 显示到父容器中
		this.layoutbottomContentOfParent.addView(this.thisGridView
				, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 创建+号所包含的功能，及每个功能对应的图标、名称，数据。
	 * 
	 * @return 功能列表数据
	 */
	private ArrayList<DefaultElementDTO> createChatFunctionsData()
	{
		// The order of the add calls gives the order of the cells: image, photo, red packet,
		// location, card, then file.
		ArrayList<DefaultElementDTO> chatFuntionsData = new ArrayList<>();
		{
			chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE)
					, parentActivity.getString(R.string.news_chat_more_tx1)//IMAGE
					, parentActivity.getResources().getDrawable(R.drawable.jnchat_ic_chat_photo)));
		}
		{
			chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO)
					, parentActivity.getString(R.string.news_chat_more_tx2)//PHOTO
					, parentActivity.getResources().getDrawable(R.drawable.jnchat_ic_chat_camrea)));
		}
		//添加红包图标
		{
			chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_REDPACK)
					, parentActivity.getString(R.string.news_chat_more_tx5)//REDPACK
					, parentActivity.getResources().getDrawable(R.drawable.jnchat_ic_chat_rp)));
		}
		{
			chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_LOCATION)
					, parentActivity.getString(R.string.news_chat_more_tx4)//LOCATION
					, parentActivity.getResources().getDrawable(R.drawable.jnchat_ic_chat_location)));//位置
		}
		{
			chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IDCARD)
					, parentActivity.getString(R.string.news_chat_more_tx7)//CARD
					, parentActivity.getResources().getDrawable(R.drawable.jnchat_ic_chat_idcard)));// 名片
		}
		{
			chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_FILE)
					, parentActivity.getString(R.string.news_chat_more_tx8)//FILE
					, parentActivity.getResources().getDrawable(R.drawable.ic_jnchat_sendsmvideo)));
		}
		return chatFuntionsData;
	}

	/**
	 * The anonymous action keeps actionId, so a click on any cell calls fireChatFunctionsAction
	 * with the id it was created with.
	 */
	private DefaultItemAction createChatFunctionsAction(Activity context, final int actionId)
	{
		return new DefaultItemAction(actionId){
			@Override
			public void actionPerformed(Object element){
				fireChatFunctionsAction(actionId);
			}
		};
	}

	/**
	 * 自动按当前状态变换更多功能区域的显示状态,已显示状态则会自动隐藏，反之亦然.
	 */
	public void auto()
	{
		// Only VISIBLE counts as showing, so a container left INVISIBLE is shown by this toggle.
		if (isShowing())
			hide();
		else
			show();
	}

	/**
	 * 打开更多功能区域.
	 */
	public void show()
	{
		this.layoutbottomContentOfParent.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏更多功能区域.
	 */
	public void hide()
	{
		// GONE rather than INVISIBLE, so the panel gives up its layout space and the input area
		// can move back down.
		this.layoutbottomContentOfParent.setVisibility(View.GONE);
	}

	/**
	 * 查询更多功能区域是否正在显示界面上.
	 *
	 * @return true表示正在显示，否则隐藏
	 */
	public boolean isShowing()
	{
		return (this.layoutbottomContentOfParent.getVisibility() == View.VISIBLE);
	}

	/**
	 * 聊天界面"+"按钮即"更多按钮"中的GridView中的某个功能被点击时触发.
	 * 
	 * @param actionId 功能代码
	 */
	protected abstract void fireChatFunctionsAction(int actionId);
}
