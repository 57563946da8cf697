/*
 * Uploads one image as the album background and closes the screen once the server replies.
 * Upload_Background wraps the image file as a multipart part and shows a loading indicator on
 * subscribe. After sending the request, it sets result code 100 on the hosting activity and
 * finishes it, on the main thread. Errors dismiss the indicator and report the failure through
 * ToolUtils.
 */
package com.telbelix.discovery.photoAlbumBackground.presenter;

import android.app.Activity;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseMulitRequest;
import com.common.base.net.BaseRequest;
import com.common.base.net.BaseResponse;
import com.common.util.ToolUtils;
import com.common.view.thirdview.friendster.entity.ImageInfo;
import com.telbelix.discovery.photoAlbumBackground.model.PhotoAlbumBackgroundModel;
import com.telbelix.discovery.photoAlbumBackground.model.impl.PhotoAlbumBackgroundModelImpl;
import com.telbelix.discovery.photoAlbumBackground.view.PhotoAlbumBackgroundView;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhotoAlbumBackgroundPresenter extends BasePresent<PhotoAlbumBackgroundView, PhotoAlbumBackgroundModel> {
    public PhotoAlbumBackgroundPresenter() {
        this.model = new PhotoAlbumBackgroundModelImpl();
    }

   public String id;


    public void Upload_Background(ImageInfo imageInfo){
        BaseRequest params = new BaseRequest();
        // With a null image, no file part is attached, but the request is still sent.
        if (imageInfo != null) {
            File imgurl_img = new File(imageInfo.imagePath);
            params.baseMulitRequests = new ArrayList<>();
            // The file is sent under part name file with type image/jpg, whatever its real format.
            params.baseMulitRequests.add(new BaseMulitRequest("file", imgurl_img,"image/jpg"));
        }
        // As with the nearby fetch, subscribeOn(mainThread) below makes this showLoading run on
        // the UI thread.
        model.rx_DoUpload_background(params).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<BaseResponse, String>() {
            @Override
            public String call(BaseResponse response) {
                // The response body is not read; any successful reply becomes an empty string that
                // only signals onNext.
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                dismissLoading(view.getMContext());
            }

            @Override
            public void onError(Throwable throwable) {
                // onCompleted does not follow onError, so the indicator must be closed here too.
                dismissLoading(view.getMContext());
                ToolUtils.doNetErroMsg(view.getMContext() , throwable , true , true);
            }

            // Result code 100 goes back to whichever screen started this one, and then the screen
            // closes; both casts need getMContext to return an Activity.
            @Override
            public void onNext(String s) {
                ((Activity)view.getMContext()).setResult(100);
                ((Activity)view.getMContext()).finish();
            }
        });
    }
}
