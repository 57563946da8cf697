/*
 * Shrinks the text size one pixel at a time until the whole text fits on one line of the content
 * width. The size never goes above the one from the layout and never below 8 px. The text is
 * refitted whenever the text or the view size changes.
 */
package com.common.view.myselfview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字超出宽度时自动缩小字号（不超过布局设置的字号）
 */
public class AutoScaleTextView extends TextView {
    private float maxTextSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once from the inflated attributes, so later setTextSize calls, including
        // refitText's own, do not raise the limit.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText();
    }

    private void refitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // maxTextSize is still 0 while the superclass constructor sets the first text, and width
        // is 0 before the first layout, so those calls do nothing.
        if (width <= 0 || maxTextSize <= 0) {
            return;
        }
        // A copy of the paint keeps the trial sizes off the live paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // E.g. from 48 px the loop tries 47, 46 and so on, stopping at the first size that fits,
        // or at 8.
        while (size > 8 && paint.measureText(getText().toString()) > width) {
            paint.setTextSize(--size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
