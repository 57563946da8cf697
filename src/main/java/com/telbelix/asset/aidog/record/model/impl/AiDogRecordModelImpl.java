/*
 * Fulfils the record model by passing the paging request straight to the shared API factory and
 * returning its response stream unchanged.
 */
package com.telbelix.asset.aidog.record.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_PAGE_REQ;
import com.telbelix.asset.aidog.record.model.AiDogRecordModel;

import rx.Observable;

public class AiDogRecordModelImpl implements AiDogRecordModel {


    @Override
    public Observable<BaseResponse> Rx_getCunFangRecord(POST_PAGE_REQ req) {
        return API_Factory.API_AIDogListData(req);
    }
}
