/*
 * Declares the data source that the record presenter asks for one page of stored records, returned
 * as a response stream.
 */
package com.telbelix.asset.aidog.record.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_PAGE_REQ;

import rx.Observable;

public interface AiDogRecordModel {

    /**
     * description：存放记录
     *
     * @param req
     * @return
     */
    public Observable<BaseResponse> Rx_getCunFangRecord(POST_PAGE_REQ req);
}
