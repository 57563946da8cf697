/*
 * Supplies the presenter's model by handing the grab-record request straight to API_Factory with
 * no change to the request or result, so thread and error behaviour are whatever API_Factory's
 * Observable gives.
 */
package com.telbelix.myself.enveloperecord.model.impl;

import com.common.base.api.API_Factory;
import com.common.net.req.GET_REDPACKET_GRAB_RECORD_REQ;
import com.common.net.res.GET_REDPACKET_GRAB_RECORD_RES;
import com.telbelix.myself.enveloperecord.model.IEnvelopeRecordModel;

import rx.Observable;

public class EnvelopeRecordModelImpl implements IEnvelopeRecordModel {
    @Override
    public Observable<GET_REDPACKET_GRAB_RECORD_RES> rx_GetRedPacketGrabRecord(GET_REDPACKET_GRAB_RECORD_REQ req) {
        return API_Factory.API_GetRedPacketGrabRecord(req);
    }
}
