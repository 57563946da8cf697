/*
 * Resolves a subdirectory of the app's external cache directory, falls back to the internal cache
 * when that is null, and creates it if it is missing.
 */
package com.common.util;

import com.raltatec.intalk.MyApplication;

import java.io.File;

/**
 * 应用缓存目录下的子目录（不存在则创建）
 */
public class CachePathUtil {
    public static File getCachePathFile(String subDir) {
        File root = MyApplication.getContext().getExternalCacheDir();
        File dir = new File(root != null ? root : MyApplication.getContext().getCacheDir(), subDir);
        dir.mkdirs();
        return dir;
    }
}
