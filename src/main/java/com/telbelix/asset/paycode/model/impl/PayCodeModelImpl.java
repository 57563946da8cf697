/*
 * Implements the pay code model by passing each request directly to API_Factory. It returns that
 * Observable unchanged, so subscribers decide threading and error handling.
 */
package com.telbelix.asset.paycode.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_SCAN_REQ;
import com.common.net.req.POST_GET_QRCODE;
import com.telbelix.asset.paycode.model.IPayCodeModel;

import rx.Observable;

public class PayCodeModelImpl implements IPayCodeModel {


    @Override
    public Observable<BaseResponse> rx_creatCode(POST_GET_QRCODE req) {
        return API_Factory.API_createQRCode(req);
    }

    @Override
    public Observable<BaseResponse> rx_getIsHaveScan(POST_CHECK_SCAN_REQ req) {
        return API_Factory.API_rx_getIsHaveScan(req);
    }
}
