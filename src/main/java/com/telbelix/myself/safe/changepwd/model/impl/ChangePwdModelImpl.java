/*
 * Implements the password-change model by passing the request directly to API_Factory.API_DOPWD
 * and returning its Observable unchanged.
 */
package com.telbelix.myself.safe.changepwd.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_DOPWD_REQ;
import com.telbelix.myself.safe.changepwd.model.IChangePwdModel;

import rx.Observable;

public class ChangePwdModelImpl implements IChangePwdModel {
    @Override
    public Observable<BaseResponse> rx_doPwd(POST_DOPWD_REQ req) {
        return API_Factory.API_DOPWD(req);
    }
}
