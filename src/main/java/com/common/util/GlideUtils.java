/*
 * Loads images into ImageView widgets through Glide with preset request options, and clears
 * Glide's caches. The option sets are static fields built once in the static initializer. Each
 * load method ties a request to the given Context through Glide.with, loads a String path, byte
 * array or resource id, applies one preset and sends the result into the view. Cache clearing
 * splits memory and disk work between the main thread and another thread, depending on which
 * thread calls it.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

public class GlideUtils {

    public interface ImageLoadListen {
        void loadComplete(boolean success);
    }


    /**
     * Used by loadImageDefult: Glide shows the placeholder while loading, the error drawable when
     * the load fails and the fallback drawable when the path is null.
     */
    static RequestOptions requestOptions = null;
    /**
     * Differs from requestOptions only in the error drawable; a null path still shows
     * ic_loaderror.
     */
    static RequestOptions requestOptions1 = null;
    static RequestOptions userOptions = null;
    static RequestOptions userOptions1 = null;
    /**
     * Placeholder, error and fallback all use the same drawable; circleCrop crops the loaded image
     * to a circle.
     */
    static RequestOptions userOptionsCircle = null;
    /**
     * bitmapTransform builds options holding only the rounded-corner transform with a 5 pixel
     * radius, so loads using it set no placeholder, error or fallback drawable.
     */
    static RequestOptions userOptionsRounded = null;

    static {

        if (requestOptions == null) {
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.jnchat_ic_loading2)
                    .error(R.drawable.ic_loaderror)
                    .fallback(R.drawable.ic_loaderror);
        }

        if (requestOptions1 == null) {
            requestOptions1 = new RequestOptions()
                    .placeholder(R.drawable.jnchat_ic_loading2)
                    .error(R.drawable.circle_friends_background)
                    .fallback(R.drawable.ic_loaderror);
        }

        if (userOptions == null) {
            userOptions = new RequestOptions()
                    .placeholder(R.drawable.xiaohei)
                    .error(R.drawable.xiaohei)
                    .fallback(R.drawable.xiaohei);
        }

        if (userOptions1 == null) {
            userOptions1 = new RequestOptions()
                    .placeholder(R.drawable.ic_near_logo)
                    .error(R.drawable.ic_near_logo)
                    .fallback(R.drawable.ic_near_logo);
        }

        if (userOptionsCircle == null) {
            userOptionsCircle = new RequestOptions()
                    .placeholder(R.drawable.head_man_online)
                    .error(R.drawable.head_man_online)
                    .fallback(R.drawable.head_man_online)
                    .circleCrop();
        }

        if (userOptions == null) {
            userOptions = new RequestOptions()
                    .placeholder(R.drawable.xiaohei)
                    .error(R.drawable.xiaohei)
                    .fallback(R.drawable.xiaohei);
        }

        if (userOptionsRounded == null) {
            userOptionsRounded = RequestOptions.bitmapTransform(new RoundedCorners(5));
        }
    }

    /**
     * Glide.with ties the request to mContext's lifecycle, and into cancels any earlier request on
     * mImageView, so a reused view does not later receive an older request's image.
     */
    public static void loadImageDefult(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(requestOptions).into(mImageView);
    }

    public static void loadImageDefult1(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(requestOptions1).into(mImageView);
    }

    public static void loadUserLogo(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(userOptions).into(mImageView);
    }

    public static void loadUserLogo1(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(userOptions1).into(mImageView);
    }

    /**
     * Same options as loadUserLogo plus a listener whose callbacks both return false, meaning the
     * event is not consumed and Glide still puts the loaded or error drawable on the view.
     */
    public static void loadUserLogo2(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(userOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        }).into(mImageView);
    }

    public static void loadUserLogoCircle(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(userOptionsCircle).into(mImageView);
    }

    public static void loadUserLogoRounded(Context mContext, String path, final ImageView mImageView) {
        Glide.with(mContext).load(path).apply(userOptionsRounded).into(mImageView);
    }

    /**
     * Glide decodes the encoded image bytes in resid, then applies the rounded-corner options.
     */
    public static void loadIntUserLogoRounded(Context mContext, byte[] resid, final ImageView mImageView) {
        Glide.with(mContext).load(resid).apply(userOptionsRounded).into(mImageView);
    }

    public static void loadLocalImageDefult(Context mContext, int resid, final ImageView mImageView) {
        Glide.with(mContext).load(resid).apply(userOptions).into(mImageView);
    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, hence the split
     * below. Returns true once both steps have been started or done, and false only if an
     * exception is thrown within this call; a failure on the separate thread does not change the
     * result.
     */
    public static boolean clearCacheDiskSelf(Activity context) {
        try {
            // On the main thread, disk clearing moves to a new thread and memory is cleared here,
            // so the method returns before the disk cache is empty.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                new Thread(new Runnable() //worker 建议在工作线程中执行
                {
                    @Override
                    public void run() {
                        Glide.get(MyApplication.getInstance2()).clearDiskCache();
                    }
                }).start();
                Glide.get(MyApplication.getInstance2()).clearMemory();
            } else {
                // Off the main thread, memory clearing is posted to the Activity's UI thread,
                // while the disk cache is cleared on the calling thread, which blocks until that
                // is done.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MyApplication.getInstance2()).clearMemory();
                    }
                });
                Glide.get(MyApplication.getInstance2()).clearDiskCache();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
