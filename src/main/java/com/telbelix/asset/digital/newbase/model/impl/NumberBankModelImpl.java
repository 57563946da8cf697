/*
 * Implements the number-bank model by forwarding each call to a static API_Factory method and
 * returning that Observable without subscribing to it.
 */
package com.telbelix.asset.digital.newbase.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;
import com.telbelix.asset.digital.newbase.model.INumberBankModel;

import rx.Observable;

public class NumberBankModelImpl implements INumberBankModel {


    @Override
    public Observable<BaseResponse> rx_getNumBankList() {
        return API_Factory.API_getNumBankList();
    }

    @Override
    public Observable<BaseResponse> rx_cunFang(POST_CUNFANG_REQ req) {
        return  API_Factory.API_postCunfang(req);
    }

    @Override
    public Observable<BaseResponse> rx_getAssetListInfo() {
        // Asset list info is served by API_getMyWalletList, whose name differs from this method's.
        return API_Factory.API_getMyWalletList();
    }
}
