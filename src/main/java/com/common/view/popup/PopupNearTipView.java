/*
 * Shows a 300dp-wide confirm popup centred over a parent view, with title and body text set
 * through setContext and an image that toggles as a "don't remind" choice. The constructor
 * inflates the layout and wires every listener. showPop dims the activity to half alpha and adds
 * FLAG_DIM_BEHIND, and the dismiss listener undoes both. Confirm first calls ConfirmClickListener;
 * if the image is selected it then stores "1" under ACEConstant.DISCOVER_NEAR_TIPS in ACache, and
 * then it closes. Cancel only closes.
 */
package com.common.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.util.ResourceUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

/**
 * 提示弹窗
 */
public class PopupNearTipView {
	private Context  context;

	private PopupWindow   popupWindow;
	public ConfirmClickListener confirmClickListener;
	/**
	 * Holds the image's selected state. It is read again on confirm, and only that fresh value
	 * decides whether the flag is stored.
	 */
	private boolean       isNotips;
	private LinearLayout  next_time_notips;
	private ImageView     select_img;
	private TextView      title_tv,content_tv,confirm_tv,cancel_tv;
	public PopupNearTipView(Context context, ConfirmClickListener listener){
		this.context=context;
		this.confirmClickListener=listener;
		initPopupWindow();
	}

	public void initPopupWindow(){
		@SuppressLint("InflateParams") View view = ((Activity)context).getLayoutInflater().inflate(R.layout.item_near_tip, null);
		LinearLayout  ll = (LinearLayout)view.findViewById(R.id.ll);
		// The fixed popup width is 300dp, converted to pixels by dip2px2.
		int               displayWidth =ResourceUtils.dip2px2(context,300);
		popupWindow = new PopupWindow(view, displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		title_tv  = (TextView) view.findViewById(R.id.title_tv);
		content_tv=(TextView)  view.findViewById(R.id.content_tv);
		confirm_tv= (TextView) view.findViewById(R.id.confirm_tv);
		cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		next_time_notips=(LinearLayout) view.findViewById(R.id.next_time_notips);
		select_img=(ImageView)view.findViewById(R.id.select_img);

		next_time_notips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image's selected state is the only record of the choice until confirm reads
				// it.
				if(select_img.isSelected()){
					select_img.setSelected(false);
				}else{
					select_img.setSelected(true);
				}
			}
		});

		isNotips=select_img.isSelected();
		cancel_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirm_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener passed to the constructor is called without a null check, so a null
				// listener throws here on confirm.
				confirmClickListener.setConfirm();
				isNotips=select_img.isSelected();
				// Only a selected image writes the cache entry; with nothing selected, the cache
				// is left as it was.
				if(isNotips){
		           ACache.get(context).put(ACEConstant.DISCOVER_NEAR_TIPS,"1");
				}
				dismiss();
			}
		});

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 使用了背景要点击外部才会消失
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);

		/* 在dismiss中恢复透明度*/
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});


	}

	/**
	 * The text views are assigned during construction, so this works on any instance that has been
	 * created.
	 */
	public void setContext(String titlestring,String contentstring){
		title_tv.setText(titlestring);
		content_tv.setText(contentstring);

	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		// Exactly 1 clears the dim flag; any other value adds it, so 0.5 from showPop both lowers
		// alpha and dims.
		if (bgAlpha == 1) {
			((Activity) context).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		((Activity) context).getWindow().setAttributes(lp);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showPop(View parentView) {
		popupWindow.getContentView().measure(View.MeasureSpec.AT_MOST,  View.MeasureSpec.AT_MOST);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ToolUtils.popupWindowShowCenter(popupWindow,parentView );
		// The window is dimmed after the popup is placed, and the dismiss listener brings it back
		// to 1.
		backgroundAlpha(0.5f);
	}

	public interface ConfirmClickListener{
		public void setConfirm();
	}


	
}
