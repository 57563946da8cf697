/*
 * View contract through which AssetListPresenter delivers the parsed wallet list to the screen.
 */
package com.telbelix.asset.list.view;

import com.common.base.mvp.BaseView;
import com.common.entity.AssetListEntity;

public interface IAssetListView extends BaseView {
    void setInfoData(AssetListEntity wallet);
}
