/*
 * Handles the digital bank screen's two network flows: loading the coin and storage-period
 * options, and submitting a deposit. Both follow one shape. A loading indicator shows on
 * subscribe, the response is mapped on the io scheduler, and results return on the main thread,
 * where errors are reported and the indicator is dismissed. Before a deposit is sent, coinName and
 * revolution must have been set by the view through the two setters.
 */
package com.telbelix.asset.digital.base.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.DigitalEntity;
import com.common.net.req.POST_CUNFANG_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.base.model.IDigitalBankModel;
import com.telbelix.asset.digital.base.model.impl.DigitalBankModelImpl;
import com.telbelix.asset.digital.base.view.IDigitalBankView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DigitalBankPresenter extends BasePresent<IDigitalBankView, IDigitalBankModel> {

    /**
     * Both fields stay null until the view calls setCoinName or setRevolution, and cunFang refuses
     * to submit while either is empty.
     */
    private String coinName;
    private String revolution;

    public DigitalBankPresenter() {
        this.model = new DigitalBankModelImpl();
    }


    public void getNumBankList() {
        model.rx_getNumBankList().doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, DigitalEntity>() {
                    @Override
                    public DigitalEntity call(BaseResponse baseResponse) {
                        return JSONObject.parseObject(baseResponse.datas, DigitalEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DigitalEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(DigitalEntity entity) {
                        // The entity goes to the view, which builds its coin popup and period
                        // picker from it.
                        view.setListData(entity);
                    }
                });
    }


    /**
     * Checks run in a fixed order, amount, then coin, then period. Only the first missing value is
     * reported, and nothing is sent.
     */
    public void cunFang() {
        String num = view.getSaveNum();
        if (ToolUtils.isNull(num)) {
            T.showShort(view.getMContext(), mContext.getString(R.string.DigitalBankAct_string));
            return;
        }
        if (ToolUtils.isNull(coinName)) {
            T.showShort(view.getMContext(), mContext.getString(R.string.DigitalBankAct_string1));
            return;
        }
        if (ToolUtils.isNull(revolution)) {
            T.showShort(view.getMContext(), mContext.getString(R.string.DigitalBankAct_string2));
            return;
        }
        POST_CUNFANG_REQ req = new POST_CUNFANG_REQ();
        req.coin = coinName;
        req.revolution = revolution;
        req.num = num;

        model.rx_cunFang(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        return baseResponse.msg;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String msg) {
                        // A successful deposit shows the message and closes the screen. This cast
                        // assumes the view's context is an Activity.
                        T.showShort(view.getMContext(), msg);
                        ((Activity) view.getMContext()).finish();

                    }
                });


    }


    /**
     * Receives the revolution entry's value field, not its display name.
     */
    public void setRevolution(String revolution) {
        this.revolution = revolution;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
