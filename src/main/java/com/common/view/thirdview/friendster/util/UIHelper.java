/*
 * Static screen and resource helpers; all except getScreenWidthPix use the application context, so
 * they need no activity.
 */
package com.common.view.thirdview.friendster.util;

import android.content.Context;
import android.widget.Toast;

import com.raltatec.intalk.MyApplication;

/**
 * 界面工具（用应用的Context）。
 */
public class UIHelper {

    public static void ToastMessage(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dip * MyApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getResourceColor(int colorResId) {
        return MyApplication.getContext().getResources().getColor(colorResId);
    }
}
