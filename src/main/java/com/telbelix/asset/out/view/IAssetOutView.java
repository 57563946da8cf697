/*
 * Operations the transfer-out presenter calls on its screen: pushing coin details in, reading form
 * input out, and closing after success.
 */
package com.telbelix.asset.out.view;

import com.common.base.mvp.BaseView;
import com.common.entity.AssetCoinEntity;

public interface IAssetOutView extends BaseView {
    void bindData(AssetCoinEntity entity);

    void setCoinName(String name);

    void setCoinIcon(String logo);

    String getNumTx();

    String getAddressTx();

    String getMemo();

    void transferSuccess();
}
