/*
 * Applies a slide-from-bottom animation when a page opens and a slide-to-bottom animation when it
 * closes; 0 leaves the other side unanimated.
 */
package com.common.view.thirdview.friendster.util;

import android.app.Activity;

import com.raltatec.intalk.R;

/**
 * 页面切换动画：新页面从底部滑入，关闭时向底部滑出。
 */
public class SwitchActivityTransitionUtil {

    public static void transitionVerticalIn(Activity act) {
        // Takes effect only when called right after startActivity.
        act.overridePendingTransition(R.anim.third_slide_in_bottom, 0);
    }

    public static void transitionVerticalOnFinish(Activity act) {
        // Takes effect only when called right after finish.
        act.overridePendingTransition(0, R.anim.third_slide_out_bottom);
    }
}
