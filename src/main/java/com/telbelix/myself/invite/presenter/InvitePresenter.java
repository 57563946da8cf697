/*
 * Loads the user's QR code and can save it as a JPEG. Both run as Rx chains that show a loading
 * dialog on the main thread, do their work on an io thread and finish back on the main thread.
 * getSelfQrCode stores the response and the generated bitmap in fields, and saveQrCode later reads
 * that bitmap through the response's weak reference, so a save succeeds only after a load has
 * finished. Every step reaches the screen through the view, whose context is cast to an Activity.
 */
package com.telbelix.myself.invite.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.base.mvp.BasePresent;
import com.common.net.req.GET_SELF_QRCODE_REQ;
import com.common.net.res.GET_SELF_QRCODE_RES;
import com.common.util.QRCodeUtil;
import com.common.util.ToolUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.telbelix.myself.invite.model.IInviteModel;
import com.telbelix.myself.invite.model.impl.InviteModelImpl;
import com.telbelix.myself.invite.view.IInviteView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 邀请好友
 */
public class InvitePresenter extends BasePresent<IInviteView, IInviteModel> {
    /**
     * Shared by the two chains: written by the load and read by the save.
     */
    public GET_SELF_QRCODE_RES res;
    /**
     * The user's cached avatar at 120 by 120, or a built-in drawable when none is cached. It is
     * used as the QR code's logo.
     */
    public Bitmap resource;
    private Bitmap qrCodeBitmap;

    public InvitePresenter() {
        model = new InviteModelImpl();
    }

    //获取二维码
    public void getSelfQrCode() {
        model.rx_GetSelfQrCode(new GET_SELF_QRCODE_REQ())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The subscribeOn to the main thread below makes this dialog appear on the
                        // main thread when the chain starts.
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<GET_SELF_QRCODE_RES, GET_SELF_QRCODE_RES>() {
                    // Runs on an io thread because of the observeOn before it, so the avatar read
                    // and the QR encoding stay off the main thread.
                    @Override
                    public GET_SELF_QRCODE_RES call(GET_SELF_QRCODE_RES res) {
                        //获取头像
                        InvitePresenter.this.res = res;
                        resource = AvatarHelper.getUserCachedAvatarBitmap(view.getMContext(), MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo().getUser_uid(), 120, 120);

                        if (resource == null) {
                            resource = BitmapFactory.decodeResource(view.getMContext().getResources(), R.drawable.xiaohei);
                        }
                        // Builds a 600-pixel QR code of res.url with the logo. The presenter keeps
                        // a strong reference so the weak reference stays valid for later reads.
                        final Bitmap qrCode = QRCodeUtil.createQRCodeWithLogo(res.url, 600, resource);
                        qrCodeBitmap = qrCode;
                        res.weakReference = new WeakReference<>(qrCode);
                        ((Activity) view.getMContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The image is posted straight to the main thread from here, not
                                // through onNext, which is empty.
                                view.setQRCodeImage(qrCode, resource, InvitePresenter.this.res);
                            }
                        });
                        // Returning the response lets the chain complete, so onCompleted can close
                        // the loading dialog.
                        return res;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GET_SELF_QRCODE_RES>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request and an exception thrown inside map both end here. The
                        // dialog is closed after the error message.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(GET_SELF_QRCODE_RES res) {

                    }
                });
    }

    //保存二维码图片
    public void saveQrCode() {
        // The empty string only starts the chain; the map ignores its value.
        Observable.just("")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String path) {
                        // Without a finished load, or once the bitmap has been recycled or
                        // collected, the save reports false without touching the disk.
                        if (res == null || res.weakReference == null) {
                            return false;
                        }
                        Bitmap bitmap = res.weakReference.get();
                        if (bitmap == null || bitmap.isRecycled()) {
                            return false;
                        }
                        // Files go into an invate folder under the app's photo cache directory.
                        // Each is named with the current milliseconds followed by _Qrcode.jpeg.
                        File qrCodeFile = new File(MyApplication.getInstance2().takePhotoCacheDir, "invate");
                        if (!qrCodeFile.exists()) {
                            qrCodeFile.mkdir();
                        }
                        String fileName = System.currentTimeMillis() + "_Qrcode" + ".jpeg";//文件名
                        File file = new File(qrCodeFile, fileName);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            return true;
                        } catch (IOException e) {
                            return false;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the dialog is closed on error; saveQRCodeResult is not called.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(Boolean b) {
                        // The view shows a success or failure toast for this result.
                        view.saveQRCodeResult(b);
                    }
                });
    }

}
