/*
 * Declares the single data source the presenter uses to fetch one page of stored-currency records
 * as an Observable of raw responses.
 */
package com.telbelix.asset.digital.record.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_PAGE_REQ;

import rx.Observable;

public interface IDigitalRecordModel {
    Observable<BaseResponse> Rx_getCunFangRecord(POST_PAGE_REQ page_req);
}
