/*
 * Builds a 4x3 grid of buttons from KEYS and forwards each click to the bound CodeView. The delete
 * key removes one character; the other keys append their text.
 */
package com.raltatec.jchat.view.codeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘：按键输入到绑定的{@link CodeView}，"⌫"删除一位.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {
    /**
     * Twelve characters read row by row at index r*3+c; the space at index 9 trims to empty text,
     * so that cell becomes an invisible placeholder.
     */
    private static final String KEYS = "123456789 0⌫";
    private CodeView codeView;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                Button b = new Button(context);
                b.setText(KEYS.substring(r * 3 + c, r * 3 + c + 1).trim());
                b.setOnClickListener(this);
                // b.length() is the button's text length, which is zero only for the space key.
                b.setVisibility(b.length() == 0 ? INVISIBLE : VISIBLE);
                row.addView(b, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCodeView(CodeView codeView) {
        this.codeView = codeView;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String key = ((Button) v).getText().toString();
        // Clicks are ignored until a CodeView is bound.
        if (codeView == null || key.length() == 0) {
            return;
        }
        if ("⌫".equals(key)) {
            codeView.delete();
        } else {
            codeView.input(key);
        }
    }
}
