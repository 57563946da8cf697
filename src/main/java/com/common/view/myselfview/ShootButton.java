/*
 * Draws a round progress ring whose filled share is NowSec divided by MaxLongSec, which starts at
 * 15000. Callers push progress through setNowSec. Nothing here triggers a redraw, so the change
 * appears on the view's next draw.
 */
package com.common.view.myselfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按 NowSec / MaxLongSec 绘制圆形进度
 */
public class ShootButton extends View {

    private Paint mPaint;
    private int mWidth;
    private float MaxLongSec;
    private float NowSec;
    private int mHegiht;
    public OnRecordFinishListener mListener;

    public ShootButton(Context context) {
        this(context,null);
    }

    public ShootButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint=new Paint();
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        MaxLongSec=15*1000;
        NowSec=0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: NowSec 7500 gives a 180 degree sweep. Values past MaxLongSec give 360 or more,
        // which Canvas draws as the full circle.
        float angle=360*(NowSec/MaxLongSec);
        mHegiht = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        float r_center_index = mWidth / 2.0f;
        float bitmap_r_center = mHegiht / 2.0f;
        mPaint.setColor(Color.parseColor("#e4e4e4"));
        canvas.drawCircle(r_center_index, bitmap_r_center, bitmap_r_center, mPaint);
        mPaint.setColor(Color.parseColor("#ff5722"));
        // The drawArc overload that takes float bounds exists only from API 21, so older devices
        // show no orange progress.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawArc(r_center_index - (bitmap_r_center), 0, r_center_index + (bitmap_r_center), mHegiht, -90, angle, true, mPaint);
        }
        // Because of the drawing order, this inner grey disc hides all of the orange wedge except
        // an outer band 15 pixels wide. The white disc drawn after it leaves a grey ring 30 pixels
        // wide.
        mPaint.setColor(Color.parseColor("#e4e4e4"));
        canvas.drawCircle(r_center_index, bitmap_r_center, bitmap_r_center - 15, mPaint);
        mPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(r_center_index, bitmap_r_center, bitmap_r_center - 45, mPaint);

    }


    public void setNowSec(float  NowSec) {
        this.NowSec = NowSec;
    }

    public interface OnRecordFinishListener{
        void onRecordFinish();
    }

}
