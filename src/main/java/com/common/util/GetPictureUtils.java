/*
 * Starts the camera or the gallery picker through the caller's Activity and produces image files
 * under the oo_photo cache directory. takePicture returns the target file before the photo exists;
 * the caller keeps it and reads it when the result for requestCode arrives. getPhotoFromIntent
 * handles the gallery result by copying the picked content into a new file in the same directory.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图，以及把相册返回的图片取为文件
 */
public class GetPictureUtils {

    /**
     * 打开相机，照片写入返回的文件
     */
    public static File takePicture(Context context, int requestCode) {
        // Named by the current millisecond time. The camera gets a content URI from the
        // FileProvider whose authority is the package name plus .fileprovider, and that provider
        // must be declared in the manifest.
        File file = new File(CachePathUtil.getCachePathFile("/oo_photo"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
        ((Activity) context).startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * context must be an Activity, because the picked item comes back to its onActivityResult with
     * requestCode.
     */
    public static void selectPhoto(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 把相册返回的图片复制到缓存目录，返回该文件；失败返回null
     */
    public static File getPhotoFromIntent(Intent data, Context context) {
        // A cancelled pick gives no Intent or no Uri, and returns null.
        if (data == null || data.getData() == null) {
            return null;
        }
        File file = new File(CachePathUtil.getCachePathFile("/oo_photo"), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns -1; try-with-resources closes both streams.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
