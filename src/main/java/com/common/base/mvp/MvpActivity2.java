/*
 * Adds a five-part title bar to the MVP activity. initTitlebar looks up the parts and routes
 * clicks on the left icon and left text to onTitleLeftClick and clicks on the right text and right
 * icon to onTitleRightClick. setTitleMode shows or hides each part from one bit mask. initTitlebar
 * must run after the layout is set, for example in viewInitialization, and before the other title
 * methods, which use the cached views.
 */
package com.common.base.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltatec.intalk.R;

/**
 * 带标题栏的MVP页面：标题栏各部分按 setTitleMode 的位显示（1左图标 2标题 4左文字 8右图标 16右文字）
 */
public abstract class MvpActivity2<V extends BaseView, M, P extends BasePresent<V, M>> extends MvpActivity<V, M, P> {
    private View titleLeft;
    private TextView titleTv, titleLeftTv, titleRightTv;
    private ImageView titleRightImg;

    /**
     * All five ids must exist in the current layout, since each view gets a listener without a
     * null check.
     */
    public void initTitlebar() {
        titleLeft = $(R.id.leftImg_ly);
        titleTv = $(R.id.title);
        titleLeftTv = $(R.id.account_name_tv);
        titleRightTv = $(R.id.right_tv);
        titleRightImg = $(R.id.right_img);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == titleLeft || v == titleLeftTv) {
                    onTitleLeftClick();
                } else {
                    onTitleRightClick();
                }
            }
        };
        titleLeft.setOnClickListener(l);
        titleLeftTv.setOnClickListener(l);
        titleRightTv.setOnClickListener(l);
        titleRightImg.setOnClickListener(l);
    }

    public void setTitleMode(int mode) {
        // Array order fixes the bit meanings; for example mode 19 (1+2+16) shows the left icon,
        // the title and the right text and hides the left text and right icon.
        View[] views = {titleLeft, titleTv, titleLeftTv, titleRightImg, titleRightTv};
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility((mode & (1 << i)) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Overloads Activity.setTitle(CharSequence); a String argument selects this version, which
     * writes to the custom title view, not the window title.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleLeftText(String text) {
        titleLeftTv.setText(text);
    }

    public void setTitleRightText(String text) {
        titleRightTv.setText(text);
    }

    public void setTitleRightIcon(int resId) {
        titleRightImg.setImageResource(resId);
    }

    /**
     * Returns the right text view, the same object as getTitleRightText but typed as View.
     */
    public View getTitleRight() {
        return titleRightTv;
    }

    public TextView getTitleRightText() {
        return titleRightTv;
    }

    public abstract void onTitleLeftClick();

    public abstract void onTitleRightClick();
}
