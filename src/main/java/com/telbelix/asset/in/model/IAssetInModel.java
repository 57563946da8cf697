/*
 * Declares the server call that requests a receiving address for a coin, returned as an
 * Observable.
 */
package com.telbelix.asset.in.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GETCOIN_REQ;

import rx.Observable;

public interface IAssetInModel {
    Observable<BaseResponse> rx_setAddress(POST_GETCOIN_REQ req);
}
