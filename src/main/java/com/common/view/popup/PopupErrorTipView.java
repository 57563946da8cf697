/*
 * Shows a centred alert, 300 dp wide, with a title, a message, a confirm button and an optional
 * cancel button. The constructor accepts only an Activity context and throws PopWindwoExcpetion
 * for anything else, so initPopupWindow builds the views only in that case. The caller sets the
 * texts with setContext and then calls showPop. Confirm calls the listener and then closes; cancel
 * only closes. Showing dims the host window to half alpha, and the dismiss listener restores it.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.exception.PopWindwoExcpetion;
import com.common.util.ResourceUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

public class PopupErrorTipView {
    private Context context;
    private PopupWindow popupWindow;
    private TextView confirm_tv;//确认
    private TextView cancel_tv;
    private View line;
    private TextView title_tv;
    private TextView content_tv;
    public ConfirmClickListener confirmClickListener;
    private boolean isShowCancel;


    public interface ConfirmClickListener {
        void setConfirm();
    }

    /**
     * A null or non-Activity context throws before any view is built, so the fields stay unset and
     * the object is never returned.
     */
    public PopupErrorTipView(Context context, ConfirmClickListener confirmClickListener, boolean isShowCancel) throws PopWindwoExcpetion {
        this.context = context;
        this.isShowCancel = isShowCancel;
        this.confirmClickListener = confirmClickListener;
        if (context != null && context instanceof Activity){
            initPopupWindow();
        }else{
            throw new PopWindwoExcpetion();
        }

    }

    public void initPopupWindow() {
        if (context instanceof Activity) {
            View rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_error_tip, null);
            LinearLayout ll = rootView.findViewById(R.id.ll);
            // ResourceUtils converts 300 dp to pixels for the current screen density.
            int width = ResourceUtils.dip2px2(context, 300);
            popupWindow = new PopupWindow(rootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            title_tv = rootView.findViewById(R.id.title_tv);
            content_tv = rootView.findViewById(R.id.content_tv);
            confirm_tv = rootView.findViewById(R.id.confirm_tv);
            cancel_tv = rootView.findViewById(R.id.cancel_tv);
            line = rootView.findViewById(R.id.line);

            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the popup closes, so it is called while the dialog
                    // is still showing. It must be non-null.
                    confirmClickListener.setConfirm();
                    dismiss();
                }
            });

            // isShowCancel is read only here, at build time. The cancel button and the divider
            // line are shown or hidden together.
            if(isShowCancel){
                cancel_tv.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }else{
                cancel_tv.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1);
                }
            });
        }
    }
    /**
     * Sets the title and message text; call it before showPop so the alert shows them when it
     * opens.
     */
    public void setContext(String title, String content) {
        title_tv.setText(title);
        content_tv.setText(content);
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPop(View parent) {
        // The content is measured before ToolUtils centres the window against parent.
        popupWindow.getContentView().measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ToolUtils.popupWindowShowCenter(popupWindow, parent);
        // Dims the host window while the alert is open; the dismiss listener sets it back to 1.
        backgroundAlpha(0.5f);
    }
}
