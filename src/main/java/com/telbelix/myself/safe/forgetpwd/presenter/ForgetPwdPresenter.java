/*
 * Drives a two-step password reset: it reads phone, password and code from the attached view,
 * checks them, builds request objects, sends them through the model and reports back through the
 * view. Each chain maps the response on an IO thread and observes on the Android main thread, so
 * every view callback runs there. doFirst and getCode request a verification code, while doSecond
 * submits the new password with that code. Every request method reads view, so a view must be
 * attached before any of them is called.
 */
package com.telbelix.myself.safe.forgetpwd.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_FORGETPWD_REQ;
import com.common.net.req.POST_SEND_CODE;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.myself.safe.forgetpwd.model.IForgetPwdModel;
import com.telbelix.myself.safe.forgetpwd.model.impl.ForgetPwdModelImpl;
import com.telbelix.myself.safe.forgetpwd.view.IForgetPwdView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ForgetPwdPresenter extends BasePresent<IForgetPwdView, IForgetPwdModel> {


    /**
     * Read only by doSecond. True selects ToolUtils.isPassword6 and request type "1"; false
     * selects ToolUtils.isPassword and type "0". This class never assigns it, so it stays false
     * unless a caller sets it before doSecond.
     */
    public boolean zhaoType;

    public ForgetPwdPresenter() {
        model = new ForgetPwdModelImpl();
    }

    /**
     * When the phone is empty by ToolUtils.isNull, this shows a prompt and sends no request.
     */
    public void doFirst() {
        String phone = view.getPhone();
        if (ToolUtils.isNull(phone)) {
            T.showShort(view.getMContext(), view.getMContext().getResources().getString(R.string.ChangePwdAct_string6));
        } else {
            POST_SEND_CODE POST_SEND_CODE = new POST_SEND_CODE();
            POST_SEND_CODE.mobile = phone;
            // send "2" and type "0" are fixed code-request flags; getCode sends the same pair and
            // adds area "86".
            POST_SEND_CODE.send = "2";
            POST_SEND_CODE.type = "0";
            // This calls rx_getCode rather than rx_doFirst; both reach API_sendCode, so the
            // request is the same.
            model.rx_getCode(POST_SEND_CODE)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Func1<BaseResponse, String>() {
                        @Override
                        public String call(BaseResponse POST_STATION_UPDATES_RESPone) {
                            return POST_STATION_UPDATES_RESPone.msg;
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
                            ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                            dismissLoading(view.getMContext());
                        }

                        @Override
                        public void onNext(String msg) {
                            T.showShort(view.getMContext(), msg);
                            view.success();
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows one message and stops: empty
     * password, format of the password, format of the confirmation, an empty or mismatched
     * confirmation, then an empty code.
     */
    public void doSecond() {
        String pwd = view.getPwd();
        String repwd = view.getRPwd();
        String code = view.getCode();
        if (ToolUtils.isNull(pwd)) {
            T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string5));
        } else {
            // Both entries are checked against the same rule, so a badly formed confirmation is
            // reported as a format error before any mismatch check.
            if (zhaoType) {
                if (!ToolUtils.isPassword6(pwd)) {
                    T.showShort(view.getMContext(), view.getMContext().getString(R.string.Find_safe_psw_tips));
                    return;
                }
                if (!ToolUtils.isPassword6(repwd)) {
                    T.showShort(view.getMContext(), view.getMContext().getString(R.string.Find_safe_psw_tips));
                    return;
                }
            } else {
                if (!ToolUtils.isPassword(pwd)) {
                    T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string3));
                    return;
                }
                if (!ToolUtils.isPassword(repwd)) {
                    T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string3));
                    return;
                }
            }
            // For example, if both entries pass the format rule, "abc1234" against "abc1235" fails
            // equals and shows the not-same message. A request is built only when the two match
            // and the code is non-empty.
            if (ToolUtils.isNull(repwd) || !pwd.equals(repwd)) {
                T.showShort(view.getMContext(), view.getMContext().getString(R.string.register_form_valid_psw_not_same));
            } else if (ToolUtils.isNull(code)) {
                T.showShort(view.getMContext(), view.getMContext().getString(R.string.registerAct_code_null));
            } else {
                POST_FORGETPWD_REQ POST_FORGETPWD_REQ = new POST_FORGETPWD_REQ();
                // The phone is read from the view again and is not checked here.
                POST_FORGETPWD_REQ.mobile = view.getPhone();
                POST_FORGETPWD_REQ.code = code;
                POST_FORGETPWD_REQ.pwd = pwd;
                // The type sent matches the rule applied above: "1" with isPassword6, "0" with
                // isPassword.
                if (zhaoType) {
                    POST_FORGETPWD_REQ.type = "1";
                } else {
                    POST_FORGETPWD_REQ.type = "0";
                }
                POST_FORGETPWD_REQ.re_pwd = repwd;
                model.rx_doSecond(POST_FORGETPWD_REQ)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Func1<BaseResponse, String>() {
                            @Override
                            public String call(BaseResponse POST_STATION_UPDATES_RESPone) {
                                return POST_STATION_UPDATES_RESPone.msg;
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
                                ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                                dismissLoading(view.getMContext());
                            }

                            @Override
                            public void onNext(String POST_LOGOUT_RESP) {
                                view.success(POST_LOGOUT_RESP);
                            }
                        });
            }
        }
    }

    /**
     * Unlike doFirst, this skips the empty-phone check, adds area "86" and never calls
     * dismissLoading.
     */
    public void getCode() {
        POST_SEND_CODE code = new POST_SEND_CODE();
        code.mobile = view.getPhone();
        code.send = "2";
        code.type = "0";
        code.area = "86";
        model.rx_getCode(code).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse resp) {
                        return resp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                    }

                    @Override
                    public void onNext(BaseResponse resp) {
                        // The message is shown only when datas is empty by ToolUtils.isNull, but
                        // view.success() runs for every response that arrives.
                        if (ToolUtils.isNull(resp.datas)) {
                            T.showShort(view.getMContext(), resp.msg);
                        }
                        view.success();
                    }
                });
    }
}
