/*
 * Requests a payment code from the server, keeps it in a field, and then answers the view's
 * repeated checks on whether that code has been scanned. createCode must succeed before
 * getIsHaveScan is useful, because the poll sends the stored code, which stays null until the
 * first successful response. Both calls use the same chain: subscription on the main thread,
 * unwrapping of BaseResponse.datas on an io thread, and delivery back to the view on the main
 * thread.
 */
package com.telbelix.asset.paycode.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_SCAN_REQ;
import com.common.net.req.POST_GET_QRCODE;
import com.common.util.ToolUtils;
import com.telbelix.asset.paycode.model.IPayCodeModel;
import com.telbelix.asset.paycode.model.impl.PayCodeModelImpl;
import com.telbelix.asset.paycode.view.IPayCodeView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 付款码：生成码后由界面每秒轮询该码是否已被商家扫描
 */
public class PayCodePresenter extends BasePresent<IPayCodeView, IPayCodeModel> {
    // 最近一次生成的付款码，轮询时带上
    private String code;
    /**
     * Binds the concrete network model; nothing else in this class assigns it.
     */
    public PayCodePresenter() {
        model = new PayCodeModelImpl();
    }

    /**
     * 生成付款码（type "0"，收款码为 "1"）
     */
    public void createCode() {
        POST_GET_QRCODE req = new POST_GET_QRCODE();
        req.type = "0";
        model.rx_creatCode(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // showLoading runs when the chain is subscribed, and subscribeOn keeps
                        // that on the main thread so the dialog can be shown.
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        return baseResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava 1 a stream ends with either onCompleted or onError, never
                        // both, so each one dismisses the loading dialog.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading(view.getMContext());
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(String s) {
                        // Stored before the view is notified, so a poll started from inside
                        // creatSuccess already sends this code.
                        code = s;
                        view.creatSuccess(s);
                    }
                });
    }

    /**
     * 查询付款码是否已被商家扫描：有订单时返回支付地址，否则为空；轮询中的失败不提示
     */
    public void getIsHaveScan() {
        POST_CHECK_SCAN_REQ req = new POST_CHECK_SCAN_REQ();
        // If no code has been created yet, this sends null.
        req.code = code;
        model.rx_getIsHaveScan(req)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        return baseResponse.datas;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String url) {
                        // Every successful poll reaches the view, including ones whose datas is
                        // empty.
                        view.setHaveData(url);
                    }
                });
    }
}
