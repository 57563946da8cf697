/*
 * Builds a four-entry drop-down menu in a PopupWindow and forwards a tap on each entry to one
 * listener. The constructor inflates the layout and finds the entry views, so
 * setOnItemClickListener can be called any time after construction; until it is called, taps do
 * nothing. showPop anchors the menu under a view and dims the host window to half opacity. The
 * dismiss listener restores full opacity however the popup closes.
 */
package com.raltatec.jchat.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.common.util.ResourceUtils;
import com.raltatec.intalk.R;

/**
 *@Description:  主功能中的 多选项 点击 弹出部分
 */
public class PopupHPMoreItemView {
    private PopupWindow   popupWindow;
    private int width;
    private int height;
    private Context context;
    private OnItemClickListener mListener;
    private View scan_ll, creategroup_ll, allfriend_ll, paycode_ll;

    public PopupHPMoreItemView(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        initPopupWindow();
    }

    /**
     * The listener must be non-null, because each click handler calls it without a check; each
     * handler reads the field at tap time, so a later call replaces the target for all four
     * entries.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        scan_ll.setOnClickListener(new View.OnClickListener() {      // 扫一扫 监听
            @Override public void onClick(View view) {
                mListener.onScanClick();
            }
        });
        creategroup_ll.setOnClickListener(new View.OnClickListener() {   // 创建群聊 监听
            @Override public void onClick(View view) {
                mListener.onCreateGroup();
            }
        });
        allfriend_ll.setOnClickListener(new View.OnClickListener() {     // 添加好友 监听
            @Override public void onClick(View view) {
                mListener.onAddFriend();
            }
        });
        paycode_ll.setOnClickListener(new View.OnClickListener() {       // 收付款 监听
            @Override public void onClick(View view) {
                mListener.onGetAndPay();
            }
        });
    }

    private void initPopupWindow() {
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_moreitem, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a fully transparent one, is what lets setOutsideTouchable
        // close the popup on older Android releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));     // 透明背景
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every dismissal path, whether an outside touch, the back key or dismiss(), so
        // the dimming from showPop is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                backgroundAlpha(1.0f);      // 如有模糊的黑色背景，则重置
            }
        });
        scan_ll = popView.findViewById(R.id.scan_ll);
        creategroup_ll = popView.findViewById(R.id.creategroup_ll);
        allfriend_ll = popView.findViewById(R.id.allfriend_ll);
        paycode_ll = popView.findViewById(R.id.paycode_ll);
    }

    /**
     * 显示弹出窗
     */
    public void showPop(View parent) {
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        int bannerSDk = Build.VERSION.SDK_INT;
        // Offsets are measured from the anchor's bottom-left corner: the menu moves left by
        // dp2px(120) and down by dp2px(20).
        popupWindow.showAsDropDown(parent, -ResourceUtils.dp2px(context, 120), ResourceUtils.dp2px(context, 20));
        backgroundAlpha(0.5f);
    }

    /**
     * 设置添加屏幕的背景透明度
     * bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // The context must be an Activity; alpha applies to the whole window, so 0.5 dims
        // everything behind the popup and 1.0 restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /** 关闭弹窗 */
    public void dismiss() {
        // Guarded so that calling dismiss when the popup is not showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnItemClickListener {
        public void onScanClick();
        public void onCreateGroup();
        public void onAddFriend();
        public void onGetAndPay();
    }
}
