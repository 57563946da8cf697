/*
 * Declares the reactive calls the real-name identity feature needs: sending identity details,
 * requesting the verification result and uploading an identity image, each returning an rx
 * Observable of a server response.
 */
package com.telbelix.myself.safe.realname.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_IDENTITY_IMG_REQ;
import com.common.net.req.POST_IDENTITY_REQ;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;

import rx.Observable;

public interface IUserIdentifyModel {

    /**
     * 提交实名信息
     */
    Observable<BaseResponse> rx_postIdentify(POST_IDENTITY_REQ req);

    Observable<? extends BaseResponse> rx_postIdentifyResult(POST_IDENTITY_RESULT_REQ req);

    Observable<BaseResponse> rx_upImg(POST_IDENTITY_IMG_REQ req);
}
