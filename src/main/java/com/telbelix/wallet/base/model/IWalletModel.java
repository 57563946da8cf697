/*
 * Declares the three wallet network calls, each returning an RxJava Observable of the raw
 * BaseResponse.
 */
package com.telbelix.wallet.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_login_exchange_REQ;

import rx.Observable;

public interface IWalletModel {
    Observable<BaseResponse> rx_doConfirmLoginExchange(POST_login_exchange_REQ req);
    Observable<BaseResponse> rx_getWalletFeaturesList();
    Observable<BaseResponse> rx_Checkin();
}
