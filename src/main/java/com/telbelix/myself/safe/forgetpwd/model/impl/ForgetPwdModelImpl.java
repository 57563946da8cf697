/*
 * Implements the password-reset model by passing each request straight to a static API_Factory
 * call and returning that Observable unchanged. rx_doFirst and rx_getCode both go to API_sendCode,
 * so they differ only in the request fields a caller fills in.
 */
package com.telbelix.myself.safe.forgetpwd.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_FORGETPWD_REQ;
import com.common.net.req.POST_SEND_CODE;
import com.telbelix.myself.safe.forgetpwd.model.IForgetPwdModel;

import rx.Observable;

public class ForgetPwdModelImpl implements IForgetPwdModel {

    @Override
    public Observable<BaseResponse> rx_doFirst(POST_SEND_CODE POST_SEND_CODE) {
        return API_Factory.API_sendCode(POST_SEND_CODE);
    }

    @Override
    public Observable<BaseResponse> rx_doSecond(POST_FORGETPWD_REQ POST_FORGETPWD_REQ) {
        return API_Factory.API_forgetSecond(POST_FORGETPWD_REQ);
    }

    @Override
    public Observable<BaseResponse> rx_getCode(POST_SEND_CODE POST_SEND_CODE) {
        return API_Factory.API_sendCode(POST_SEND_CODE);
    }
}
