/*
 * Declares the network call that fetches the user's own QR code as an Rx Observable.
 */
package com.telbelix.myself.invite.model;

import com.common.net.req.GET_SELF_QRCODE_REQ;
import com.common.net.res.GET_SELF_QRCODE_RES;

import rx.Observable;

/**
 * 邀请好友
 */
public interface IInviteModel {
    Observable<GET_SELF_QRCODE_RES> rx_GetSelfQrCode(GET_SELF_QRCODE_REQ req);
}
