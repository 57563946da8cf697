/*
 * Supplies record pages by passing each paged request directly to API_Factory.API_BankListData and
 * returning its Observable of raw responses unchanged for the presenter to parse.
 */
package com.telbelix.asset.digital.record.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_PAGE_REQ;
import com.telbelix.asset.digital.record.model.IDigitalRecordModel;

import rx.Observable;

public class DigitalRecordModelImpl implements IDigitalRecordModel {
    @Override
    public Observable<BaseResponse> Rx_getCunFangRecord(POST_PAGE_REQ page_req) {
        return API_Factory.API_BankListData(page_req);
    }
}
