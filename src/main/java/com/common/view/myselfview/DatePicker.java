/*
 * Platform DatePicker subclass with only the XML inflation constructor.
 */
package com.common.view.myselfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局中使用的日期选择控件
 */
public class DatePicker extends android.widget.DatePicker {
    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
