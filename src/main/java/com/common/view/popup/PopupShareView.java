/*
 * Shows a full-width bottom sheet of share options built from a list of strings. initPopupWindow
 * uses a Slide transition from the bottom on API 23 and later, and a style animation below that.
 * setItemsList rebuilds the rows from scratch on each call. showPop pins the sheet to the bottom
 * of parentView's window and dims the activity to 0.5 alpha, which the dismiss listener resets.
 * Row clicks report the row index to the listener given in setListener.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltatec.intalk.R;

import java.util.List;

public class PopupShareView {
	private Context context;
	private PopupWindow popupWindow;
	private OnItemClickListener listener;
	private LinearLayout items_ll;

	public PopupShareView(Context context) {
		this.context = context;
		initPopupWindow();
	}


	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void initPopupWindow() {

		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.jnchat_popup_xcx_share, null);
		items_ll = view.findViewById(R.id.items_ll);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (Build.VERSION.SDK_INT >= 23) {
			Transition enterTransition = new Slide(Gravity.BOTTOM);
			// One 400 ms Slide object is used for both entering and leaving.
			enterTransition.setDuration(400);
			popupWindow.setEnterTransition(enterTransition);
			popupWindow.setExitTransition(enterTransition);
		} else {
			popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	public void setItemsList(List<String> list) {
		// Old rows are removed first, so calling this again replaces the rows instead of adding to
		// them.
		items_ll.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// The index is copied into a final local so the anonymous listener keeps this row's
			// value.
			final int index = i;
			// Passing items_ll with attachToRoot false gives the item layout params from that
			// container without adding it yet.
			View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.jnchat_item_xcx_share, items_ll, false);
			TextView item_name_tv = itemView.findViewById(R.id.item_name_tv);
			item_name_tv.setText(list.get(i));

			// Inserting at i keeps the rows in the same order as the input list.
			items_ll.addView(item_name_tv, i);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called without a null check, so setListener must come before
					// any click.
					listener.OnItemClick(index);
				}
			});
		}
	}



	/**
	 * 更新背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().setAttributes(lp);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void showPop(View parentView) {
		popupWindow.getContentView().measure(0, 0);
		// The transparent background is applied here on each show, not when the window is built.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

			// Below Android N the sheet is shown and then updated.
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		} else {
			popupWindow.dismiss();
			// If the sheet is already open, this dismiss runs the dismiss listener, setting alpha
			// to 1, before the sheet is shown again and dimmed below.
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

		}
		backgroundAlpha(0.5f);
	}

	public interface OnItemClickListener {
		/**
		 * 条目点击
		 *
		 * @param position
		 */
		public void OnItemClick(int position);
	}
}
