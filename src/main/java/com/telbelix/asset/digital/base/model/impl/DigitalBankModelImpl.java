/*
 * Backs each digital bank model call with the matching API_Factory method and passes the
 * observable back untouched.
 */
package com.telbelix.asset.digital.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;
import com.telbelix.asset.digital.base.model.IDigitalBankModel;

import rx.Observable;

public class DigitalBankModelImpl implements IDigitalBankModel {
    @Override
    public Observable<BaseResponse> rx_getNumBankList() {
        return API_Factory.API_getNumBankList();
    }

    @Override
    public Observable<BaseResponse> rx_cunFang(POST_CUNFANG_REQ req) {
        return API_Factory.API_postCunfang(req);
    }

    @Override
    public Observable<BaseResponse> rx_getAssetListInfo() {
        // The asset list call is served by the wallet list endpoint.
        return API_Factory.API_getMyWalletList();
    }
}
