/*
 * Declares the single model call that sends a red packet as an Rx observable.
 */
package com.telbelix.chat.redpacket.model;

import com.common.net.req.POST_SEND_REDPACKET_REQ;
import com.common.net.res.POST_SEND_REDPACKET_RES;

import rx.Observable;

public interface IRedPacketModel {
    Observable<POST_SEND_REDPACKET_RES> rx_PostSendRedPacket(POST_SEND_REDPACKET_REQ req);
}
