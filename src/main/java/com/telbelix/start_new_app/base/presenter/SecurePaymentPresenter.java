/*
 * Presenter for the secure payment screen: it builds request objects, calls the model, and reports
 * results back to the view. Each request maps its response on an io thread and delivers the result
 * on the main thread, and network errors go to ToolUtils.doNetErroMsg. The view sets trade_no and
 * merchant_id before requests, doGetPaymentData fills thrithPaymentEntity, and the view sets
 * entity to the chosen coin. checkPayPsw reads both of those, so it works only after the order
 * details and coin list have loaded.
 */
package com.telbelix.start_new_app.base.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.ThrithPaymentEntity;
import com.common.entity.ThrithPaymentListEntity;
import com.common.exception.NetException;
import com.common.net.req.POST_CHECK_PAY_PSW_REQ;
import com.common.net.req.POST_Secure_Payment_REQ;
import com.common.util.ToolUtils;
import com.telbelix.start_new_app.base.model.ISecurePaymentModel;
import com.telbelix.start_new_app.base.model.impl.SecurePaymentModelImpl;
import com.telbelix.start_new_app.base.view.ISecurePaymentView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SecurePaymentPresenter extends BasePresent<ISecurePaymentView, ISecurePaymentModel> {
    /**
     * Set by the view from the launching link; doGetPaymentData, doGetPaymentDataList and
     * closeOrder all send it.
     */
    public String trade_no;
    public String merchant_id;

    /**
     * Coin the user pays with; the view defaults it to the first list entry and replaces it from
     * the coin dialog.
     */
    public ThrithPaymentListEntity entity;
    /**
     * Order details from the last doGetPaymentData response; checkPayPsw builds its request from
     * them and the view forwards them to the success screen.
     */
    public ThrithPaymentEntity thrithPaymentEntity;

    public SecurePaymentPresenter() {
        model = new SecurePaymentModelImpl();
    }

    public void doGetPaymentData() {
        POST_Secure_Payment_REQ paymentREQ = new POST_Secure_Payment_REQ();
        paymentREQ.trade_no = trade_no;
        paymentREQ.merchant_id = merchant_id;
        paymentREQ.status = "0";
        model.rx_doGetPaymentData(paymentREQ)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, ThrithPaymentEntity>() {
                    @Override
                    public ThrithPaymentEntity call(BaseResponse baseResponse) {
                        // datas is parsed with fastjson as a single ThrithPaymentEntity.
                        return JSONObject.parseObject(baseResponse.datas, ThrithPaymentEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThrithPaymentEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                    }

                    @Override
                    public void onNext(ThrithPaymentEntity thrithPaymentEntity) {
                        // Stored before the view is updated so that a later password check can
                        // read it.
                        SecurePaymentPresenter.this.thrithPaymentEntity = thrithPaymentEntity;
                        view.getPaymentDataSuccess(thrithPaymentEntity);
                    }
                });
    }

    public void doGetPaymentDataList() {
        POST_Secure_Payment_REQ paymentREQ = new POST_Secure_Payment_REQ();
        // The coin list request sends only the trade number.
        paymentREQ.trade_no = trade_no;
        model.rx_doGetPaymentDataList(paymentREQ)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, List<ThrithPaymentListEntity>>() {
                    @Override
                    public List<ThrithPaymentListEntity> call(BaseResponse baseResponse) {
                        // datas holds a JSON array, parsed into one entity per coin.
                        return JSONArray.parseArray(baseResponse.datas, ThrithPaymentListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ThrithPaymentListEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                    }

                    @Override
                    public void onNext(List<ThrithPaymentListEntity> thrithPaymentEntity) {
                        view.setCoinPayList(thrithPaymentEntity);
                    }
                });
    }

    public void checkPayPsw(String pawString) {
        // Both thrithPaymentEntity and entity must be non-null here, meaning the order details and
        // coin list have already arrived.
        POST_CHECK_PAY_PSW_REQ payPswREQ = new POST_CHECK_PAY_PSW_REQ();
        payPswREQ.pwd = pawString;
        payPswREQ.assets = thrithPaymentEntity.getAssets();
        payPswREQ.amount = thrithPaymentEntity.getAmount();
        payPswREQ.trade_no = thrithPaymentEntity.getTrade_no();
        payPswREQ.merchant_id = thrithPaymentEntity.getMerchant_id();
        // This overwrites the asset taken from the order details, so the request carries the coin
        // the user selected.
        payPswREQ.assets = entity.getName();
        model.rx_docheckPayPsw(payPswREQ)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        // Only the server's msg is passed on; the view decides from it whether the
                        // check succeeded.
                        return baseResponse.msg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error is reported as "1010", the same value the view treats as
                        // a failed check, so the password input is cleared for another try.
                        view.checkPwdSuccess("1010");
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                    }

                    @Override
                    public void onNext(String msg) {
                        view.checkPwdSuccess(msg);
                    }
                });
    }

    public void closeOrder() {
        POST_Secure_Payment_REQ paymentREQ = new POST_Secure_Payment_REQ();
        paymentREQ.trade_no = trade_no;
        paymentREQ.merchant_id = merchant_id;
        model.rx_closeOrder(paymentREQ)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        // The response body is not used; the empty string only signals that the
                        // close request succeeded.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cast is only made when the error is a NetException.
                        if (e instanceof NetException) {
                            int netCode = ((NetException) e).netCode;
                            if (netCode == 40003) {
                            } else {
                            }
                        }
                        // The screen closes whether or not the close request succeeded.
                        view.clossActivity();
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                    }

                    @Override
                    public void onNext(String msg) {
                        view.clossActivity();
                    }
                });
    }
}
