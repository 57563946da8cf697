/*
 * Declares three calls returning Observable<BaseResponse>; AiDogModelImpl supplies them and
 * AiDogPresenter subscribes to the first two.
 */
package com.telbelix.asset.aidog.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_AIDOG_CUNFANG_REQ;

import rx.Observable;

public interface AiDogModel {
    Observable<BaseResponse> rx_getAIDogList();
    Observable<BaseResponse> rx_AIDogcunFang(POST_AIDOG_CUNFANG_REQ req);
    Observable<BaseResponse> rx_getAssetListInfo();
}
