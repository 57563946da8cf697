/*
 * Callbacks ReceiptPresenter uses: the coin list goes in, the amount text comes out, and a success
 * signal follows a transfer.
 */
package com.telbelix.asset.receipt.view;

import com.common.base.mvp.BaseView;
import com.common.entity.AssetListEntity;

/**
 * 金额输入界面：显示可选币种，提供金额，转账完成后关闭
 */
public interface IReceiptView extends BaseView {
    void setListData(AssetListEntity entity);

    String getNumTx();

    void transferSuccess();
}
