package com.common.view.thirdview.friendster.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可勾选的图片：点击切换选中并通知监听器，选中时蒙一层半透明并在右上角画勾。
 * setSelected只改显示，不通知监听器。
 */
public class CheckImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectedChangeListener onSelectedChangeListener;

    public interface OnSelectedChangeListener {
        void onSelectChange(boolean isSelect);
    }

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public OnSelectedChangeListener getOnSelectedChangeListener() {
        return onSelectedChangeListener;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener l) {
        onSelectedChangeListener = l;
    }

    @Override
    public boolean performClick() {
        setSelected(!isSelected());
        if (onSelectedChangeListener != null)
            onSelectedChangeListener.onSelectChange(isSelected());
        return super.performClick();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelected())
            return;
        canvas.drawColor(0x66000000);
        float r = Math.min(getWidth(), getHeight()) / 8f, cx = getWidth() - r * 1.5f, cy = r * 1.5f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff1aad19);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4);
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 2.5f, paint);
        canvas.drawLine(cx - r / 8, cy + r / 2.5f, cx + r / 2, cy - r / 3, paint);
    }
}
