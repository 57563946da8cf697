/*
 * Connects the AiDog screen to AiDogModelImpl: getAIDogList fetches the list and parses it into a
 * DigitalEntity for the view, and cunFang validates input and posts a POST_AIDOG_CUNFANG_REQ. Both
 * chains subscribe on the main thread, parse on an io thread and deliver results back on the main
 * thread. coinName and revolution are state held between calls, so setCoinName and setRevolution
 * must run before cunFang or it stops at validation. num, by contrast, is read fresh from the view
 * on each call.
 */
package com.telbelix.asset.aidog.base.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.DigitalEntity;
import com.common.net.req.POST_AIDOG_CUNFANG_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.aidog.base.model.AiDogModel;
import com.telbelix.asset.aidog.base.model.impl.AiDogModelImpl;
import com.telbelix.asset.aidog.base.view.AiDogView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AiDogPresenter extends BasePresent<AiDogView, AiDogModel> {
    public AiDogPresenter() {
        model = new AiDogModelImpl();
    }

    public void getAIDogList() {
        // The list fetch shows no loading indicator, because this action does nothing.
        model.rx_getAIDogList().doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, DigitalEntity>() {
                    @Override
                    public DigitalEntity call(BaseResponse baseResponse) {
                        // fastjson parses the datas string into DigitalEntity off the main thread,
                        // and an exception thrown here is routed to onError.
                        return JSONObject.parseObject(baseResponse.datas, DigitalEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DigitalEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures are reported through ToolUtils, and
                        // setListData is not called.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(DigitalEntity entity) {
                        view.setListData(entity);
                    }
                })
        ;
    }

    private String coinName, revolution;

    public void cunFang() {

        String num = view.getSaveNum();
        // Checks run in the order num, coinName, revolution, and the first empty one shows its
        // toast and returns. For example, an empty num never reaches the coinName check and sends
        // no request.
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

        POST_AIDOG_CUNFANG_REQ req = new POST_AIDOG_CUNFANG_REQ();
        req.coin = coinName;
        req.revolution = revolution;
        req.num = num;

        // subscribeOn(mainThread) below makes showLoading in doOnSubscribe run on the UI thread.
        model.rx_AIDogcunFang(req).doOnSubscribe(new Action0() {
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

                        // Only the server msg is passed on, and onNext ignores it.
                        return baseResponse.msg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Loading is dismissed on both completion and error, so each path closes
                        // the dialog opened in doOnSubscribe.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String str) {
                        view.success();
                    }
                });
    }

    public void setRevolution(String revolution) {
        this.revolution = revolution;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
