/*
 * Draws a horizontal row of round dots centred in the view, with the dot at cu_index in a lighter
 * grey and the rest in a darker grey. The count comes from the dot_num XML attribute or from
 * setDot_num, and is_plural caches whether that count is even, which picks one of two layouts in
 * onDraw. Dots are placed alternately right and left of the centre, so index order is not
 * left-to-right order. The setters only store values, and the new state shows on the next draw.
 */
package com.common.view.myselfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.raltatec.intalk.R;

/**
 * 点的个数(奇偶性)、索引
 */
public class MyDotView extends View {

    private int dot_num = 1;
    private boolean is_plural;
    private int cu_index = 0;
    private int mHeight;
    private int mMargin;
    private int mWidth;
    private Paint paint;

    public MyDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyDotView(Context context) {
        this(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray tt = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyDotView, 0, 0);
        dot_num = tt.getInt(R.styleable.MyDotView_dot_num, 1);
        // Must be recomputed whenever dot_num changes, as setDot_num also does, or onDraw picks
        // the layout for the wrong parity.
        is_plural = (dot_num % 2 == 0);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        mMargin = 30;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single dot, zero or a negative count draws nothing at all.
        if (dot_num < 2) return;
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        if (is_plural) {//点的个数为偶数

            for (int i = 0; i < dot_num; i++) {
                // An index outside 0 to dot_num-1 matches no dot, so then none is highlighted.
                if (i == cu_index)
                    paint.setColor(Color.parseColor("#989898"));
                else
                    paint.setColor(Color.parseColor("#666666"));
                if (i % 2 == 0) {//放在右边
                    int right_index = i / 2;
                    // Even count: the centre falls in a gap, and each dot's radius is half the
                    // view height. With width 200, height 20 and margin 30, indices 0, 1, 2, 3
                    // land at x 120, 80, 170, 30.
                    canvas.drawCircle((mWidth / 2 + ((mHeight + mMargin) * right_index + mHeight)), mHeight / 2, mHeight / 2, paint);
                } else {//放在左边
                    int left_index = (i - 1) / 2;
                    canvas.drawCircle((mWidth / 2 - ((mHeight + mMargin) * left_index + mHeight)), mHeight / 2, mHeight / 2, paint);
                }
            }
        } else {
            for (int i = 0; i < dot_num; i++) {
                if (i == cu_index)
                    paint.setColor(Color.parseColor("#989898"));
                else
                    paint.setColor(Color.parseColor("#666666"));
                if (i % 2 == 0) {//放在右边
                    int right_index = i / 2;
                    // Odd count: index 0 sits on the centre. With width 200, height 20, margin 30
                    // and three dots, indices 0, 1, 2 land at x 100, 50, 150.
                    canvas.drawCircle((mWidth / 2 + (mHeight + mMargin) * right_index), mHeight / 2, mHeight / 2, paint);
                } else {//放在左边
                    int left_index = (i + 1) / 2;
                    canvas.drawCircle((mWidth / 2 - (mHeight + mMargin) * left_index), mHeight / 2, mHeight / 2, paint);
                }
            }
        }
    }

    public void setCu_index(int cu_index) {
        this.cu_index = cu_index;
    }

    public void setDot_num(int dot_num) {
        this.dot_num = dot_num;
        is_plural = (dot_num % 2 == 0);
    }
}
