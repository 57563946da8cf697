/*
 * View contract for the red packet screen: builds the send request and receives the send result,
 * coin unit and group size.
 */
package com.telbelix.chat.redpacket.view;

import com.common.base.mvp.BaseView;
import com.common.net.req.POST_SEND_REDPACKET_REQ;
import com.common.net.res.POST_SEND_REDPACKET_RES;
import com.common.view.popup.WayEntity;

public interface IRedPacketView extends BaseView{
    POST_SEND_REDPACKET_REQ bulideSendReq();
    void setResult(POST_SEND_REDPACKET_RES rsp);
    void setCoinUnit(WayEntity wayEntity);
    void setGroupSize(int size);
}
