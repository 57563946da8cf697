/*
 * Model contract for three server calls, the number bank list, a cunFang post and asset list info,
 * each returning an Observable of BaseResponse.
 */
package com.telbelix.asset.digital.newbase.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;

import rx.Observable;

public interface INumberBankModel {
    Observable<BaseResponse> rx_getNumBankList();

    Observable<BaseResponse> rx_cunFang(POST_CUNFANG_REQ cumfang);

    Observable<BaseResponse> rx_getAssetListInfo();

}
