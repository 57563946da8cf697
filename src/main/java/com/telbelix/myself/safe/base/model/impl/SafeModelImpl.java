/*
 * Implements the identity-result model by passing the request straight to API_Factory and
 * returning that factory's Observable unchanged.
 */
package com.telbelix.myself.safe.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;
import com.telbelix.myself.safe.base.model.ISafeModel;

import rx.Observable;

public class SafeModelImpl implements ISafeModel {

    @Override
    public Observable<BaseResponse> rx_postIdentifyResult(POST_IDENTITY_RESULT_REQ req) {
        return API_Factory.API_DoIdentityResult(req);
    }
}
