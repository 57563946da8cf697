/*
 * Loads one coin's asset detail for the detail screen and keeps the two entities that screen's
 * buttons need. getCoinInfo reads the list item passed in the host activity's intent and shows its
 * name and icon at once. It then requests the server detail and parses the reply's datas JSON into
 * AssetCoinEntity. On success the list item and the server entity exchange fields, so each carries
 * what the other lacks, and the view is bound.
 */
package com.telbelix.asset.detail.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetCoinEntity;
import com.common.entity.AssetListEntity;
import com.common.net.req.POST_GETCOIN_REQ;
import com.common.util.ToolUtils;
import com.telbelix.asset.detail.model.IAssetDetailModel;
import com.telbelix.asset.detail.model.impl.AssetDetailModelImpl;
import com.telbelix.asset.detail.view.IAssetDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetDetailPresenter extends BasePresent<IAssetDetailView, IAssetDetailModel> {

    /**
     * Server reply from the last successful load; null until then, and read by the deposit button.
     */
    private AssetCoinEntity coinEntity;

    {
        // Runs before any constructor body, so model is set before getCoinInfo can be called.
        model = new AssetDetailModelImpl();
    }

    private AssetListEntity.ListBean entity;

    public AssetListEntity.ListBean getEntity() {
        return entity;
    }

    public AssetCoinEntity getCoinEntity() {
        return coinEntity;
    }

    /**
     * 获取资产详情
     */
    public void getCoinInfo() {
        POST_GETCOIN_REQ req = new POST_GETCOIN_REQ();
        // The view's context must be the hosting Activity, whose intent carries the list item
        // under GET_COININFO; the item is read again on every call.
        entity = (AssetListEntity.ListBean) ((Activity) view.getMContext()).getIntent().getSerializableExtra("GET_COININFO");
        req.coin = entity.getName();
        view.setCoinName(entity.getName());
        view.setCoinIcon(entity.getLogo());
        model.rx_getCoinInfo(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, AssetCoinEntity>() {
                    @Override
                    public AssetCoinEntity call(BaseResponse baseResponse) {
                        // This parse runs on the io scheduler chosen above; the later observeOn
                        // moves the result back to the main thread before onNext touches the view.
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
                        // The error is shown through ToolUtils.doNetErroMsg and the loading
                        // indicator is then closed as in onCompleted, so it does not stay up after
                        // a failed request.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(AssetCoinEntity coin) {
                        coinEntity = coin;
                        // Logo and name flow from the list item into coinEntity and the address
                        // flows back, so the deposit screen (coinEntity) and the withdraw screen
                        // (entity) each get complete data.
                        coinEntity.setLogo(entity.getLogo());
                        coinEntity.setName(entity.getName());
                        entity.setAddress(coin.getAddress());
                        view.bindData(coinEntity);
                    }
                });
    }

}
