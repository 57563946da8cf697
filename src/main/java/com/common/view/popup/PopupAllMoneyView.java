/*
 * Shows a popup 300dp wide with a title and an amount field whose input runs through
 * CashierInputFilter, filled in advance from the constructor's string. On confirm it hands the
 * trimmed text to a ConfirmClickListener. showPop centres the window, sets half alpha and turns on
 * FLAG_DIM_BEHIND. The dismiss listener sets alpha to 1, which clears that flag. The constructor's
 * context must be an Activity.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.util.CashierInputFilter;
import com.common.util.ResourceUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

public class PopupAllMoneyView {

    private Context context;
    private PopupWindow popupWindow;
    private TextView confirm_tv;
    private TextView title_tv;
    private EditText content_tv;
    private TextView cancel_tv;
    private View line;
    public ConfirmClickListener confirmClickListener;
    public  String inputNuber;
    public PopupAllMoneyView(Context context, ConfirmClickListener confirmClickListener,String minST) {
        this.context = context;
        this.inputNuber = minST;
        this.confirmClickListener = confirmClickListener;
        initPopupWindow();
    }

    public void initPopupWindow() {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_all_money, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        // 设置宽度
        int width = ResourceUtils.dip2px2(context, 300);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // A PopupWindow keeps one soft-input mode, so the mode in effect is the one set last,
        // ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        content_tv = (EditText) view.findViewById(R.id.content_tv);
        // A null or empty starting amount leaves the field as the layout defines it. The starting
        // amount is set before the filter array below is installed.
        if (!TextUtils.isEmpty(inputNuber)){
            content_tv.setText(inputNuber);
        }
        InputFilter[] filters = {new CashierInputFilter()};
        content_tv.setFilters(filters);
        confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        line = view.findViewById(R.id.line);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is empty when nothing was typed, and turning it into a number is left
                // to the listener.
                confirmClickListener.setConfirm(content_tv.getText().toString().trim());
                dismiss();
            }
        });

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

    public void setContext(String title, String contents) {
        title_tv.setText(title);
        // Replaces any starting amount filled in by the constructor.
        content_tv.setText(contents);
    }


    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 counts as fully shown and clears the dim flag. Any other value, such as the
        // 0.5 from showPop, adds it.
        if(bgAlpha==1){
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPop(View parent) {
        popupWindow.getContentView().measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ToolUtils.popupWindowShowCenter(popupWindow,parent);
        // Dims through both the alpha and the flag, and the dismiss listener undoes both.
        backgroundAlpha(0.5F);
    }

    public interface ConfirmClickListener {
        void setConfirm(String s);
    }

}
