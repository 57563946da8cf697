/*
 * Default model for the transfer-out screen. It passes each request straight to the matching
 * API_Factory call and returns that Observable unchanged, leaving threading and mapping to the
 * presenter.
 */
package com.telbelix.asset.out.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GETCOIN_REQ;
import com.common.net.req.POST_TRANSFEROUT_REQ;
import com.telbelix.asset.out.model.IAssetOutModel;

import rx.Observable;

public class AssetOutModelImpl implements IAssetOutModel {
    @Override
    public Observable<BaseResponse> rx_getCoinInfo(POST_GETCOIN_REQ req) {
      return   API_Factory.API_getCoinInfo(req);
    }

    @Override
    public Observable<BaseResponse> rx_TransOutfer(POST_TRANSFEROUT_REQ req) {
     return    API_Factory.API_transOut(req);
    }
}
