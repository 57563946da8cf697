/*
 * Builds a popup menu of text buttons, one per SubButtonBean, and shows it just above the view
 * that was clicked. The constructor measures the screen to size each button, then initPopWindow
 * inflates the container and fills it. The object is itself a click listener, so registering it on
 * a menu tab makes onClick pass that tab to showPop. Tapping a button reports its index and bean
 * to OnItemSelect and dismisses the popup, and the dismiss listener sets the window alpha back to
 * 1.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.entity.FGzhEntity.SubButtonBean;
import com.common.util.ResourceUtils;
import com.raltatec.intalk.R;

import java.util.List;

/**
 * 单击弹出菜单
 */
public class PopupGzhBottomMenuItemView implements OnClickListener {
	public Context context;
	public PopupWindow popupWindow;
	public List<SubButtonBean> items;
	public int width;
	public int itemWidth;//每个item的宽度
	public View parent;
	public OnItemSelect onItemSelect;

	public PopupGzhBottomMenuItemView(Context context, List<SubButtonBean> items, OnItemSelect onItemSelect) {
		this.context = context;
		this.items = items;
		this.onItemSelect = onItemSelect;
		// 获取屏幕宽度
		int width = ResourceUtils.getWindowsWidth((Activity) context);
		// Each button gets a third of what remains after 45dp is taken off the width. For example,
		// on a 1080px screen where 45dp is 135px, that is (1080-135)/3 = 315px.
		itemWidth = (width-ResourceUtils.getPixelsFromDp(context, 45))/3;
		initPopWindow();
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopWindow() {
		View popView = LayoutInflater.from(context).inflate(R.layout.jnchat_popup_gzhmenuitem, null);
		for(int i=0;i<this.items.size();i++){
			final TextView t = new TextView(this.context);
			android.widget.LinearLayout.LayoutParams lp = new LayoutParams(this.itemWidth,
					ResourceUtils.getPixelsFromDp(context, 45));
			lp.setMargins(5, 5, 5, 5);
			lp.gravity=Gravity.CENTER;
			t.setGravity(Gravity.CENTER);
			t.setPadding(2, 2, 2, 2);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
			t.setText(items.get(i).toString());
			t.setLayoutParams(lp);
			// The index is kept on the view, so the shared click code can look up the matching
			// bean in items at click time.
			t.setTag(i);
			t.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onItemSelect!=null){
						// The position comes from the tag set above, and the bean is read from
						// items at the moment of the click.
						onItemSelect.onItemSelet((int)v.getTag(), items.get((int)v.getTag()));
					}
					popupWindow.dismiss();
				}
			});
						
			( (LinearLayout) popView).addView(t);

			//创建分隔线
			View line = new View(this.context);
			LayoutParams lp2 = new LayoutParams(-1, ResourceUtils.dp2px(context,1));
			line.setBackgroundColor(0xFFE8E8E8);
			line.setLayoutParams(lp2);

		}

		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 使用了背景要点击外部才会消失
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * 更新背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		showPop(v);

	}

	public void showPop(View item) {
		int w = item.getMeasuredWidth();
		int h = item.getMeasuredHeight();
		if (popupWindow != null) {
			// Size and flags are only applied when the popup is not already showing, so a second
			// call while it is open does nothing.
			if (!popupWindow.isShowing()) {
				// The popup takes the anchor's measured width, which is 0 if the anchor has not
				// been measured yet.
				popupWindow.setWidth(w);
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(false);
				// showAsDropDown places the popup below the anchor. The negative offset of the
				// anchor height plus 70dp lifts it so that its top sits 70dp above the anchor's
				// top.
				popupWindow.showAsDropDown(item, 0, -(ResourceUtils.getPixelsFromDp(context, 70) + h));
			}
		}
	}

	public interface OnItemSelect{
		public void onItemSelet(int position,SubButtonBean subBtn);
	}
}
