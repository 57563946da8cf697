/*
 * Draws the 27 entries A to Z and "#" as equal-height rows down the view and turns vertical
 * touches into the letter under the finger. Each change of letter is reported once to the listener
 * and shown in the optional hint TextView. Lifting or cancelling the touch clears the highlight
 * and hides the hint. The choose field links touch handling to drawing: onTouchEvent updates it
 * and calls invalidate, so onDraw paints that row red.
 */
package com.raltatec.jchat.view.pylistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：触摸到某字母时回调监听器，并在提示TextView中显示该字母.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, or -1 while no touch is active.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels, so the letter size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Row height; for example, a 540px-tall bar gives 20px per letter.
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.RED : Color.GRAY);
            // The baseline is the row centre minus half of (ascent + descent). Ascent is negative,
            // so this moves the text down until its glyphs are vertically centred in the row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps touch y to a row index. For example, y=250 on a 540px bar gives 250/540*27 = 12.5,
        // which truncates to 12 ("M"). Any index outside 0..26 is ignored below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        // Redraws after every event so the red highlight follows choose, including its reset to -1
        // on release.
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture's move and up events.
        return true;
    }
}
