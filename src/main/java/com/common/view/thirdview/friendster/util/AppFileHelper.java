/*
 * Caches one directory path for module files and hands out time-stamped photo file names under it.
 */
package com.common.view.thirdview.friendster.util;

import android.content.Context;

import java.io.File;

/**
 * 朋友圈模块的文件目录。
 */
public class AppFileHelper {
    /**
     * Ends with a slash; null until initStroagePath runs, which newPhotoPath triggers on demand.
     */
    private static String storagePath;

    /** 初始化存储目录（应用外部文件目录，不可用时用内部目录） */
    public static void initStroagePath(Context context) {
        File root = context.getExternalFilesDir(null);
        File dir = new File(root != null ? root : context.getFilesDir(), "friendster");
        dir.mkdirs();
        storagePath = dir.getAbsolutePath() + "/";
    }

    /** 新照片的保存路径 */
    static String newPhotoPath(Context context) {
        if (storagePath == null)
            initStroagePath(context);
        // The name uses the current millisecond, so two calls in the same millisecond get the same
        // path.
        return storagePath + "photo_" + System.currentTimeMillis() + ".jpg";
    }
}
