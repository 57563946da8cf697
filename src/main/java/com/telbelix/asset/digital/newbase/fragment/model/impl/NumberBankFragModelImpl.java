/*
 * Sends the deposit request by delegating straight to API_Factory.API_postCunfang. It holds no
 * state, so one instance serves every call.
 */
package com.telbelix.asset.digital.newbase.fragment.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;
import com.telbelix.asset.digital.newbase.fragment.model.INumberBankFragModel;

import rx.Observable;

public class NumberBankFragModelImpl implements INumberBankFragModel{
    @Override
    public Observable<BaseResponse> rx_cunFang(POST_CUNFANG_REQ req) {
        return API_Factory.API_postCunfang(req);
    }
}
