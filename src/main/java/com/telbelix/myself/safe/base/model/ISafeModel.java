/*
 * Declares the model call that posts an identity-result request and yields the raw server
 * response.
 */
package com.telbelix.myself.safe.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;

import rx.Observable;

public interface ISafeModel {

    Observable<BaseResponse> rx_postIdentifyResult(POST_IDENTITY_RESULT_REQ req);
}
