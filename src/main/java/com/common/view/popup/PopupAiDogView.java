/*
 * Shows a popup with a local image loaded through GlideUtils and a tap target that closes it and
 * notifies a SuccessListener. The window is nine tenths of the display width. showPop centres it
 * over the anchor and dims the activity, and the dismiss listener sets full alpha again. The
 * constructor's context must be an Activity.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

public class PopupAiDogView {

    private Context context;
    private SuccessListener successListener;
    private PopupWindow popupWindow;
    private ImageView img_2;
    private TextView success_tx;

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public PopupAiDogView(Context context) {
        this.context = context;
        initPopupWindow();
    }

    public void initPopupWindow() {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.popup_ai_dog, null);
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
        // A height of -1 is MATCH_PARENT, so the window takes the full available height.
        popupWindow = new PopupWindow(view, width, -1);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        success_tx = (TextView) view.findViewById(R.id.success_tx);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        GlideUtils.loadLocalImageDefult(context, R.drawable.falling_currency, img_2);
        success_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first sets the activity alpha back before success runs.
                // setSuccessListener must have been called by then, since the listener is used
                // without a null check.
                dismiss();
                successListener.success();
            }
        });
    }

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

    public void showPop(View parent) {
        // Zero-sized UNSPECIFIED specs measure the content at its natural size.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ToolUtils.popupWindowShowCenter(popupWindow, parent);
        // Only the dismiss listener sets alpha back to 1.
        backgroundAlpha(0.5F);
    }

    public interface SuccessListener {
        void success();
    }

}
