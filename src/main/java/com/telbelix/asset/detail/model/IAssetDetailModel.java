/*
 * Declares the single network call that fetches one coin's asset detail.
 */
package com.telbelix.asset.detail.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GETCOIN_REQ;

import rx.Observable;

/**
 * 资产详情
 */

public interface IAssetDetailModel {
    Observable<BaseResponse> rx_getCoinInfo(POST_GETCOIN_REQ req);
}
