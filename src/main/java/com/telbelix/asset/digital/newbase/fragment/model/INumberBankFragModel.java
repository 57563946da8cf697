/*
 * Network access for the deposit request, returned as an RxJava Observable.
 */
package com.telbelix.asset.digital.newbase.fragment.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;

import rx.Observable;

public interface INumberBankFragModel {

    Observable<BaseResponse> rx_cunFang(POST_CUNFANG_REQ req);
}
