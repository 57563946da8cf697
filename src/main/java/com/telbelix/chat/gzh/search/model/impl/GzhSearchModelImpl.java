/*
 * Model implementation that hands list fetching straight to the shared API factory, returning its
 * Observable with no transformation or threading of its own.
 */
package com.telbelix.chat.gzh.search.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GZH_LISTDATA_REQ;
import com.telbelix.chat.gzh.search.model.IGzhSearchModel;

import rx.Observable;

public class GzhSearchModelImpl implements IGzhSearchModel {
    @Override
    public Observable<BaseResponse> rx_GetGzhListData(GET_GZH_LISTDATA_REQ req) {
        return API_Factory.API_GetGzhListData(req);
    }
}
