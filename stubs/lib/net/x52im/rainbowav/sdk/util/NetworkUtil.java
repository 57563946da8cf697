// Stand-in for the real-time A/V SDK's NetworkUtil (A/V call engine), written from its callers.
package net.x52im.rainbowav.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 用系统的ConnectivityManager查询当前网络 */
public class NetworkUtil {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetSupport(Context context) {
        NetworkInfo ni = active(context);
        return ni != null && ni.isConnected();
    }

    /** 当前网络类型(ConnectivityManager.TYPE_*), 无网络为-1 */
    public static int getApn(Context context) {
        NetworkInfo ni = active(context);
        return ni == null ? -1 : ni.getType();
    }
}
