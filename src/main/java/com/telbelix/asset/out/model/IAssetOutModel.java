/*
 * Network contract for the transfer-out screen: one call fetches a coin's details, the other
 * submits a withdrawal, each returned as an Rx Observable.
 */
package com.telbelix.asset.out.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GETCOIN_REQ;
import com.common.net.req.POST_TRANSFEROUT_REQ;

import rx.Observable;

public interface IAssetOutModel {
    public Observable<BaseResponse> rx_getCoinInfo(POST_GETCOIN_REQ req);

    public Observable<BaseResponse> rx_TransOutfer(POST_TRANSFEROUT_REQ req);
}
