/*
 * Loads the wallet list for the view. A loading indicator is shown when the subscription starts.
 * The response's datas JSON is parsed with fastjson into an AssetListEntity on an io thread, and
 * the entity is handed to view.setInfoData on the main thread. The indicator is dismissed on
 * completion or on error, and errors are also reported through ToolUtils.doNetErroMsg.
 */
package com.telbelix.asset.list.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetListEntity;
import com.common.util.ToolUtils;
import com.telbelix.asset.list.model.IAssetListModel;
import com.telbelix.asset.list.model.impl.AssetListModelImpl;
import com.telbelix.asset.list.view.IAssetListView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetListPresenter extends BasePresent<IAssetListView, IAssetListModel>  {

    public AssetListPresenter() {
        this.model=new AssetListModelImpl();
    }

    public void getCoinInfo(){
        model.rx_getAssetListInfo()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Because subscribeOn(mainThread) comes after this, the loading indicator
                        // is shown on the main thread.
                        showLoading(view.getMContext());
                     }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, AssetListEntity>() {
                    @Override
                    public AssetListEntity call(BaseResponse baseResponse) {
                        // Parsing happens off the main thread. Any exception it throws reaches
                        // onError instead of onNext.
                        return JSONObject.parseObject(baseResponse.datas,AssetListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AssetListEntity>() {
                    @Override
                    public void onCompleted() {
                         dismissLoading(view.getMContext());
                     }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        // Needed here as well as in onCompleted, because Rx never calls
                        // onCompleted after onError.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(AssetListEntity wallet) {
                        view.setInfoData(wallet);
                    }
                });
    }
}
