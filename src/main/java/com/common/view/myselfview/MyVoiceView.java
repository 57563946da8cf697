/*
 * Draws a volume meter as a stack of white bars, one for each level from 1 up to the value set by
 * setVoiceLevel, which is read on the next draw. Each bar takes a tenth of the height with a gap
 * of five hundredths, so levels 1 through 7 fill the view from the bottom up, and a level of 0 or
 * less draws nothing.
 */
package com.common.view.myselfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量变化显示
 */
public class MyVoiceView extends View {

    private int Level = 7;
    private Paint mPaint;
    private float rota_of_ladder = 0.1f;
    private float rota_of_white = 0.05f;
    private int width;
    private int height;
    private float endX;

    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 7;

    public MyVoiceView(Context context) {
        super(context);
        init();
    }

    public MyVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setVoiceLevel(int level) {
        this.Level = level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read once, the first time the measured value is nonzero. endX, two fifths of
        // that width, is where the shortest bar ends.
        if (width == 0) {
            width = getMeasuredWidth();
            endX = width * 2 / 5.0f;
        }
        if (height == 0)
            height = getMeasuredHeight();
        for (int i = MIN_LEVEL; i <= Level; i++) {
            Path path = new Path();//每一级是一条梯形横条，级别越高位置越靠上、越长
            // Level i spans y from 0.15*(7-i)*h down to 0.1*h below that, so level 7 touches the
            // top edge and level 1 the bottom edge.
            path.moveTo(0, (rota_of_ladder + (rota_of_ladder + rota_of_white) * (MAX_LEVEL - i)) * height);
            path.lineTo(0, (rota_of_ladder + rota_of_white) * (MAX_LEVEL - i) * height);
            // The top edge reaches one tenth of the remaining width further than the bottom edge,
            // which slants the bar's end. With width 100 and endX 40, level 7 ends at 100 on top
            // and at 94 below.
            path.lineTo(endX + (rota_of_ladder + (rota_of_ladder + rota_of_white) * (i - 1.0f)) * (width - endX), (rota_of_ladder + rota_of_white) * (MAX_LEVEL - i) * height);
            path.lineTo(endX + (rota_of_ladder + rota_of_white) * (i - 1.0f) * (width - endX), (rota_of_ladder + (rota_of_ladder + rota_of_white) * (MAX_LEVEL - i)) * height);
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }
}
