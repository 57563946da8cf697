/*
 * Fulfils each AiDogModel call by returning the Observable from the matching API_Factory method
 * unchanged, adding no threading or parsing; the presenter sets the schedulers and decodes the
 * response.
 */
package com.telbelix.asset.aidog.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_AIDOG_CUNFANG_REQ;
import com.telbelix.asset.aidog.base.model.AiDogModel;

import rx.Observable;

public class AiDogModelImpl implements AiDogModel {
    @Override
    public Observable<BaseResponse> rx_getAIDogList() {
        return API_Factory.API_getAIDogList();
    }

    @Override
    public Observable<BaseResponse> rx_AIDogcunFang(POST_AIDOG_CUNFANG_REQ req) {
        return API_Factory.API_postAIDogCunfang(req);
    }

    @Override
    public Observable<BaseResponse> rx_getAssetListInfo() {
        // Backed by API_getMyWalletList, so it yields the wallet list response.
        return API_Factory.API_getMyWalletList();
    }
}
