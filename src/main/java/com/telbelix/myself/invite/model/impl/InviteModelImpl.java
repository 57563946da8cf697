/*
 * Implements the invite model by passing the QR code request straight to API_Factory and returning
 * its Observable unchanged.
 */
package com.telbelix.myself.invite.model.impl;

import com.common.base.api.API_Factory;
import com.common.net.req.GET_SELF_QRCODE_REQ;
import com.common.net.res.GET_SELF_QRCODE_RES;
import com.telbelix.myself.invite.model.IInviteModel;

import rx.Observable;

/**
 * 邀请好友
 */
public class InviteModelImpl implements IInviteModel {
    @Override
    public Observable<GET_SELF_QRCODE_RES> rx_GetSelfQrCode(GET_SELF_QRCODE_REQ req) {
        return API_Factory.API_GetSelfQrCode(req);
    }
}
