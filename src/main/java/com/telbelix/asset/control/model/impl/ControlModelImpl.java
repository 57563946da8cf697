/*
 * Implements the coin control model by passing each call straight to the shared API factory and
 * returning its response stream as is; nothing is cached or transformed here.
 */
package com.telbelix.asset.control.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_SETCOINSTATUS_REQ;
import com.telbelix.asset.control.model.IControlModel;

import rx.Observable;

public class ControlModelImpl implements IControlModel {

    @Override
    public Observable<BaseResponse> rx_getAssetListInfo() {
        return API_Factory.API_getMyWalletList();
    }


    /**
     * description：设置COIN状态
     * @param coinStatus_req
     * @return
     */
    @Override
    public Observable<BaseResponse> rx_setStatusCoin(POST_SETCOINSTATUS_REQ coinStatus_req) {
        return API_Factory.API_setCoinState(coinStatus_req);
    }

}
