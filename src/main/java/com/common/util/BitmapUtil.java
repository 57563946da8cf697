/*
 * Downloads an image URL into a Bitmap, and writes a Bitmap as a JPEG file into the cache
 * subdirectory that CachePathUtil creates.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载网络图片、保存图片到缓存目录
 */
public class BitmapUtil {
    /**
     * 下载url对应的图片，失败返回null
     */
    public static Bitmap returnBitMap(String url) {
        // Runs on the calling thread; try-with-resources closes the stream after decoding, and any
        // exception ends as null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes at JPEG quality 100 under the given name in the oo_photo cache directory, replacing
     * any file of that name; a null bitmap throws IOException before any file is opened.
     */
    public static File saveFile(Bitmap bitmap, String name) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap");
        }
        File file = new File(CachePathUtil.getCachePathFile("/oo_photo"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
