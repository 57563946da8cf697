/*
 * Sets enabled and clickable together on any number of views.
 */
package com.common.view.thirdview.friendster.util;

import android.view.View;

/**
 * 视图工具。
 */
public class ViewUtil {

    public static void setViewsEnableAndClickable(boolean enable, boolean clickable, View... views) {
        for (View v : views) {
            // Null entries are skipped, so callers may pass views that are not present.
            if (v != null) {
                v.setEnabled(enable);
                v.setClickable(clickable);
            }
        }
    }
}
