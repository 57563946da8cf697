/*
 * Contract for the wallet screen: the presenter hands it the wallet feature list, check-in results
 * and exchange-token data, or tells it to open the secure-login screen.
 */
package com.telbelix.wallet.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.CheckInEntity;
import com.common.entity.LoginExchangeEntity;
import com.common.entity.WalletFeaturesEntity;

import java.util.List;

public interface IWalletView extends BaseView {
    //获取钱包功能列表
    void setWalletFeaturesList(List<WalletFeaturesEntity> walletFeaturesList);

    void setCheckInSuccess(CheckInEntity stuInfo);

    void getExchagneToken(LoginExchangeEntity datas);

    void setgotoSecureLoginAct();
}
