/*
 * Launches the system camera with a fixed request code. When the matching result comes back, it
 * writes the returned bitmap as a JPEG into the module's photo directory and reports the path to
 * the callback, or a localized error message on failure.
 */
package com.common.view.thirdview.friendster.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.raltatec.intalk.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：用系统相机拍一张照片，在handleActivityResult中把返回的照片存成文件交给回调。
 */
public class PhotoHelper {
    /**
     * handleActivityResult reacts only to results carrying this code.
     */
    private static final int REQUEST_FROM_CAMERA = 0x2001;

    public interface PhotoCallback {
        void onFinish(String filePath);

        void onError(String errorMsg);
    }

    /** 打开相机；needCrop暂不支持裁剪 */
    public static void fromCamera(Activity act, boolean needCrop) {
        // No output file is given, so the camera returns only a small bitmap in the "data" extra,
        // which handleActivityResult reads.
        act.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FROM_CAMERA);
    }

    /** 只处理拍照的结果，其它请求忽略；取消拍照不回调 */
    public static void handleActivityResult(Activity act, int requestCode, int resultCode, Intent data, PhotoCallback callback) {
        if (requestCode != REQUEST_FROM_CAMERA || resultCode != Activity.RESULT_OK)
            return;
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        String path = AppFileHelper.newPhotoPath(act);
        try {
            // A missing bitmap takes the same error path as a failed write, so the callback gets
            // onError either way.
            if (bitmap == null)
                throw new IOException("no photo");
            FileOutputStream out = new FileOutputStream(path);
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            callback.onFinish(path);
        } catch (IOException e) {
            callback.onError(act.getString(R.string.third_photo_failed));
        }
    }
}
