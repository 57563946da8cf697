/*
 * Shows a small popup with delete and copy actions next to a given view and passes taps on to an
 * OnItemClickListener. The content and click handlers are built once in the constructor. showPop
 * only toggles the delete entry, measures the content and places the window above or below the
 * anchor. The position comes from adding up the left and top values of the anchor and its
 * ViewGroup ancestors. The constructor's context must be an Activity, because its inflater and
 * window are cast from it.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.ResourceUtils;
import com.raltatec.intalk.R;

/**
 * 删除，复制的监听和显示
 */
public class PopupActionView {

    private Context context;
    private PopupWindow popupWindow;
    private TextView delete_tv;
    private TextView copy_tv;
    private OnItemClickListener listener;
    public PopupActionView(Context context) {
        this.context=context;
        initPopupWindow();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void initPopupWindow() {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.paychat_popup_action, null);
        delete_tv = (TextView)view.findViewById(R.id.delete_tv);
        copy_tv = (TextView) view.findViewById(R.id.copy_tv);

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the popup stays open.
                if (listener != null) {
                    listener.delete();
                    dismiss();
                }
            }
        });
        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.Copy();
                    dismiss();
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //key=value，其实，也就是说调用去value值的style；来更换动画效果；
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        //设置监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //更换回来原颜色显示；
                backgroundAlpha(1f);
            }
        });
    }




    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * The context passed here is used for the display width and dp conversions, apart from the one
     * kept by the constructor.
     */
    public void showPop(View parent, Context context,boolean isDelete) {
        if(isDelete){
            delete_tv.setVisibility(View.VISIBLE);
        }else {
            delete_tv.setVisibility(View.GONE);
        }
        // Zero for both specs means UNSPECIFIED, so the height read below is the content's natural
        // height.
        popupWindow.getContentView().measure(0,0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        int height = popupWindow.getContentView().getMeasuredHeight();
        int width1 = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int mx = (int)getX(parent);
        // Example: a display 1080 pixels wide with the anchor's summed left at 200 gives x = 440.
        int x = width1/2-mx/2;
        // The popup opens above only if its height, a 10-pixel gap and 20dp still leave more than
        // 50dp. At density 3 with y 500 and height 120, 500-120-10-60 = 310 > 150, so it opens at
        // y 370. With y 300 the result is 110, so it opens below the anchor.
        if(getY(parent,context) - height - 10-ResourceUtils.dp2px(context,20)>ResourceUtils.dp2px(context,50)){
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, (int)getY(parent,context) - height-10);
        }else {
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, (int)getY(parent,context) + parent.getHeight()+10);
        }
        // Keeps the activity window fully opaque while shown, which is the same value the dismiss
        // listener sets.
        backgroundAlpha(1f);
    }

    private float getX(View v) {
        if(v!=null){
            // Adds only layout positions, so scroll offsets and translations of the anchor or its
            // ancestors are not included.
            return v.getLeft() + getParentX(v.getParent());
        }
        return 0;
    }

    private float getParentX(ViewParent parent) {
        // The recursion stops at the first parent that is not a ViewGroup, which ends it at the
        // top of the view tree.
        if(parent!=null&&parent instanceof ViewGroup){
            ViewGroup v=(ViewGroup)parent;
            return v.getLeft() + getParentX(parent.getParent());
        }
        return 0;
    }

    private float getY(View v, Context context) {
        if(v!=null){
            return v.getTop() + getParentY(v.getParent());
        }
        return 0;
    }

    private float getParentY(ViewParent parent) {
        if(parent!=null&&parent instanceof ViewGroup){
            ViewGroup v=(ViewGroup)parent;
            return v.getTop() + getParentY(parent.getParent());
        }
        return 0;
    }

    /**
     * Returns the top of the window's visible display frame, the part of the window hidden under
     * system decorations at the top.
     */
    private float getSystemBarHeight(Context context) {
        Rect rectangle = new Rect();
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    public interface OnItemClickListener {
        void delete();
        void Copy();
    }
}
