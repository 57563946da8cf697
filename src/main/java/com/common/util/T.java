/*
 * Shows short or long toasts; call these from a thread with a Looper, normally the main thread.
 */
package com.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class T {
    public static void showShort(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
