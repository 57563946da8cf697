/*
 * Fulfils the model contract by passing the request straight to API_Factory, adding no caching or
 * transformation of its own.
 */
package com.telbelix.asset.in.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GETCOIN_REQ;
import com.telbelix.asset.in.model.IAssetInModel;

import rx.Observable;

public class AssetInModelImpl implements IAssetInModel {
    @Override
    public Observable<BaseResponse> rx_setAddress(POST_GETCOIN_REQ req) {
        return API_Factory.API_setAddress(req);
    }
}
