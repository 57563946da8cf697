/*
 * Network calls used by the digital bank screen, each returning an observable of the raw
 * BaseResponse.
 */
package com.telbelix.asset.digital.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;

import rx.Observable;

public interface IDigitalBankModel {
    Observable<BaseResponse> rx_getNumBankList();
    Observable<BaseResponse> rx_cunFang(POST_CUNFANG_REQ req);
    Observable<BaseResponse> rx_getAssetListInfo();
}
