/*
 * Implements the payment model by passing each request object straight to the matching static
 * API_Factory method and returning its Observable unchanged. No threading, mapping or error
 * handling happens here, so callers pick schedulers and parse BaseResponse.datas themselves.
 */
package com.telbelix.start_new_app.paySuccess.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CHECK_PAY_PSW_REQ;
import com.common.net.req.POST_Secure_Payment_REQ;
import com.telbelix.start_new_app.paySuccess.model.ISecurePaymentModel;

import rx.Observable;

public class SecurePaymentModelImpl implements ISecurePaymentModel {
    @Override
    public Observable<BaseResponse> rx_doGetPaymentData(POST_Secure_Payment_REQ data) {
        return API_Factory.API_rx_doGetPaymentData(data);
    }

    @Override
    public Observable<BaseResponse> rx_doGetPaymentDataList(POST_Secure_Payment_REQ data) {
        return API_Factory.API_rx_doGetPaymentDataList(data);
    }

    @Override
    public Observable<BaseResponse> rx_docheckPayPsw(POST_CHECK_PAY_PSW_REQ data) {
        return API_Factory.API_rx_docheckPayPsw(data);
    }
}
