/*
 * Checks whether a package is installed and opens its launcher activity.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 检查并启动其它应用
 */
public class StartThirdAppUtils {
    public static boolean hasApplication(Context context, String packageName) {
        try {
            // Flags 0 are enough to find any installed package; a missing package is reported only
            // through NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 按包名打开应用的启动页
     */
    public static void launchAPK3(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity gives null and is skipped; NEW_TASK lets a
        // non-Activity context start it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
