/*
 * Builds publish and forward requests for the friends-circle screen and sends them through the
 * model with RxJava. doUpload turns file paths into multipart parts, tags the request type as
 * video or picture, and uploads only when there is text or a path array; forwardVideo sends image
 * and video URLs it is given. Each chain maps the response on an IO thread, then returns to the
 * main thread. On success it sets result -1 (Activity.RESULT_OK) and finishes the hosting
 * activity. Both rely on the attached view's getMContext() being an Activity.
 */
package com.telbelix.discovery.published_circle_friends.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseMulitRequest;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_Forward_REQ;
import com.common.net.req.POST_PUBLISHED_REQ;
import com.common.util.ToolUtils;
import com.telbelix.discovery.published_circle_friends.model.PublishedCircleFriendsModel;
import com.telbelix.discovery.published_circle_friends.model.impl.PublishedCircleFriendsModelImpl;
import com.telbelix.discovery.published_circle_friends.view.PublishedCircleFriendsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishedCircleFriendsPresenter extends BasePresent<PublishedCircleFriendsView, PublishedCircleFriendsModel> {
    public PublishedCircleFriendsPresenter() {
        // The model is created here rather than passed in, so every presenter instance uses
        // PublishedCircleFriendsModelImpl.
        model = new PublishedCircleFriendsModelImpl();
    }

    /**
     * msg, imgUrl and url are copied into the forward request as content, pic_1 and video; nothing
     * here checks them for null or empty.
     */
    public void forwardVideo(String msg, String imgUrl, String url) {
        POST_Forward_REQ req = new POST_Forward_REQ();
        req.setContent(msg);
        req.setPic_1(imgUrl);
        req.setVideo(url);
        // No loading indicator is shown before this call, but the subscriber still calls
        // dismissLoading on completion or error.
        model.forwardVideo(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<BaseResponse, String>() {
            @Override
            public String call(BaseResponse baseResponse) {
                // The response body is discarded; the empty string only signals success so that
                // onNext can close the screen.
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                dismissLoading(view.getMContext());
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading(view.getMContext());
                // Errors are reported through ToolUtils and the activity stays open.
                ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
            }

            // This runs on the main thread; result -1 equals Activity.RESULT_OK, so the caller's
            // onActivityResult sees success before this screen closes.
            @Override
            public void onNext(String o) {
                ((Activity) view.getMContext()).setResult(-1);
                ((Activity) view.getMContext()).finish();
            }
        });
    }

    /**
     * uploadTaskPaths may be null for a text-only post; bool must be non-null because it is
     * unboxed, and true means the paths hold a video followed by its cover image.
     */
    public void doUpload(String[] uploadTaskPaths, String textContent, Boolean bool) {
        POST_PUBLISHED_REQ req = new POST_PUBLISHED_REQ();
        if (uploadTaskPaths != null) {
            List<File> imgs = new ArrayList<>();
            for (int i = 0; i < uploadTaskPaths.length; i++) {
                File imgurl_img = new File(uploadTaskPaths[i]);
                imgs.add(imgurl_img);
            }
            req.baseMulitRequests = new ArrayList<>();
            // Video mode needs at least two paths: index 0 is sent as part video (video/mp4) and
            // index 1 as the pic_1 cover; any further paths are ignored.
            if (bool) {//发送视频
                req.type = "1";
                req.baseMulitRequests.add(new BaseMulitRequest("video", imgs.get(0), "video/mp4"));
                req.baseMulitRequests.add(new BaseMulitRequest("pic_1", imgs.get(1), "image/jpg"));
            } else {//发送图片
                req.type = "0";
                for (int i = 0; i < imgs.size(); i++) {
                    // Parts are numbered from 1, so three paths become pic_1, pic_2 and pic_3, all
                    // typed image/jpg.
                    req.baseMulitRequests.add(new BaseMulitRequest("pic_" + (i + 1), imgs.get(i), "image/jpg"));
                }
            }
        }
        // A request is sent only when there is text or a path array; if both are missing the
        // method returns silently and the screen stays open. An empty but non-null array still
        // sends, with no file parts.
        if (!TextUtils.isEmpty(textContent) || uploadTaskPaths != null) {
            req.content = textContent;
            this.model.rx_DoUpload(req).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    // The indicator is shown on subscription, and subscribeOn(mainThread) keeps
                    // this UI call on the main thread.
                    showLoading(view.getMContext());
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<BaseResponse, String>() {
                @Override
                public String call(BaseResponse baseResponse) {
                    return "";
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    dismissLoading(view.getMContext());
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading(view.getMContext());
                    ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                }

                // This is the same success path as forwardVideo: report RESULT_OK and close the
                // screen.
                @Override
                public void onNext(String s) {
                    ((Activity) view.getMContext()).setResult(-1);
                    ((Activity) view.getMContext()).finish();
                }
            });
        }
    }
}
