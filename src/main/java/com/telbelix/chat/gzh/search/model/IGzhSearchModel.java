/*
 * Model contract for fetching the public-account list as an Rx stream of raw base responses.
 */
package com.telbelix.chat.gzh.search.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GZH_LISTDATA_REQ;

import rx.Observable;

public interface IGzhSearchModel {
    /**
     * 获取公众号列表
     */
    Observable<BaseResponse> rx_GetGzhListData(GET_GZH_LISTDATA_REQ req);
}
