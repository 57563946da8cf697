/*
 * Forwards the coin-detail request straight to API_Factory.API_getCoinInfo and returns its
 * Observable unchanged, so the presenter decides threading and parsing.
 */
package com.telbelix.asset.detail.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GETCOIN_REQ;
import com.telbelix.asset.detail.model.IAssetDetailModel;

import rx.Observable;

public class AssetDetailModelImpl implements IAssetDetailModel {
    
    @Override
    public Observable<BaseResponse> rx_getCoinInfo(POST_GETCOIN_REQ req) {
        return API_Factory.API_getCoinInfo(req);
    }
}
