/*
 * Declares the four network calls the receipt screen uses, each returning an Observable of the raw
 * BaseResponse for the presenter to unwrap.
 */
package com.telbelix.asset.receipt.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_PAYGET;
import com.common.net.req.POST_TRANSFEROUT_REQ;
import com.common.net.req.POST_TRANSFER_REQ;

import rx.Observable;

/**
 * 付款/收款/地址转出/好友转账 的网络调用
 */
public interface IReceiptModel {
    /**
     * Takes no request; ReceiptModelImpl maps it to the wallet list call.
     */
    Observable<BaseResponse> rx_getAssetListInfo();

    Observable<BaseResponse> rx_payGet(POST_PAYGET req);

    Observable<BaseResponse> rx_transOut(POST_TRANSFEROUT_REQ req);

    Observable<BaseResponse> rx_doTransfer(POST_TRANSFER_REQ req);
}
