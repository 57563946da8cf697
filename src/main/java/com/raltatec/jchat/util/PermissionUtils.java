/*
 * Runtime permission helpers for camera and external storage on Android. Three of the check
 * methods share one pattern. On API 23 and above they read the current grant state. If something
 * is missing they start a system permission request with a fixed request code, show a toast and
 * return false. Below API 23 they return true at once. The user's answer arrives later in the
 * Activity's onRequestPermissionsResult, so a false return means the caller should stop and try
 * again after the user responds. checkIsCameraPermission and lacksPermissions only read state and
 * never prompt.
 */
package com.raltatec.jchat.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.common.util.T;
import com.raltatec.intalk.R;

/**
 *@Description:  Android 6.0 权限相关工具
 */
public class PermissionUtils {

    /**
     * 判断权限集合
     * permissions ： 权限数组
     * return true-表示没有改权限
     * return false-表示权限已开启
     */
    public static boolean lacksPermissions(Context mContext,String... permissions) {
        // Stops at the first denied permission and returns true; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(mContext,permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private static boolean lacksPermission(Context mContext,String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
    /**
     * 二维码相机权限 （CAMERA + WRITE_EXTERNAL_STORAGE）
     */
    public static boolean check2dCameraPermission(Context mContext) {
        // 6.0动态获取权限，6.0以下不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            int storagePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A missing CAMERA permission is enough to enter this branch; storage alone does not
            // stop the scan.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // The context is cast to Activity, so passing any other kind of context throws
                // ClassCastException; request code 2 is the value the Activity's result callback
                // receives for this request.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CAMERA},
                        2);
                T.showLong(mContext,mContext.getString(R.string.PermissionUtils_do_afterAllow));
                return false;
            }
        }
        return true;
    }

    /**
     * 拍照 （CAMERA + WRITE_EXTERNAL_STORAGE）
     */
    public static boolean checkTakePhotoPermission(Context mContext) {
        // 6.0动态获取权限，6.0以下不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            int storagePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // If either permission is missing, one request asks for both together under request
            // code 3001.
            if (storagePermission != PackageManager.PERMISSION_GRANTED
                    || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        3001);
                T.showShort(mContext,mContext.getString(R.string.PermissionUtils_afterAllow));
                return false;
            }
        }
        return true;
    }

    /**
     * 读取相册权限 （WRITE_EXTERNAL_STORAGE）
     */
    public static boolean checkAlbumStroagePermission(Context mContext) {
        // 6.0动态获取权限，6.0以下不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 3002 lets the result callback tell this request apart from the
                // camera requests.
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        3002);
                T.showShort(mContext,mContext.getString(R.string.PermissionUtils_afterAllow));
                return false;
            }
        }
        return true;
    }

    /**
     * 相机权限状态  CAMERA + WRITE_EXTERNAL_STORAGE
     */
    public static boolean checkIsCameraPermission(Context mContext) {
        // 6.0动态获取权限，6.0以下不需要
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            int storagePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Uses the same test as checkTakePhotoPermission but makes no request and shows no
            // toast, so it can report the current state without prompting the user.
            if (storagePermission != PackageManager.PERMISSION_GRANTED
                    || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
