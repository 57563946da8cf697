/*
 * Implements IGzhDetailModel by passing each request unchanged to the matching static API_Factory
 * method and returning its Observable. It keeps no state, so a single instance can serve repeated
 * calls.
 */
package com.telbelix.chat.gzh.detail.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GZH_CHATINFO_REQ;
import com.common.net.req.GET_GZH_DETAILITEM_REQ;
import com.common.net.res.GET_GZH_CHATINFO_RES;
import com.telbelix.chat.gzh.detail.model.IGzhDetailModel;

import rx.Observable;

public class GzhDetailModelImpl implements IGzhDetailModel {
    @Override
    public Observable<BaseResponse> rx_GetGzhItemInfo(GET_GZH_DETAILITEM_REQ req) {
        return API_Factory.API_GetGzhItemInfo(req);
    }

    @Override
    public Observable<GET_GZH_CHATINFO_RES> rx_GetGzhChatInfo(GET_GZH_CHATINFO_REQ req) {
        return API_Factory.API_GetGzhChatInfo(req);
    }
}
