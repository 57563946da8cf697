/*
 * Lists payment ways in a ListView inside a centred popup that is 90% of the screen wide and full
 * height, with a close icon. Callers supply the data and adapter with setList, and wire row taps
 * with setOnItemClickListener; a tapped row's position is looked up in the list given to setList.
 * showPop dims the activity window to 0.5 alpha, and any dismissal restores 1.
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

import java.util.List;

/**
 * 支付方式选择弹窗
 *
 */
public class PopupPayWaysView {
	
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private onItemClickListener onItemClickListener;
	private List<WayEntity> mList;
	
	public PopupPayWaysView(Context context){
		this.context=context;
		
		initPopupWindow();
	}
	
	public void setOnItemClickListener(onItemClickListener onItemClickListener){
		this.onItemClickListener=onItemClickListener;
		// The row listener is attached only here, so rows do nothing until this is called.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes mList directly, so setList must have been called with the
				// same list the adapter shows.
				onItemClickListener.onItemClick(mList.get(position));
			}
		});
	}
	
	public void initPopupWindow(){
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.jnchat_item_choose_view, null);
		// The width is 9/10 of the display width; for example, a 1080px display gives 972px.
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
		view.findViewById(R.id.close_view_iv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * The IsShowNum flag is passed to WaysAdapter, which uses it to show or hide each row's count
	 * text.
	 */
	public void setList(List<WayEntity> list,Boolean IsShowNum){
		this.mList=list;
		listView.setAdapter(new WaysAdapter(context,R.layout.jnchat_item_choose_item,list,IsShowNum));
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
    	// Passing 0 for both specs means UNSPECIFIED, so the content measures to its own preferred
    	// size before it is centred.
    	popupWindow.getContentView().measure(0,  0);
    	popupWindow.setFocusable(true);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true);
		ToolUtils.popupWindowShowCenter(popupWindow,parentView );
		backgroundAlpha(0.5f);
	}  
	
	public interface onItemClickListener{
		public void onItemClick(WayEntity way);
	}
}
