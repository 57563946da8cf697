/*
 * Drives real-name verification for IUserIdentifyView. compressAndcommitImg scales and re-encodes
 * one photo into the cache directory, uploads it and returns the parsed response to the view
 * together with its type. postIdentify builds the submission from its arguments, from the city and
 * address read from the view at that moment, and from whatever pic1 to pic3 hold. IdentifyResult
 * queries the stored result on its own, with no loading dialog.
 */
package com.telbelix.myself.safe.realname.base.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseMulitRequest;
import com.common.base.net.BaseResponse;
import com.common.entity.IdentityResultEntity;
import com.common.entity.IndentityImgEntity;
import com.common.net.req.POST_IDENTITY_IMG_REQ;
import com.common.net.req.POST_IDENTITY_REQ;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;
import com.common.util.ToolUtils;
import com.telbelix.myself.safe.realname.base.model.IUserIdentifyModel;
import com.telbelix.myself.safe.realname.base.model.impl.UserIdentifyModelImpl;
import com.telbelix.myself.safe.realname.base.view.IUserIdentifyView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 实名认证：查询审核结果、压缩并上传三张证件照（pic1..pic3 存服务器返回的地址）、提交认证信息
 */
public class UserIdentifyPresenter extends BasePresent<IUserIdentifyView, IUserIdentifyModel> {
    /**
     * This class only reads these fields. postIdentify sends whatever they hold, which is null if
     * they were never set.
     */
    public String pic1, pic2, pic3;

    public UserIdentifyPresenter() {
        model = new UserIdentifyModelImpl();
    }

    /**
     * 查询已提交的认证结果，没有或失败时交给界面 null
     */
    public void IdentifyResult() {
        // Parsing runs on the io scheduler and the view callback on the main thread.
        model.rx_postIdentifyResult(new POST_IDENTITY_RESULT_REQ())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, IdentityResultEntity>() {
                    @Override
                    public IdentityResultEntity call(BaseResponse baseResponse) {
                        return JSONObject.parseObject(baseResponse.datas, IdentityResultEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IdentityResultEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToolUtils.doNetErroMsg(view.getMContext(), throwable, true, true);
                        // After the error message the view is still called, with null, so an error
                        // and an empty record reach it the same way.
                        view.identityResult(null);
                    }

                    @Override
                    public void onNext(IdentityResultEntity s) {
                        view.identityResult(s);
                    }
                });
    }

    public void postIdentify(String name, String code, String sex) {
        POST_IDENTITY_REQ req = new POST_IDENTITY_REQ();
        req.true_name = name;
        req.idcard = code;
        // The sex argument is sent in the surname field.
        req.surname = sex;
        // City and address are read from the view at submit time, not passed in.
        req.city = view.getCity();
        req.address = view.getAddress();
        req.pic_1 = pic1;
        req.pic_2 = pic2;
        req.pic_3 = pic3;
        // The response body is not parsed here; any onNext counts as success.
        model.rx_postIdentify(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToolUtils.doNetErroMsg(view.getMContext(), throwable, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        view.identifySuccese();
                    }
                });
    }

    /**
     * 把照片缩到长边约 1280 像素、JPEG 压缩后上传，type 1..3 为正面、反面、手持
     */
    public void compressAndcommitImg(File file, final int type) {
        // There is one cache file per type, so uploading the same side again overwrites its
        // earlier copy, and the three sides never overwrite each other.
        final File out = new File(view.getMContext().getCacheDir(), "identify_" + type + ".jpg");
        Observable.just(file)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<File, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> call(File src) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the image size, without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(src.getPath(), options);
                        // Integer division on the long side: 5120x3840 gives 4 and decodes to
                        // 1280x960, while anything up to 2559 pixels gives 1, which keeps full
                        // size.
                        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
                        try {
                            FileOutputStream fos = new FileOutputStream(out);
                            // The image is written as JPEG at quality 80. The stream is closed
                            // before the upload below reads this file, so the upload gets the
                            // finished bytes.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            fos.close();
                        } catch (IOException e) {
                            // A write failure becomes a stream error and reaches onError the same
                            // way a network failure does.
                            return Observable.error(e);
                        }
                        POST_IDENTITY_IMG_REQ req = new POST_IDENTITY_IMG_REQ();
                        req.baseMulitRequests = new ArrayList<>();
                        // The file is sent as a multipart part named "file".
                        req.baseMulitRequests.add(new BaseMulitRequest("file", out, "image/jpg"));
                        return model.rx_upImg(req);
                    }
                })
                .map(new Func1<BaseResponse, IndentityImgEntity>() {
                    @Override
                    public IndentityImgEntity call(BaseResponse baseResponse) {
                        return JSONObject.parseObject(baseResponse.datas, IndentityImgEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IndentityImgEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToolUtils.doNetErroMsg(view.getMContext(), throwable, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(IndentityImgEntity entity) {
                        // type is passed back so the view knows which of the three photos this
                        // response is for.
                        view.successUpImg(type, entity);
                    }
                });
    }
}
