/*
 * Runs a three-step third-party login over RxJava, each step showing a loading dialog, parsing
 * JSON on an IO thread and reporting on the main thread. doLoginExchange sends the app id and
 * signature, stores the returned code and url and builds lastUrl from them. doConfirmLoginExchange
 * sends that code back and hands the parsed token entity to the view, and thridLogin requests
 * lastUrl. The steps share state only through public fields, so a step started early uses whatever
 * those fields hold, null at first.
 */
package com.telbelix.wallet.secure_login.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.LoginExchangeEntity;
import com.common.net.req.POST_login_exchange_REQ;
import com.common.util.ToolUtils;
import com.telbelix.wallet.secure_login.model.ISecureLoginModel;
import com.telbelix.wallet.secure_login.model.impl.SecureLoginModelImpl;
import com.telbelix.wallet.secure_login.view.ISecureLoginView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The public fields are the shared state: the caller fills signs and partialUrl, the first
 * exchange writes code and url, and lastUrl is assembled from all three.
 */
public class SecureLoginPresenter extends BasePresent<ISecureLoginView,ISecureLoginModel> {
    //服务端返回的 code
    public String code;
    //服务端返回的地址
    public String url;
    //签名
    public String signs;
    //第三方的appid
    public String app_id = "YOUR_APP_ID";
    //拼接在地址后的参数
    public String partialUrl;
    //第三方登录地址
    public String lastUrl;
    public SecureLoginPresenter (){
        model = new SecureLoginModelImpl();
    }
    /**
     * 请求 code 和 url 地址
     */
    public void doLoginExchange(){
        POST_login_exchange_REQ req = new POST_login_exchange_REQ();
        req.app_id = app_id;
        req.signs = signs;
        // Subscription happens on the main thread, so the doOnSubscribe loading dialog is shown
        // there; the map below then runs on IO and the subscriber runs back on main.
        model.rx_PostLoginExchange(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // Runs on the IO thread; code and url are written here as a side effect
                        // before onNext reads them on the main thread, and a parse exception ends
                        // the stream in onError.
                        JSONObject jsonObject = JSONObject.parseObject(baseResponse.datas);
                        code = jsonObject.getString("code");
                        url =  jsonObject.getString("url");
                        return baseResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError are exclusive terminal events, so the dialog is
                        // dismissed once on either path.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,false);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(BaseResponse re) {
                        // Example: url U, partialUrl P and code C give U?P&code=C; a partialUrl
                        // still null is concatenated as the text null.
                        lastUrl = url+"?"+partialUrl+"&code="+code;
                    }
                });
    }
    public void doConfirmLoginExchange(){
        POST_login_exchange_REQ req = new POST_login_exchange_REQ();
        // Only code and app_id are sent here, not signs; code is whatever the last doLoginExchange
        // stored, null if none has finished.
        req.code = code;
        req.app_id = app_id;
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
                        return JSONObject.parseObject(baseResponse.datas,LoginExchangeEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginExchangeEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,false);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(LoginExchangeEntity re) {
                        // The code is persisted before the view receives the token.
                        ToolUtils.saveExchangeCOde(view.getMContext(),code);
                        view.getExchagneToken(re);
                    }
                });
    }

    public void thridLogin(){
        // lastUrl is null unless doLoginExchange has reached onNext.
        model.rx_thridLogin(lastUrl)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String baseResponse) {
                        // The response body is discarded, so a successful call always reaches the
                        // view as an empty string.
                        return "";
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
                        // A failure goes through the same callback as "1", so the view tells
                        // outcomes apart as "" versus "1"; no network error message is shown here.
                        view.thridLoginSucess("1");
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String msg) {
                        view.thridLoginSucess(msg);
                    }
                });
    }
}
