/*
 * Fetches one payment record for the success screen. doGetPaymentData builds a request from the
 * entity the activity stored in the public entity field, asks the model for it, parses the reply
 * and hands the result to the view. The model is created in the constructor, and view comes from
 * BasePresent. entity must be set before doGetPaymentData is called, since its trade number and
 * merchant id are read at once.
 */
package com.telbelix.start_new_app.paySuccess.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.ThrithPaymentEntity;
import com.common.net.req.POST_Secure_Payment_REQ;
import com.common.util.ToolUtils;
import com.telbelix.start_new_app.paySuccess.model.ISecurePaymentModel;
import com.telbelix.start_new_app.paySuccess.model.impl.SecurePaymentModelImpl;
import com.telbelix.start_new_app.paySuccess.view.ISecurePaymentView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SecurePaymentPresenter extends BasePresent<ISecurePaymentView, ISecurePaymentModel> {

    public SecurePaymentPresenter() {
        model = new SecurePaymentModelImpl();
    }

    public ThrithPaymentEntity entity;

    public void doGetPaymentData() {
        POST_Secure_Payment_REQ data = new POST_Secure_Payment_REQ();
        data.trade_no = entity.getTrade_no();
        data.merchant_id = entity.getMerchant_id();
        // Only the trade number, the merchant id and this fixed status go into the request; no
        // other field of entity is sent.
        data.status = "1";
        // The chain subscribes on the main thread, moves to an io thread for the JSON parse in
        // map, and returns to the main thread before the subscriber runs, so onError and onNext
        // can both touch the view.
        model.rx_doGetPaymentData(data)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                //数据转换为model
                .map(new Func1<BaseResponse, ThrithPaymentEntity>() {
                    @Override
                    public ThrithPaymentEntity call(BaseResponse baseResponse) {
                        // This local shadows the field: the field keeps the intent's copy, while
                        // this copy, parsed from the reply's datas, is what the view shows. An
                        // exception thrown here ends the chain in onError.
                        ThrithPaymentEntity entity = JSONObject.parseObject(baseResponse.datas, ThrithPaymentEntity.class);
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThrithPaymentEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures become a message through ToolUtils and the
                        // view is not called, so the screen keeps its layout text.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                    }

                    @Override
                    public void onNext(final ThrithPaymentEntity loinEntity) {
                        view.getPaymentDataSuccess(loinEntity);
                    }
                });

    }

}
