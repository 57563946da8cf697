/*
 * Defines the list data source: an Rx Observable of the raw server response for a list request.
 */
package com.telbelix.chat.gzh.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GZH_LISTDATA_REQ;

import rx.Observable;

public interface IGzhBaseModel {

    Observable<BaseResponse> rx_GetGzhListData(GET_GZH_LISTDATA_REQ req);
}
