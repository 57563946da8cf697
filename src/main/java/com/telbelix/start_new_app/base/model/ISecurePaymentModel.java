/*
 * Network operations for the secure payment flow: order details, coin list, password check and
 * order close, each returning an Observable of the raw server response.
 */
package com.telbelix.start_new_app.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_PAY_PSW_REQ;
import com.common.net.req.POST_Secure_Payment_REQ;

import rx.Observable;

public interface ISecurePaymentModel {
    Observable<BaseResponse> rx_doGetPaymentData(POST_Secure_Payment_REQ paymentREQ);

    Observable<BaseResponse> rx_doGetPaymentDataList(POST_Secure_Payment_REQ paymentREQ);

    Observable<BaseResponse> rx_docheckPayPsw(POST_CHECK_PAY_PSW_REQ paymentREQ);

    Observable<BaseResponse> rx_closeOrder(POST_Secure_Payment_REQ paymentREQ);
}
