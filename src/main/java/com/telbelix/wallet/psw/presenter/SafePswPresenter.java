/*
 * Sets, changes and verifies the payment password. Each operation fills its own request and goes
 * through submit, which shows a loading dialog and turns the outcome into a Boolean for the
 * matching view callback. A response gives true. An error gives false, after the server or network
 * message has been shown.
 */
package com.telbelix.wallet.psw.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_DOPWD_REQ;
import com.common.net.req.POST_SETTTING_PAYPSW_REQ;
import com.common.util.ToolUtils;
import com.telbelix.wallet.psw.model.ISafePswModel;
import com.telbelix.wallet.psw.model.impl.SafePswModelImpl;
import com.telbelix.wallet.psw.view.ISafePswView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 支付密码的设置、修改和校验；服务器拒绝时显示其消息并回报 false
 */
public class SafePswPresenter extends BasePresent<ISafePswView, ISafePswModel> {

    public SafePswPresenter() {
        model = new SafePswModelImpl();
    }

    public void doSettingPsw(String pwd, String repwd) {
        POST_SETTTING_PAYPSW_REQ req = new POST_SETTTING_PAYPSW_REQ();
        req.pwd = pwd;
        req.repwd = repwd;
        submit(model.rx_PostSetPayPsw(req), new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                view.settingPswResult(ok);
            }
        });
    }

    public void doChangePsw(String oldpwd, String pwd, String repwd) {
        POST_DOPWD_REQ req = new POST_DOPWD_REQ();
        // 与登录密码共用接口，action "secpwd" 表示支付密码
        req.action = "secpwd";
        req.o_pwd = oldpwd;
        req.pwd = pwd;
        req.repwd = repwd;
        submit(model.rx_doPwd(req), new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                view.changePswResult(ok);
            }
        });
    }

    public void checkPsw(String pwd) {
        POST_DOPWD_REQ req = new POST_DOPWD_REQ();
        // Only pwd is set; action and the other fields keep their defaults.
        req.pwd = pwd;
        submit(model.rx_checkPsw(req), new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                view.checkPayPwdSuccess(ok);
            }
        });
    }

    /**
     * Shared by all three calls, so the loading dialog, error display and result reporting behave
     * the same for each.
     */
    private void submit(Observable<BaseResponse> observable, final Action1<Boolean> result) {
        observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error skips onCompleted, so the dialog is closed here before the
                        // message is shown and false is reported.
                        dismissLoading(view.getMContext());
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        result.call(false);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Reaches the view before onCompleted closes the loading dialog.
                        result.call(true);
                    }
                });
    }
}
