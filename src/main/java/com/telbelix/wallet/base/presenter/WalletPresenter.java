/*
 * Runs the wallet screen's network work: login exchange, loading the feature list, and daily
 * check-in. Each method takes an Observable from the model and parses the response's datas JSON
 * into an entity with fastjson on the io scheduler. It then switches to the main thread to hand
 * the result to the view. The login exchange and feature list calls show a loading indicator on
 * subscribe and dismiss it on completion or error; check-in shows none. Errors go through
 * ToolUtils.doNetErroMsg, and the view must be attached before a call, since the callbacks read
 * it.
 */
package com.telbelix.wallet.base.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.CheckInEntity;
import com.common.entity.LoginExchangeEntity;
import com.common.entity.WalletFeaturesEntity;
import com.common.exception.NetException;
import com.common.net.req.POST_login_exchange_REQ;
import com.common.util.ToolUtils;
import com.telbelix.wallet.base.model.IWalletModel;
import com.telbelix.wallet.base.model.impl.WalletModelImpl;
import com.telbelix.wallet.base.view.IWalletView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WalletPresenter extends BasePresent<IWalletView, IWalletModel> {
    /**
     * Sent as app_id with every login exchange request.
     */
    String app_id = "YOUR_APP_ID";
    public String webUrl;


    public WalletPresenter() {
        // Creates its own model, so every call goes through WalletModelImpl to API_Factory.
        model = new WalletModelImpl();
    }

    /**
     * login—exchange
     * app_id
     * code
     * 返回40011时跳转安全登录
     */

    public void doConfirmLoginExchange(String code) {
        //拼接参数，发起网络请求
        POST_login_exchange_REQ req = new POST_login_exchange_REQ();
        req.code = code;
        req.app_id = app_id;

        // Loading is shown when the request is subscribed to and dismissed on completion or error.
        model.rx_doConfirmLoginExchange(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, LoginExchangeEntity>() {
                    @Override
                    public LoginExchangeEntity call(BaseResponse baseResponse) {
                        // Runs on the io scheduler; if datas does not parse, the stream ends in
                        // onError instead of onNext.
                        LoginExchangeEntity exchangeEntity = JSONObject.parseObject(baseResponse.datas, LoginExchangeEntity.class);
                        return exchangeEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginExchangeEntity>() {
                    @Override
                    public void onCompleted() {
                        // Dismissed here and in onError, because exactly one of the two ends the
                        // stream.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading(view.getMContext());
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                        // When the error is a NetException, code 40011 sends the user to secure
                        // login after the generic error message is shown.
                        if (e instanceof NetException && ((NetException) e).netCode == 40011) {
                            view.setgotoSecureLoginAct();
                        }
                    }

                    @Override
                    public void onNext(LoginExchangeEntity exchangeEntity) {
                        // Delivers the parsed token entity to the view on the main thread.
                        view.getExchagneToken(exchangeEntity);
                    }
                });
    }

    /**
     * 获取钱包功能列表
     */
    public void getWalletList() {
        model.rx_getWalletFeaturesList()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, List<WalletFeaturesEntity>>() {
                    @Override
                    public List<WalletFeaturesEntity> call(BaseResponse baseResponse) {
                        // datas must hold a JSON array; each element becomes one
                        // WalletFeaturesEntity.
                        List<WalletFeaturesEntity> entities = JSONArray.parseArray(baseResponse.datas, WalletFeaturesEntity.class);
                        return entities;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Subscriber<List<WalletFeaturesEntity>>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading(view.getMContext());
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);

                    }

                    @Override
                    public void onNext(List<WalletFeaturesEntity> entities) {
                        // The view receives the whole parsed list in a single call.
                        view.setWalletFeaturesList(entities);
                    }

                });

    }

    /**
     * 签到
     */
    public void submitCheckin() {
        // Triggered by the adapter's type 5 entries; unlike the other calls it shows no loading
        // indicator, so the subscribe action and onCompleted do nothing.
        model.rx_Checkin()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, CheckInEntity>() {
                    @Override
                    public CheckInEntity call(BaseResponse baseResponse) {
                        CheckInEntity entity = JSONObject.parseObject(baseResponse.datas, CheckInEntity.class);
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckInEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show the network error message; the view is not told.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, false);
                    }

                    @Override
                    public void onNext(CheckInEntity entity) {
                        // On success, the parsed check-in entity is handed to the view.
                        view.setCheckInSuccess(entity);
                    }

                });

    }


}
