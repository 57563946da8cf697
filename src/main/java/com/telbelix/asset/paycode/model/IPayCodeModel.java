/*
 * The server calls behind the pay code screen: generating the code and checking whether it was
 * scanned.
 */
package com.telbelix.asset.paycode.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_SCAN_REQ;
import com.common.net.req.POST_GET_QRCODE;

import rx.Observable;

public interface IPayCodeModel {
    Observable<BaseResponse> rx_creatCode(POST_GET_QRCODE req);

    Observable<BaseResponse> rx_getIsHaveScan(POST_CHECK_SCAN_REQ req);
}
