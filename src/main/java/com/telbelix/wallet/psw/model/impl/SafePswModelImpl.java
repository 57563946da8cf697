/*
 * Implements the password model by passing each request object unchanged to the matching static
 * API_Factory method and returning that method's Observable. It holds no state, so the presenter
 * can call the methods in any order.
 */
package com.telbelix.wallet.psw.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_DOPWD_REQ;
import com.common.net.req.POST_SETTTING_PAYPSW_REQ;
import com.telbelix.wallet.psw.model.ISafePswModel;

import rx.Observable;

public class SafePswModelImpl implements ISafePswModel {
    @Override
    public Observable<BaseResponse> rx_PostSetPayPsw(POST_SETTTING_PAYPSW_REQ req) {
        return API_Factory.API_DoSettingPayPassWord(req);
    }

    @Override
    public Observable<BaseResponse> rx_doPwd(POST_DOPWD_REQ req) {
        return API_Factory.API_DOPWD(req);
    }

    @Override
    public Observable<BaseResponse> rx_checkPsw(POST_DOPWD_REQ req) {
        return API_Factory.API_CHECK_PSW(req);
    }
}
