// Stand-in for the small-video recording SDK's VCamera (camera/encoder device), written from its callers.
package mabeijianxi.camera;

import android.content.Context;

/** 小视频SDK初始化; 录制是设备, 替身只记下应用包名 */
public class VCamera {
    private static String packageName;

    public static void setVideoCachePath(String path) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Context context) {
        packageName = context.getPackageName();
    }

    public static String getPackageName() {
        return packageName;
    }
}
