/*
 * Shows a small action menu for one chat message with up to four items: copy, recall, voice
 * transform and cancel. Each item except transform is paired with a divider. setMsgEntity stores
 * the target message, and setItemListener wires each item to its callback followed by dismiss. The
 * handlers read the stored message at tap time, so the two setters may be called in either order,
 * as long as both run before a tap. showPop picks which items are visible, then places the popup
 * above the anchor when there is room and below it otherwise.
 */
package com.raltatec.jchat.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.ResourceUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;

/**
 * 选项菜单
 */
public class PopupOptionView{
    private PopupWindow popupWindow;
    private TextView copy_tv,//复制
            ch_tv,//撤回
            cancle_tv,//取消
            transform_tv;//语音转换
    private View line1_vw,//撤回分隔线
                 line2_vw,//复制分隔线
                 line3_vw;//取消分隔线
    private Context context;
    private onitemClick itemListener;
    private ChatMsgEntity msgEntity;
    /**
     * Each callback receives the message stored by setMsgEntity, which is null if that setter was
     * never called.
     */
    public interface onitemClick{
        void xxch(ChatMsgEntity msgEntity);
        void transform(ChatMsgEntity msgEntity);
        void copy(ChatMsgEntity msgEntity);
        void toCancle(ChatMsgEntity msgEntity);
    }
    public PopupOptionView(Context context){
        this.context = context;
        initPopupWindow();
    }
    public void setMsgEntity(ChatMsgEntity msgEntity){
        this.msgEntity = msgEntity;
    }
    public void setItemListener(onitemClick itemListener){
        this.itemListener = itemListener;
        ch_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                itemListener.xxch(msgEntity);
                dismiss();
            }
        });
        transform_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                itemListener.transform(msgEntity);
                dismiss();
            }
        });
        copy_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                itemListener.copy(msgEntity);
                dismiss();
            }
        });
        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                itemListener.toCancle(msgEntity);
                dismiss();
            }
        });
    }
    /**
     * The context is cast to Activity here and in backgroundAlpha, so it must be an Activity.
     */
    public void initPopupWindow() {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.jnchat_view_option, null);
        copy_tv = (TextView) view.findViewById(R.id.copy_tv);
        ch_tv = (TextView) view.findViewById(R.id.ch_tv);
        transform_tv = (TextView)view.findViewById(R.id.transform_tv);
        line2_vw = view.findViewById(R.id.line2_vw);
        line1_vw = view.findViewById(R.id.line1_vw);
        cancle_tv = (TextView) view.findViewById(R.id.cancle_tv);
        line3_vw = view.findViewById(R.id.line3_vw);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                //如有模糊的黑色背景，则重置
                backgroundAlpha(1.0f);
            }
        });
        transform_tv = (TextView)view.findViewById(R.id.transform_tv);
    }

    /**
     * 设置添加屏幕的背景透明度
     * bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /** 关闭弹窗 */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    public void showPop(View parent,Context context,boolean showCP,boolean showCH,boolean showYYZH,boolean showCancle){
        //复制,撤回,语音转换,取消；四个有任何一个，就弹出该操作对话框
        if(showCH||showYYZH||showCP||showCancle){

            if(showCP){//复制，接下来2个要显示
                copy_tv.setVisibility(View.VISIBLE);
                line2_vw.setVisibility(View.VISIBLE);
            }else{
                copy_tv.setVisibility(View.GONE);
                line2_vw.setVisibility(View.GONE);
            }
            if(showCH){//撤回
                ch_tv.setVisibility(View.VISIBLE);
                line1_vw.setVisibility(View.VISIBLE);
            }else{
                ch_tv.setVisibility(View.GONE);
                line1_vw.setVisibility(View.GONE);
            }
            if(showCancle){//取消
                cancle_tv.setVisibility(View.VISIBLE);
                line3_vw.setVisibility(View.VISIBLE);
            }else{
                cancle_tv.setVisibility(View.GONE);
                line3_vw.setVisibility(View.GONE);
            }
            if(showYYZH)//语音转换
                transform_tv.setVisibility(View.VISIBLE);
            else
                transform_tv.setVisibility(View.GONE);
            // Measuring with 0, an UNSPECIFIED spec, lets the content report its wrap-content
            // height before it is shown; the placement below reads that height.
            popupWindow.getContentView().measure(0, 0);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            int height = popupWindow.getContentView().getMeasuredHeight();
            // The popup goes above the anchor only when the anchor's y, minus the popup height, 10
            // px and dp2px(20), still exceeds dp2px(50). Example: with y 600, height 200, and the
            // two dp values at 40 and 100, 600-200-10-40 = 350 > 100, so the popup is placed at y
            // 390. With y 300 the result is 50, so the popup is placed at 300 plus the anchor
            // height plus 10.
            if(getY(parent,context) - height - 10 - ResourceUtils.dp2px(context,20)
                    > ResourceUtils.dp2px(context,50))
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int)getX(parent),
                        (int)getY(parent,context)- height - 10);
            else
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int)getX(parent),
                        (int)getY(parent,context) + parent.getHeight() + 10);
            // Leaves the window at full opacity, so unlike the other popups this menu does not dim
            // the screen.
            backgroundAlpha(1.0f);
        }
    }


    /**
     * Sums the left offsets of the view and of every ViewGroup ancestor. The recursion stops at
     * the first parent that is not a ViewGroup, such as the view root, and a null view gives 0.
     */
    private float getX(View v){
        return v == null ? 0 : (v.getLeft() + getParentX(v.getParent()));
    }
    private float getParentX(ViewParent parent){
        return parent != null && parent instanceof ViewGroup
                ? (((ViewGroup) parent).getLeft() + getParentX(parent.getParent())) : 0;
    }
    /**
     * Does the same summation as getX using top offsets; the context argument is not read.
     */
    private float getY(View v,Context context){
        return v == null ? 0 : (v.getTop() + getParentY(v.getParent()));
    }
    private float getParentY(ViewParent parent){
        return parent != null && parent instanceof ViewGroup
                ? (((ViewGroup) parent).getTop() + getParentY(parent.getParent())) : 0;
    }
    private float getSystemBarHeight(Context context) {
        Rect rectangle = new Rect();
        Window window = ((Activity)context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }
}
