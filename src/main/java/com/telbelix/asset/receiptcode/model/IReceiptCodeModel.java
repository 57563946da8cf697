/*
 * Declares the request that asks the server for a QR code and returns the response as an
 * observable.
 */
package com.telbelix.asset.receiptcode.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_GET_QRCODE;

import rx.Observable;

public interface IReceiptCodeModel {
    /**
     * 生成二维码
     */
    Observable<BaseResponse> rx_creatCode(POST_GET_QRCODE req);

}
