/*
 * Implements each receipt call by returning the matching API_Factory observable unchanged, leaving
 * subscription, threading and parsing to the presenter.
 */
package com.telbelix.asset.receipt.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_PAYGET;
import com.common.net.req.POST_TRANSFEROUT_REQ;
import com.common.net.req.POST_TRANSFER_REQ;
import com.telbelix.asset.receipt.model.IReceiptModel;

import rx.Observable;

public class ReceiptModelImpl implements IReceiptModel {
    @Override
    public Observable<BaseResponse> rx_getAssetListInfo() {
        // ReceiptPresenter parses this response's datas into AssetListEntity.
        return API_Factory.API_getMyWalletList();
    }

    @Override
    public Observable<BaseResponse> rx_payGet(POST_PAYGET req) {
        // One endpoint serves both paying and receiving; the request's type field tells them
        // apart.
        return API_Factory.API_PAYGET(req);
    }

    @Override
    public Observable<BaseResponse> rx_transOut(POST_TRANSFEROUT_REQ req) {
        return API_Factory.API_transOut(req);
    }

    @Override
    public Observable<BaseResponse> rx_doTransfer(POST_TRANSFER_REQ req) {
        return API_Factory.API_DoTransfer(req);
    }
}
