/*
 * Implements the red packet model by passing the send request straight to API_Factory and
 * returning its observable unchanged.
 */
package com.telbelix.chat.redpacket.model.impl;

import com.common.base.api.API_Factory;
import com.common.net.req.POST_SEND_REDPACKET_REQ;
import com.common.net.res.POST_SEND_REDPACKET_RES;
import com.telbelix.chat.redpacket.model.IRedPacketModel;

import rx.Observable;

public class RedPacketModelImpl implements IRedPacketModel {
    @Override
    public Observable<POST_SEND_REDPACKET_RES> rx_PostSendRedPacket(POST_SEND_REDPACKET_REQ req) {
        return API_Factory.API_PostSendRedPacketData(req);
    }
}
