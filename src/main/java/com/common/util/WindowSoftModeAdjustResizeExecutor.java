/*
 * Call assistActivity after setContentView, because the code reads the content view's first child.
 * A global layout listener then watches the bottom of the visible window frame. While the keyboard
 * is up, it sets that child's height to the visible bottom; otherwise it sets MATCH_PARENT. The
 * listener holds the instance, so callers need not keep a reference.
 */
package com.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 状态栏透明（全屏布局）时 adjustResize 不生效：软键盘弹出时按可见区域调整内容高度
 */
public class WindowSoftModeAdjustResizeExecutor {
    private final View child;
    private final FrameLayout.LayoutParams params;
    /**
     * Last visible bottom that was handled; it starts at 0, so the first layout always applies a
     * height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // Uses the frame's bottom, not its height, because the layout starts at the top of the
        // screen under the status bar.
        int usableHeightNow = r.bottom;
        // Skipping unchanged values avoids requesting layout again on every layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int full = child.getRootView().getHeight();
            // A gap of more than a quarter of the root height counts as the keyboard. E.g. with
            // root 1920 and bottom 1100, the gap of 820 is over 480, so the height becomes 1100;
            // bottom 1800 leaves 120 and restores MATCH_PARENT.
            params.height = full - usableHeightNow > full / 4 ? usableHeightNow : FrameLayout.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
