/*
 * Loads one investment record and hands the parsed result to the view. The caller first sets
 * detailId, then calls getIvesstmentData. That method builds the request, asks the model for the
 * observable and subscribes. A loading indicator shows while the request is open. The response is
 * parsed off the main thread, and the result is delivered back on the main thread.
 */
package com.telbelix.asset.digital.Investment.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.InvestmentEntity;
import com.common.net.req.POST_INVESTMENT_REQ;
import com.common.util.ToolUtils;
import com.telbelix.asset.digital.Investment.model.IInvestmentModel;
import com.telbelix.asset.digital.Investment.model.impl.InvestmentModelImpl;
import com.telbelix.asset.digital.Investment.view.IInvestmentView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InvestmentPresenter extends BasePresent<IInvestmentView,IInvestmentModel> {

    /**
     * Id sent as the request id, so it must be assigned before getIvesstmentData is called.
     */
    public String detailId;
    public boolean isRecordGOIn;

    public InvestmentPresenter(){
        this.model=new InvestmentModelImpl();
    }

    public void getIvesstmentData(){
        POST_INVESTMENT_REQ req=new POST_INVESTMENT_REQ();
        req.id=detailId;
        // doOnSubscribe sits before subscribeOn(mainThread), so showLoading runs on the UI thread
        // when subscription starts.
        model.rx_getIvesstmentData(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, InvestmentEntity>() {
                    @Override
                    public InvestmentEntity call(BaseResponse baseResponse) {
                        // The response's datas string is parsed into an InvestmentEntity with
                        // fastjson.
                        return JSONObject.parseObject(baseResponse.datas,InvestmentEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InvestmentEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path reports the failure and also dismisses the loading
                        // indicator, because onCompleted is not called after an error.
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(InvestmentEntity entity) {
                        view.setInvestmentInfo(entity);
                    }
                });
    }

}
