package com.common.view.thirdview.friendster.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）。
 */
public enum ImageLoadMnanger {
    INSTANCE;

    /** 加载本地资源图片 */
    public void loadImage(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }
}
