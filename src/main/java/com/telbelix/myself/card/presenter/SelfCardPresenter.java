/*
 * Fetches the QR card data for the local user and turns it into bitmaps for the view. On an IO
 * thread it loads the user's cached avatar and builds a logo QR code from the response's qrcode
 * string, then posts both images to the view on the UI thread. After switching back to the main
 * thread, the subscriber hands the response to the view for the text fields and dismisses the
 * loading dialog. The fields keep the latest response and avatar and are overwritten on each call.
 */
package com.telbelix.myself.card.presenter;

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
import com.telbelix.myself.card.model.ISelfCardModel;
import com.telbelix.myself.card.model.impl.SelfCardModelImpl;
import com.telbelix.myself.card.view.ISelfCardView;

import java.lang.ref.WeakReference;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelfCardPresenter extends BasePresent<ISelfCardView, ISelfCardModel> {

    /**
     * Written on the IO thread inside map; holds either the cached 120 by 120 avatar or the
     * fallback drawable.
     */
    public Bitmap resource;
    public GET_SELF_QRCODE_RES res;

    public SelfCardPresenter() {
        this.model = new SelfCardModelImpl();
    }

    public void getSelfQrCode() {
        // Each call sends a fresh request object and starts a new subscription; nothing cancels an
        // earlier one.
        model.rx_GetSelfQrCode(new GET_SELF_QRCODE_REQ())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The subscribeOn to the main thread below makes this run on the UI
                        // thread, so the loading dialog can be shown here.
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<GET_SELF_QRCODE_RES, GET_SELF_QRCODE_RES>() {
                    @Override
                    public GET_SELF_QRCODE_RES call(GET_SELF_QRCODE_RES baseResponse) {
                        res = baseResponse;
                        resource = AvatarHelper.getUserCachedAvatarBitmap(view.getMContext(), MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo().getUser_uid(), 120, 120);
                        if (resource == null) {
                            // With no cached avatar, the bundled drawable becomes the QR logo and
                            // the avatar shown, so resource is never null after this step.
                            resource = BitmapFactory.decodeResource(view.getMContext().getResources(), R.drawable.xiaohei);
                        }
                        // The response keeps only a weak reference; a local strong reference holds
                        // the bitmap until the UI posts it to setQRCodeImage.
                        final Bitmap qrBitmap = QRCodeUtil.createQRCodeWithLogo(res.qrcode, 600, resource);
                        res.weakReference = new WeakReference<>(qrBitmap);
                        ((Activity) view.getMContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted directly to the UI thread from inside the IO map step,
                                // independently of the subscriber chain that later delivers
                                // onNext.
                                view.setQRCodeImage(qrBitmap, resource);
                            }
                        });
                        // Returns the same response so onNext receives it once observeOn moves
                        // delivery back to the main thread.
                        return baseResponse;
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
                        // Rx never calls onCompleted after onError, so the loading dialog is also
                        // dismissed here after the error message is shown.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(GET_SELF_QRCODE_RES res) {
                        // Fills the name and id text fields from the response on the main thread.
                        view.setSelfInfo(res);
                        if (res.weakReference != null) {

                        }
                    }
                });
    }

}
