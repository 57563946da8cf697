/*
 * Loads the number bank list and passes it to the view. getNumBankList shows loading on the main
 * thread at subscription. On the io scheduler it parses the response's datas twice: once to
 * capture the raw "list" array into the public jsonArray field, and once into a NumberBankEntity.
 * It then delivers the entity and dismisses loading on the main thread.
 */
package com.telbelix.asset.digital.newbase.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.NumberBankEntity;
import com.common.util.ToolUtils;
import com.telbelix.asset.digital.newbase.model.INumberBankModel;
import com.telbelix.asset.digital.newbase.model.impl.NumberBankModelImpl;
import com.telbelix.asset.digital.newbase.view.INumberBankView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NUmberBankPresenter extends BasePresent<INumberBankView, INumberBankModel> {

    /**
     * Raw "list" array from the last parsed response, written on the io thread inside map; null
     * before any response and when datas has no "list" key.
     */
    public JSONArray jsonArray;

    public NUmberBankPresenter() {
        model = new NumberBankModelImpl();
    }

    public void getNumBankList() {
        model.rx_getNumBankList().doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, NumberBankEntity>() {
                    @Override
                    public NumberBankEntity call(BaseResponse baseResponse) {
                        JSONObject object = JSONObject.parseObject(baseResponse.datas);
                        // Assigned before the entity is returned, so jsonArray is already filled
                        // when setListData runs.
                        jsonArray = object.getJSONArray("list");
                        return JSONObject.parseObject(baseResponse.datas, NumberBankEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NumberBankEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show the network message and also dismiss loading, since
                        // onCompleted never follows onError.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(NumberBankEntity numberBankentity) {
                        view.setListData(numberBankentity);
                    }
                });
    }

}
