// Stand-in for RollViewPager's ColorPointHintView (not served by any registry), written from its callers.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** 一排圆点, 当前页用focusColor, 其余用normalColor */
public class ColorPointHintView extends View {
    private final int focusColor, normalColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f, step = r * 3, x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
        }
    }
}
