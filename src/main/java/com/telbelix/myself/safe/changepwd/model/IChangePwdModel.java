/*
 * Declares the model call that submits a password-change request and returns the raw response.
 */
package com.telbelix.myself.safe.changepwd.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_DOPWD_REQ;

import rx.Observable;

public interface IChangePwdModel {

    Observable<BaseResponse> rx_doPwd(POST_DOPWD_REQ req);
}
