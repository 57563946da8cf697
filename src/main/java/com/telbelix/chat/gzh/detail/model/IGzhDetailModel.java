/*
 * Declares the two Rx Observable requests the detail model provides: item info returns a generic
 * BaseResponse, and chat info returns a typed response.
 */
package com.telbelix.chat.gzh.detail.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GZH_CHATINFO_REQ;
import com.common.net.req.GET_GZH_DETAILITEM_REQ;
import com.common.net.res.GET_GZH_CHATINFO_RES;

import rx.Observable;

public interface IGzhDetailModel {
    public Observable<BaseResponse> rx_GetGzhItemInfo(GET_GZH_DETAILITEM_REQ req);

    public Observable<GET_GZH_CHATINFO_RES> rx_GetGzhChatInfo(GET_GZH_CHATINFO_REQ req);
}
