/*
 * Starts the moment-publish screen for a result. The three variants share one base intent carrying
 * the mode and a copied photo list, then add the content text, or the video address and cover
 * image as well.
 */
package com.common.view.thirdview.friendster.util;

import android.app.Activity;
import android.content.Intent;

import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.telbelix.discovery.published_circle_friends.PublishedCircleFriendsAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开朋友圈发布页（结果回到requestCode）。
 */
public class ActivityLauncher {

    /** 发布图片 */
    public static void startToPublishActivityWithResult(Activity act, int mode, List<ImageInfo> selectedPhotos, int requestCode) {
        // Publishes the selected photos only; no content extra is added.
        act.startActivityForResult(publishIntent(act, mode, selectedPhotos), requestCode);
    }

    /** 转发图片和文字 */
    public static void startToPublishActivityWithResult1(Activity act, int mode, List<ImageInfo> selectedPhotos, String content, int requestCode) {
        act.startActivityForResult(publishIntent(act, mode, selectedPhotos).putExtra("content", content), requestCode);
    }

    /** 转发视频：视频地址、封面图和文字 */
    public static void startToPublishActivityWithResultVideo(Activity act, int mode, String video, String img, String content, int requestCode) {
        // An empty photo list is still sent, so the selectedphoto extra is present for video
        // forwarding too.
        act.startActivityForResult(publishIntent(act, mode, new ArrayList<ImageInfo>())
                .putExtra("video", video).putExtra("img", img).putExtra("content", content), requestCode);
    }

    private static Intent publishIntent(Activity act, int mode, List<ImageInfo> selectedPhotos) {
        // The photos are copied into an ArrayList because the parcelable list extra takes that
        // type; selectedPhotos must not be null.
        return new Intent(act, PublishedCircleFriendsAct.class)
                .putExtra("mode", mode)
                .putParcelableArrayListExtra("selectedphoto", new ArrayList<ImageInfo>(selectedPhotos));
    }
}
