/*
 * Builds the same centred payment-way popup as the list version, but loads its own entries. The
 * constructor builds the window, then asks JnChatCommPresenter.getMyCoinInfo for the list. When
 * the result is non-empty, it reports the first entry through onLoadFinish and fills the adapter.
 * Row taps and the load result both go through one OnPopupResponse callback. showPop dims the
 * activity to 0.5 alpha, and dismissal restores 1.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.jchat.constant.JnChatCommPresenter;

import java.util.List;

/**
 * 支付弹窗
 */
public class PopupPayWaysView2 {
	
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private OnPopupResponse onPopupResponse;
	private List<WayEntity> mList;
	public PopupPayWaysView2(final Context context, OnPopupResponse onPopupResponse, final Boolean IsShowNum){
		this.context=context;
		this.onPopupResponse=onPopupResponse;
		// The window and listView must exist before the request starts, because the result
		// callback writes the adapter into listView.
		initPopupWindow();
		JnChatCommPresenter.getMyCoinInfo(context,new JnChatCommPresenter.DoCommResponse() {
			@Override
			public void result(boolean success, Object args) {
				// What happens depends only on the contents of args. A null or empty list leaves
				// the adapter unset, skips onLoadFinish, and the popup shows no rows.
				mList = (List<WayEntity>) args;
				if(mList!=null&&mList.size()>0){
					if(PopupPayWaysView2.this.onPopupResponse!=null){
						// The first entry is reported before the adapter is set, and only when a
						// callback was supplied.
						PopupPayWaysView2.this.onPopupResponse.onLoadFinish(mList.get(0));
					}
					listView.setAdapter(new WaysAdapter(context,R.layout.jnchat_item_choose_item,mList,IsShowNum));
				}
			}
		});
	}

	public void initPopupWindow(){
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.jnchat_item_choose_view, null);
		// The width is 9/10 of the display width, as in the list version; for example, a 1080px
		// display gives 972px.
		int width=((Activity)context).getWindowManager().getDefaultDisplay().getWidth()*9/10;
		popupWindow = new PopupWindow(view, width,LayoutParams.MATCH_PARENT);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//使用了背景要点击外部才会消失
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			//在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		
		listView=(ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(onPopupResponse!=null){
					// mList is filled by the load callback; rows only exist after that, so a
					// tapped position maps into the loaded list.
					onPopupResponse.onItemClick(mList.get(position));
				}
			}
		});
		view.findViewById(R.id.close_view_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 更新背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity)context).getWindow().setAttributes(lp);
	}
	
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
    public void showPop(View parentView) {  
    	// Passing 0 for both specs means UNSPECIFIED, so the content reports its preferred size
    	// before it is centred.
    	popupWindow.getContentView().measure(0,  0);
    	popupWindow.setFocusable(true);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true);
		ToolUtils.popupWindowShowCenter(popupWindow,parentView );
		backgroundAlpha(0.5f);
	}  

	/**
	 * 定义回调信息
	 */
	public interface OnPopupResponse{
		public void onItemClick(WayEntity way);
		public void onLoadFinish(WayEntity way);
	}
}
