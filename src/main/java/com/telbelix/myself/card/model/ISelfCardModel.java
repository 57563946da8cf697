/*
 * Declares the model call that requests the current user's QR card data as an Rx Observable.
 */
package com.telbelix.myself.card.model;

import com.common.net.req.GET_SELF_QRCODE_REQ;
import com.common.net.res.GET_SELF_QRCODE_RES;

import rx.Observable;

public interface ISelfCardModel {

    public Observable<GET_SELF_QRCODE_RES> rx_GetSelfQrCode(GET_SELF_QRCODE_REQ req);
}
