/*
 * Model for the secure payment flow that hands each request object straight to the matching
 * API_Factory call and returns its Observable unchanged. It keeps no state; the presenter does all
 * parsing, threading and error handling of the responses, so a change to a request's fields
 * belongs in the presenter rather than here.
 */
package com.telbelix.start_new_app.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_PAY_PSW_REQ;
import com.common.net.req.POST_Secure_Payment_REQ;
import com.telbelix.start_new_app.base.model.ISecurePaymentModel;

import rx.Observable;

public class SecurePaymentModelImpl implements ISecurePaymentModel {

    @Override
    public Observable<BaseResponse> rx_doGetPaymentData(POST_Secure_Payment_REQ paymentREQ) {
        return API_Factory.API_rx_doGetPaymentData(paymentREQ);

    }

    @Override
    public Observable<BaseResponse> rx_doGetPaymentDataList(POST_Secure_Payment_REQ paymentREQ) {
        return API_Factory.API_rx_doGetPaymentDataList(paymentREQ);

    }

    @Override
    public Observable<BaseResponse> rx_docheckPayPsw(POST_CHECK_PAY_PSW_REQ paymentREQ) {
        return API_Factory.API_rx_docheckPayPsw(paymentREQ);
    }

    @Override
    public Observable<BaseResponse> rx_closeOrder(POST_Secure_Payment_REQ paymentREQ) {
        return API_Factory.API_rx_closeOrder(paymentREQ);

    }

}
