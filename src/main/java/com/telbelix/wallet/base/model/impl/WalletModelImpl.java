/*
 * Backs the wallet model by passing each call straight to the matching static API_Factory method,
 * adding no threading, parsing or caching; WalletPresenter creates it and does the scheduling and
 * JSON parsing itself.
 */
package com.telbelix.wallet.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_login_exchange_REQ;
import com.telbelix.wallet.base.model.IWalletModel;

import rx.Observable;

public class WalletModelImpl implements IWalletModel {
    @Override
    public Observable<BaseResponse> rx_doConfirmLoginExchange(POST_login_exchange_REQ req) {
        return API_Factory.API_doConfirmLoginExchange(req);
    }

    @Override
    public Observable<BaseResponse> rx_getWalletFeaturesList() {
        return API_Factory.API_getWalletFeaturesList();
    }

    @Override
    public Observable<BaseResponse> rx_Checkin() {
        return API_Factory.API_rx_Checkin();

    }
}
