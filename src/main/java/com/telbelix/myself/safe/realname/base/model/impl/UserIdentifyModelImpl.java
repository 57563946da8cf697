/*
 * Implements the verification model by passing each request straight to API_Factory. The identity
 * submission, the result query and the image upload each map to one call. The returned Observable
 * goes back unchanged, so the presenter sets the schedulers and subscribes.
 */
package com.telbelix.myself.safe.realname.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_IDENTITY_IMG_REQ;
import com.common.net.req.POST_IDENTITY_REQ;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;
import com.telbelix.myself.safe.realname.base.model.IUserIdentifyModel;

import rx.Observable;

public class UserIdentifyModelImpl implements IUserIdentifyModel {
    @Override
    public Observable<BaseResponse> rx_postIdentify(POST_IDENTITY_REQ req) {
        return API_Factory.API_DoIdentity(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_postIdentifyResult(POST_IDENTITY_RESULT_REQ req) {
        return API_Factory.API_DoIdentityResult(req);
    }

    @Override
    public Observable<BaseResponse> rx_upImg(POST_IDENTITY_IMG_REQ req) {
        return API_Factory.API_UploadImage(req);
    }
}
