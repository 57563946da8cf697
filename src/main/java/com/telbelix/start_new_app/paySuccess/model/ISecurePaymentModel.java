/*
 * Declares three payment network calls, each returning an Rx Observable of the raw BaseResponse
 * for the caller to map and subscribe.
 */
package com.telbelix.start_new_app.paySuccess.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_PAY_PSW_REQ;
import com.common.net.req.POST_Secure_Payment_REQ;

import rx.Observable;

public interface ISecurePaymentModel {
    Observable<BaseResponse> rx_doGetPaymentData(POST_Secure_Payment_REQ data);

    Observable<BaseResponse> rx_docheckPayPsw(POST_CHECK_PAY_PSW_REQ data);

    Observable<BaseResponse> rx_doGetPaymentDataList(POST_Secure_Payment_REQ data);
}
