/*
 * Creates the QR code by handing the request straight to the shared API factory, without changing
 * or caching anything.
 */
package com.telbelix.asset.receiptcode.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GET_QRCODE;
import com.telbelix.asset.receiptcode.model.IReceiptCodeModel;

import rx.Observable;

public class ReceiptCodeModelImpl implements IReceiptCodeModel {

    @Override
    public Observable<BaseResponse> rx_creatCode(POST_GET_QRCODE req) {
        return API_Factory.API_createQRCode(req);
    }
}
