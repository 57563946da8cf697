/*
 * Data-access contract for the password screen: setting, changing and checking the payment
 * password, each as an Observable of the server response.
 */
package com.telbelix.wallet.psw.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_DOPWD_REQ;
import com.common.net.req.POST_SETTTING_PAYPSW_REQ;

import rx.Observable;

public interface ISafePswModel {
    Observable<BaseResponse> rx_PostSetPayPsw(POST_SETTTING_PAYPSW_REQ req);

    Observable<BaseResponse> rx_doPwd(POST_DOPWD_REQ req);

    Observable<BaseResponse> rx_checkPsw(POST_DOPWD_REQ req);
}
