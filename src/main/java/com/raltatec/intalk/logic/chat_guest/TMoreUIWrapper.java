/*
 * Builds a grid of two chat extra-function buttons inside a caller-supplied bottom FrameLayout,
 * and shows or hides that container. The constructor fills the grid from createChatFunctionsData
 * and attaches it to the container. Each entry's click action calls the abstract
 * fireChatFunctionsAction with that entry's id, so subclasses decide what a click does. show,
 * hide, auto and isShowing all work on the container's visibility, not on the grid, so anything
 * else in that container appears and disappears with it.
 */
package com.raltatec.intalk.logic.chat_guest;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.eva.android.widget.SimpleGridView;
import com.eva.android.widget.SimpleGridView.DefaultElementDTO;
import com.raltatec.intalk.R;

import java.util.ArrayList;

/**
 * 更多功能视图的包装器。  简单来说，就是将更多功能视图收起、隐藏、增加更多功能等。
 *
 * @see #fireChatFunctionsAction(int)
 * @see #hide()
 */
public abstract class TMoreUIWrapper
{
	/** 显示聊天更多功能界面中第一个功能的ID值 */
	public static final int MORE_ACTION_ID_IMAGE = 1;
	/** 显示聊天更多功能界面中第二个功能的ID值 */
	public static final int MORE_ACTION_ID_PHOTO = 2;

	protected Activity parentActivity = null;

	/** 聊天信息界面（或类似聊天页面）底部放置更多功能界面视图的容器布局 */
	protected FrameLayout layoutbottomContentOfParent = null;
	/** 显示更多功能选择界面布局 */
	protected SimpleGridView thisGridView = null;

	/**
	 * 构造函数。
	 *
	 * @param context
	 *            聊天界面的实例，即Activity
	 * @param layoutbottomContent
	 *            此布局是专门用于界面底部显示更多功能性的界面部分，效果类似键盘，默认隐藏状态
	 */
	public TMoreUIWrapper(Activity context, FrameLayout layoutbottomContent)
	{
		this.parentActivity = context;
		this.layoutbottomContentOfParent = layoutbottomContent;

		// 以下界面XML布局实现了一个类似能填充整个父布局的GridView视图
		this.thisGridView = new SimpleGridView(context,
				R.layout.chatting_plus_functions_gridview,
				R.id.chatting_plus_functions_gridview_id,
				R.layout.chatting_plus_functions_gridview_item,
				R.id.chatting_plus_functions_gridview_item_nameView,
				R.id.chatting_plus_functions_gridview_item_imageView,createChatFunctionsData());

		// A transparent selector removes the default highlight drawn behind a pressed grid cell.
		this.thisGridView.getGridview().setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The grid fills the container on both axes. The constructor never changes the container's
		// visibility, so its starting state comes from the layout that owns it.
		this.layoutbottomContentOfParent.addView(this.thisGridView, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	}

	/**
	 * List order is display order: the entry with id 1 first, then the camera-icon entry with id
	 * 2. It reads parentActivity, so it only works after that field is set at the start of the
	 * constructor.
	 */
	private ArrayList<SimpleGridView.DefaultElementDTO> createChatFunctionsData(){
		ArrayList<SimpleGridView.DefaultElementDTO> chatFuntionsData = new ArrayList<DefaultElementDTO>();
		chatFuntionsData.add(new SimpleGridView.DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_IMAGE)
				, parentActivity.getString(R.string.news_chat_more_tx1), parentActivity.getResources()
				.getDrawable(R.drawable.jnchat_ic_chat_photo)));
		chatFuntionsData.add(new DefaultElementDTO(createChatFunctionsAction(parentActivity, MORE_ACTION_ID_PHOTO)
				, parentActivity.getString(R.string.news_chat_more_tx2), parentActivity.getResources()
				.getDrawable(R.drawable.jnchat_ic_chat_camrea)));
		return chatFuntionsData;
	}

	/**
	 * 更多功能选择视图项被点击时触发的动作对象的默认实现
	 *
	 * @param context  上下文对象
	 * @return 此Action实例就是响应更多功能视图项被点击时的动作处理类，此处仅转发给了外部代码自行处理
	 * @see SimpleGridView.DefaultItemAction
	 */
	private SimpleGridView.DefaultItemAction createChatFunctionsAction(final Activity context,
															  final int actionId)
	{
		// actionId is captured by the anonymous action, and the indexData passed on click is
		// ignored, so only the id reaches the subclass.
		return new SimpleGridView.DefaultItemAction(actionId)
		{
			@Override
			public void actionPerformed(Object indexData)
			{
				fireChatFunctionsAction(actionId);
			}
		};
	}

	/**
	 * 此方法将被 {@link #createChatFunctionsAction(Activity, int)} 方法的匿名动作对象引用
	 * 在点击更多功能视图项时将被触发。本方法的作用主要是隔离点击动作事件，方便子类重写。
	 *
	 * @param actionId
	 */
	protected abstract void fireChatFunctionsAction(int actionId);
	
	/**
	 * 若更多功能面板正在显示，则隐藏，否则显示。
	 */
	public void auto()
	{
		// Example: a VISIBLE container is hidden. INVISIBLE or GONE leads to show, because
		// isShowing is true only for VISIBLE.
		if(isShowing()) {
			hide();
		} else {
			show();
		}
	}
	
	/**
	 * 显示更多功能面板。
	 */
	public void show()
	{
		this.layoutbottomContentOfParent.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏更多功能面板。
	 */
	public void hide()
	{
		// GONE rather than INVISIBLE, so the container also gives up its layout space.
		this.layoutbottomContentOfParent.setVisibility(View.GONE);
	}
	
	/**
	 * 返回当前更多功能面板是否处于显示状态。
	 * @return true表示当前处处于显示状态，否则 false
	 */
	public boolean isShowing()
	{
		return layoutbottomContentOfParent.getVisibility() == View.VISIBLE;
	}
}
