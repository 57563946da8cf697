/*
 * Implements the secure-login model by handing each request straight to API_Factory. The exchange
 * request, its confirmation and the third-party login URL go to API_DoLoginExchange,
 * API_doConfirmLoginExchange and API_thridLogin. Their Observables are returned as they are, and
 * no caching or transformation happens here.
 */
package com.telbelix.wallet.secure_login.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_login_exchange_REQ;
import com.telbelix.wallet.secure_login.model.ISecureLoginModel;

import rx.Observable;

public class SecureLoginModelImpl implements ISecureLoginModel {
    @Override
    public Observable<BaseResponse> rx_PostLoginExchange(POST_login_exchange_REQ req) {
        return API_Factory.API_DoLoginExchange(req);
    }

    @Override
    public Observable<BaseResponse> rx_doConfirmLoginExchange(POST_login_exchange_REQ req) {
        return API_Factory.API_doConfirmLoginExchange(req);
    }

    @Override
    public Observable<String> rx_thridLogin(String url) {
        return API_Factory.API_thridLogin(url);
    }
}
