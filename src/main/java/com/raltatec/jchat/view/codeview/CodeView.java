/*
 * Shows a code typed one character at a time, with one TextView cell per position. Digits
 * accumulate in a StringBuilder whose length is capped at the cell count. input and delete are
 * package-private so KeyboardView can drive them. Each change redraws every cell and then notifies
 * the listener.
 */
package com.raltatec.jchat.view.codeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 密码/验证码输入框：按位显示已输入的数字（SHOW_TYPE_PASSWORD时显示为圆点），输满length位时回调onComplete.
 */
public class CodeView extends LinearLayout {
    /** showType：2显示为圆点（密码），其它显示数字 */
    private static final int SHOW_TYPE_PASSWORD = 2;

    public interface Listener {
        void onValueChanged(String value);

        void onComplete(String value);
    }

    private final StringBuilder value = new StringBuilder();
    private int showType = SHOW_TYPE_PASSWORD;
    private Listener listener;

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults to six cells; setLength also clears any value.
        setLength(6);
    }

    /**
     * The change is applied to the cells already shown.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        refresh();
    }

    public void setLength(int length) {
        // Rebuilding the cells also clears the value, so a length change never leaves more
        // characters than cells.
        removeAllViews();
        for (int i = 0; i < length; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(android.R.drawable.edit_text);
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        deleteAll();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** 输入一位数字（已输满时忽略）. */
    void input(String number) {
        // Input beyond the cell count is dropped without a callback.
        if (value.length() < getChildCount()) {
            value.append(number);
            changed();
        }
    }

    /** 删除最后一位. */
    void delete() {
        if (value.length() > 0) {
            value.deleteCharAt(value.length() - 1);
            changed();
        }
    }

    public void deleteAll() {
        // Clears without notifying the listener.
        value.setLength(0);
        refresh();
    }

    private void changed() {
        refresh();
        if (listener != null) {
            listener.onValueChanged(value.toString());
            // onComplete fires every time the value reaches full length, e.g. after a delete and a
            // re-entry; nothing is reported without a listener.
            if (value.length() == getChildCount()) {
                listener.onComplete(value.toString());
            }
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i >= value.length() ? "" : showType == SHOW_TYPE_PASSWORD ? "●" : value.substring(i, i + 1));
        }
    }
}
