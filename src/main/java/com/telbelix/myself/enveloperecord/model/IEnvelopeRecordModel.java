/*
 * Declares the model call that fetches red-packet grab records as an RxJava Observable for the
 * presenter.
 */
package com.telbelix.myself.enveloperecord.model;

import com.common.net.req.GET_REDPACKET_GRAB_RECORD_REQ;
import com.common.net.res.GET_REDPACKET_GRAB_RECORD_RES;

import rx.Observable;

public interface IEnvelopeRecordModel {

    Observable<GET_REDPACKET_GRAB_RECORD_RES> rx_GetRedPacketGrabRecord(GET_REDPACKET_GRAB_RECORD_REQ req);
}
