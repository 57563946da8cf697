/*
 * Asks for a receipt QR code and hands the resulting text to the view. The presenter builds its
 * own model and, in createCode, sends a request of type "1". While the request runs it shows a
 * loading indicator. It then takes the response's datas field as the code and delivers it to
 * view.creatSuccess. On error it hides the indicator and reports a network error message instead.
 * The view must be attached before createCode is called, because every callback reads
 * view.getMContext().
 */
package com.telbelix.asset.receiptcode.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GET_QRCODE;
import com.common.util.ToolUtils;
import com.telbelix.asset.receiptcode.model.IReceiptCodeModel;
import com.telbelix.asset.receiptcode.model.impl.ReceiptCodeModelImpl;
import com.telbelix.asset.receiptcode.view.IReceiptCodeView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReceiptCodePresenter extends BasePresent<IReceiptCodeView, IReceiptCodeModel> {
    public ReceiptCodePresenter() {
        model = new ReceiptCodeModelImpl();
    }

    /**
     * 生成二维码
     */
    public void createCode() {
        POST_GET_QRCODE req = new POST_GET_QRCODE();
        req.type = "1";
        // Subscribing on the main thread lets the doOnSubscribe loading dialog touch the UI. The
        // map step then runs on the io scheduler, and results come back on the main thread for the
        // view.
        model.rx_creatCode(req)
                .doOnSubscribe(new Action0() {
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
                        // Only the datas string is passed on; it is the code text given to
                        // creatSuccess.
                        return baseResponse.datas;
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
                        // The loading dialog is hidden before the error message is shown, so it is
                        // not left on screen after a failure.
                        dismissLoading(view.getMContext());
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(String s) {
                        view.creatSuccess(s);
                    }
                });
    }

}
