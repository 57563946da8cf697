/*
 * Holds the coin being shown and produces the two QR bitmaps the screen switches between: one
 * encoding the coin's memo and one encoding its address. bulidQRCodeBitmap draws them at 600 px
 * with the local user's avatar as a logo. setAddress first asks the server for an address and
 * draws plain 200 px codes from the reply. Both run the heavy work on the io scheduler, store the
 * bitmaps in shared fields, and then call the view's getQRCodeSucccess on the main thread. The
 * view reads coinEntity, showType and the weak references directly.
 */
package com.telbelix.asset.in.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetCoinEntity;
import com.common.net.req.POST_GETCOIN_REQ;
import com.common.util.QRCodeUtil;
import com.common.util.ToolUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.telbelix.asset.in.model.IAssetInModel;
import com.telbelix.asset.in.model.impl.AssetInModelImpl;
import com.telbelix.asset.in.view.IAssetInView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetInPresenter extends BasePresent<IAssetInView, IAssetInModel> {
    /**
     * 0 selects the memo QR and 1 the address QR; the activity's toggle writes this field.
     */
    public int showType = 0;
    public AssetCoinEntity coinEntity;
    public Bitmap resource;
    public WeakReference<Bitmap> nb_skm_reference;
    public WeakReference<Bitmap> wb_skm_reference;
    /**
     * Strong copies of the bitmaps; while the presenter lives they keep the weak references above
     * from being cleared.
     */
    private Bitmap nb_skm_bitmap;
    private Bitmap wb_skm_bitmap;


    public AssetInPresenter() {
        model = new AssetInModelImpl();
    }

    public void init() {
        // The key must match AssetInAct.ASSETADDRESS, and view.getMContext() must be an Activity
        // for the cast to succeed.
        coinEntity = (AssetCoinEntity) ((Activity) view.getMContext()).getIntent().getSerializableExtra("ASSETADDRESS");
    }

    public void setAddress() {
        POST_GETCOIN_REQ req = new POST_GETCOIN_REQ();
        // Only the coin name is sent.
        req.coin = coinEntity.getName();
        // doOnSubscribe combined with subscribeOn(mainThread) shows the loading dialog on the UI
        // thread; the map then runs on io, and results come back on the main thread.
        model.rx_setAddress(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1< BaseResponse, AssetCoinEntity>() {

                    @Override
                    public AssetCoinEntity call(BaseResponse response) {
                        // The reply's datas are parsed into a fresh entity; the presenter's own
                        // coinEntity is left untouched until onNext.
                        AssetCoinEntity coinEntity = new AssetCoinEntity();
                        coinEntity.fromJSONAuto(response.datas);
                        try {
                            // An encoding failure is swallowed, so the matching field and
                            // reference keep their previous values and the chain still emits.
                            Bitmap qustDia = new QRCodeUtil().createCode(coinEntity.getMemo(), BarcodeFormat.QR_CODE, 200, 200);
                            nb_skm_bitmap = qustDia;
                            nb_skm_reference = new WeakReference<Bitmap>(qustDia);
                        } catch (WriterException e) {
                        }
                        try {
                            Bitmap qustDia = new QRCodeUtil().createCode(coinEntity.getAddress(), BarcodeFormat.QR_CODE, 200, 200);
                            wb_skm_bitmap = qustDia;
                            wb_skm_reference = new WeakReference<Bitmap>(qustDia);
                        } catch (WriterException e) {
                        }
                        return coinEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber< AssetCoinEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are reported through ToolUtils, and the loading dialog is
                        // closed on both the error and completion paths.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(AssetCoinEntity _coinEntity) {
                        // The parsed reply takes the name from the intent before it replaces
                        // coinEntity; setQrcode and the saved file name both rely on that name.
                        _coinEntity.setName(coinEntity.getName());
                        coinEntity = _coinEntity;
                        view.getQRCodeSucccess();
                    }
                });
    }

    public void bulidQRCodeBitmap() {
        // The empty string only triggers the chain so the bitmap work can move to the io
        // scheduler.
        Observable.just("")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {

                    @Override
                    public Boolean call(String json) {

                        // Returns false when init has not supplied an entity, so onNext makes no
                        // view call.
                        if (coinEntity == null) {
                            return false;
                        }
                        // Uses the local user's cached avatar at 120x120 as the centre logo,
                        // falling back to a bundled drawable when none is cached.
                        resource = AvatarHelper.getUserCachedAvatarBitmap(view.getMContext(),
                                MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo().getUser_uid(),
                                120, 120);
                        if (resource == null) {
                            resource = BitmapFactory.decodeResource(view.getMContext().getResources(), R.drawable.xiaohei);
                        }
                        Bitmap qustDia = QRCodeUtil.createQRCodeWithLogo(coinEntity.getMemo(), 600, resource);
                        nb_skm_bitmap = qustDia;
                        nb_skm_reference = new WeakReference<Bitmap>(qustDia);

                        Bitmap wb_skmqustDia = QRCodeUtil.createQRCodeWithLogo(coinEntity.getAddress(), 600, resource);
                        wb_skm_bitmap = wb_skmqustDia;
                        wb_skm_reference = new WeakReference<Bitmap>(wb_skmqustDia);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // dismissLoading runs on completion even though this chain opens no dialog
                        // itself.
                        dismissLoading(view.getMContext());
                    }

                    // onError does nothing, so after a failure the view keeps its prior state and
                    // the QR area stays as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean isok) {
                        if (isok) {
                            view.getQRCodeSucccess();
                        }
                    }
                });
    }
}
