/*
 * Returns API_Factory.API_getMyWalletList unchanged. AssetListPresenter creates this model in its
 * constructor and subscribes to the result.
 */
package com.telbelix.asset.list.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.telbelix.asset.list.model.IAssetListModel;

import rx.Observable;

public class AssetListModelImpl implements IAssetListModel {
    @Override
    public Observable<BaseResponse> rx_getAssetListInfo() {
        return API_Factory.API_getMyWalletList();
    }
}
