/*
 * Drives the transfer-out screen. getCoinInfo reads the selected coin from the launching intent,
 * shows its name and icon, and fetches the balance and address to bind. doTransferOut then submits
 * the withdrawal using that same coin together with the view's address, amount and memo. Both
 * requests follow one pattern: show a loading dialog on subscribe, map the response on the IO
 * scheduler, and deliver results to the view on the main thread. getCoinInfo must run before
 * doTransferOut, because it sets the coin entity that the transfer reads.
 */
package com.telbelix.asset.out.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetCoinEntity;
import com.common.entity.AssetListEntity;
import com.common.net.req.POST_GETCOIN_REQ;
import com.common.net.req.POST_TRANSFEROUT_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.out.model.IAssetOutModel;
import com.telbelix.asset.out.model.impl.AssetOutModelImpl;
import com.telbelix.asset.out.view.IAssetOutView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetOutPresenter extends BasePresent<IAssetOutView, IAssetOutModel> {
    /**
     * The selected coin: set by setEntity, and replaced by the intent extra on each getCoinInfo
     * call.
     */
    private AssetListEntity.ListBean entity;

    public AssetOutPresenter() {
        this.model = new AssetOutModelImpl();
    }

    public void setEntity(AssetListEntity.ListBean entity) {
        this.entity = entity;
    }

    public void getCoinInfo() {
        POST_GETCOIN_REQ req = new POST_GETCOIN_REQ();
        // Casts the view's context to Activity, so the view must be an Activity started with a
        // serialized coin under this key; without that extra, entity is null when the next line
        // uses it.
        entity = (AssetListEntity.ListBean) ((Activity) view.getMContext()).getIntent().getSerializableExtra("GET_COININFO");
        req.coin = entity.getName();
        view.setCoinName(entity.getName());
        view.setCoinIcon(entity.getLogo());
        // doOnSubscribe shows the loading dialog as the chain starts, and both onCompleted and
        // onError dismiss it, so it closes whichever way the request ends.
        model.rx_getCoinInfo(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, AssetCoinEntity>() {
                    // Runs on the IO scheduler set just above, parsing the response's datas JSON
                    // into an AssetCoinEntity before the switch back to the main thread for the
                    // view.
                    @Override
                    public AssetCoinEntity call(BaseResponse baseResponse) {
                        return JSONObject.parseObject(baseResponse.datas, AssetCoinEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AssetCoinEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(AssetCoinEntity entity) {
                        view.bindData(entity);
                    }
                });
    }

    public void doTransferOut(String pwd) {
        POST_TRANSFEROUT_REQ req = new POST_TRANSFEROUT_REQ();
        // Uses the coin stored by getCoinInfo, while the address, amount and memo are read from
        // the view at the moment the password result arrives.
        req.coin = entity.getName();
        req.address = view.getAddressTx();
        req.num = view.getNumTx();
        req.pwd = pwd;
        req.memo = view.getMemo();
        model.rx_TransOutfer(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        // Only the response message is passed on, and onNext ignores it, showing a
                        // fixed success string instead.
                        return baseResponse.msg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String s) {
                        T.showShort(view.getMContext(), view.getMContext().getString(R.string.AssetOutPresenter_string));
                        view.transferSuccess();
                    }
                });
    }

}
