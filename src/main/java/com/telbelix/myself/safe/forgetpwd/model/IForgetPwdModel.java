/*
 * Declares the three network calls that the password-reset presenter uses; each takes a request
 * object and returns an Rx Observable of the server's BaseResponse.
 */
package com.telbelix.myself.safe.forgetpwd.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_FORGETPWD_REQ;
import com.common.net.req.POST_SEND_CODE;

import rx.Observable;

public interface IForgetPwdModel {

    Observable<BaseResponse> rx_doFirst(POST_SEND_CODE POST_SEND_CODE);

    Observable<BaseResponse> rx_doSecond(POST_FORGETPWD_REQ POST_FORGETPWD_REQ);

    Observable<BaseResponse> rx_getCode(POST_SEND_CODE POST_SEND_CODE);
}
