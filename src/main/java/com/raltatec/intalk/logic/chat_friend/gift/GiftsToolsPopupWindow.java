/*
 * Pops up the gift panel for a chat. It inflates its layout, sets it up as a full-width, focusable
 * popup with a translucent black background, and closes it when a tap is released above the
 * content panel. The GiftsToolsUIWraper created at the end does the gift work, finding its views
 * in this popup's layout and closing by dismissing the popup. The host calls loadGiftsData to fill
 * it and forwards its resume, pause and activity-result events through the three forParent
 * methods.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.raltatec.intalk.R;

/**
 * 聊天礼品道具列表popup窗口。
 */
public class GiftsToolsPopupWindow extends PopupWindow
{
	/**
	 * Root of the inflated layout, shared by the touch listener and the wrapper's findViewById.
	 */
	private View mMenuView;
	private GiftsToolsUIWraper scensesToolsWrapper = null;
	private String parentFriendUID = null;
	/** 是否仅显示“我的礼品背包”分页 */
	private boolean userForPackageOnly = false;

	/**
	 * 构造方法。
	 * 
	 * @param userForPackageOnly true表示仅显示“我的礼品背包”分页，否则显示完整的列表
	 * @param activity 父Activity
	 * @param parentFriendUID 当前聊天好友的uid
	 */
	@SuppressLint("InflateParams")
	public GiftsToolsPopupWindow(boolean userForPackageOnly, Activity activity, String parentFriendUID)
	{
		super(activity);
		this.userForPackageOnly = userForPackageOnly;
		this.parentFriendUID = parentFriendUID;
		
		// INFLATE
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.chatting_gift_main_popup, null);
		
		// Runs before the wrapper is created and before a subclass's own fields are initialised,
		// so an override must not rely on either.
		this.initContentViewComponents(mMenuView);
		
		// SET POPUP VIEW
		this.setContentView(mMenuView);
		
		// SET POPUP MEASURE
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高                                           
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// POPUP ATTACH TO
		// 设置PopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
		
		// POPUP ENTER AMIM
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.widget_choice_item_popup_AnimBottom);
		
		// POPUP BACKGROUND
		// 实例化一个ColorDrawable颜色为半透明黑色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		// POPUP CANCEL STUFF
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(createCancelOnTouchOutOfMenuListener());
		// Lets the popup work with the soft keyboard, resizing the content when the keyboard
		// shows.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// 创建礼品界面用的wrapper
		scensesToolsWrapper = new GiftsToolsUIWraper(userForPackageOnly, activity, parentFriendUID)
		{
			@Override
			protected View findViewById(int resId)
			{
				return GiftsToolsPopupWindow.this.mMenuView.findViewById(resId);
			}
			
			@Override
			protected void closeUI()
			{
				GiftsToolsPopupWindow.this.dismiss();
			}
		};
	}
	
	/**
	 * 初始化本popup窗口的界面内容及事件等。
	 * <p>
	 * 本方法的子类可将自己的视图组件初始化代码定义在这里。
	 * 
	 * @param mMenuView
	 */
	protected void initContentViewComponents(View mMenuView)
	{
		
	}
	
	/**
	 * 加载数据并显示到界面上的异步方法。
	 */
	public void loadGiftsData()
	{
		// Both containers are fetched with loadDataIfNo false, so no loading happens inside this
		// call; they are handed to the wrapper's loadAllDataAsync as they are.
		this.scensesToolsWrapper.loadAllDataAsync(GiftsProvider.getIntance().getGiftsMeta(false)
				, GiftsProvider.getIntance().getGiftInPackageMeta(false, this.getContentView().getContext()));
	}
	
	/**
	 * 生成一个当用户在界面上点击到popup窗体外面的区域时将自动销毁窗体的监听器。
	 * 
	 * @return
	 */
	protected View.OnTouchListener createCancelOnTouchOutOfMenuListener()
	{
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// The content panel's top edge, in root coordinates, marks the outside area; with
				// a top of 400, a release at y 250 dismisses the popup and one at y 500 does not.
				// Returning true consumes every touch on the root view.
				int height =mMenuView.findViewById(R.id.chatting_gift_main_popup_popupContentLL).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				return true;
			}
		};
	}
	
	/**
	 * 生成一个用来响应popwindow菜单"取消"按钮的监听器。
	 * <p>
	 * 子类通常可以直接使用本方法所生成的监听器，以保证操作的统一性。
	 * 
	 * @return
	 */
	protected View.OnClickListener createCancelClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		};
	}

	public void forParentResume()
	{
		this.scensesToolsWrapper.onParentResume();
	}
	
	public void forParentPause()
	{
		this.scensesToolsWrapper.onParentPause();
	}
	
	/**
	 * 父界面收到Activity结果时调用，用于重新加载积分数据。
	 */
	public void forParentAvtivityResult()
	{
		// Reloads only the score, not the gift lists.
		this.scensesToolsWrapper.loadScoreDataAsync();
	}
}
