/*
 * Network calls for secure login: request and confirm a login exchange as BaseResponse streams,
 * and call a third-party login URL for a String.
 */
package com.telbelix.wallet.secure_login.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_login_exchange_REQ;

import rx.Observable;

/**
 * 用本 app 账号登录第三方：取交换码、确认交换码、通知第三方登录地址
 */
public interface ISecureLoginModel {
    Observable<BaseResponse> rx_PostLoginExchange(POST_login_exchange_REQ req);

    Observable<BaseResponse> rx_doConfirmLoginExchange(POST_login_exchange_REQ req);

    Observable<String> rx_thridLogin(String url);
}
