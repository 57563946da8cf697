/*
 * Fulfils the QR card model by passing the request straight to the shared API factory and
 * returning its Observable, with no caching or transformation.
 */
package com.telbelix.myself.card.model.impl;

import com.common.base.api.API_Factory;
import com.common.net.req.GET_SELF_QRCODE_REQ;
import com.common.net.res.GET_SELF_QRCODE_RES;
import com.telbelix.myself.card.model.ISelfCardModel;

import rx.Observable;

public class SelfCardModelImpl implements ISelfCardModel {
    @Override
    public Observable<GET_SELF_QRCODE_RES> rx_GetSelfQrCode(GET_SELF_QRCODE_REQ req) {
        return API_Factory.API_GetSelfQrCode(req);
    }
}
