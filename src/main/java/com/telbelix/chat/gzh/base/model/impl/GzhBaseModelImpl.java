/*
 * Forwards the request straight to API_Factory and returns that Observable without transforming
 * it.
 */
package com.telbelix.chat.gzh.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GZH_LISTDATA_REQ;
import com.telbelix.chat.gzh.base.model.IGzhBaseModel;

import rx.Observable;

public class GzhBaseModelImpl implements IGzhBaseModel {
    @Override
    public Observable<BaseResponse> rx_GetGzhListData(GET_GZH_LISTDATA_REQ req) {
        return API_Factory.API_GetGzhListData(req);
    }
}
