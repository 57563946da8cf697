package com.telbelix.asset.detail.view;

import com.common.base.mvp.BaseView;
import com.common.entity.AssetCoinEntity;

/**
 * 资产详情
 */

public interface IAssetDetailView extends BaseView {
    /**
     * @param entity
     * @return void
     * @Description 显示资产详细信息
     */
    void bindData(AssetCoinEntity entity);

    /**
     * 设置币种名称
     */
    void setCoinName(String coinName);

    /**
     * 设置币种图标
     */
    void setCoinIcon(String icon);
}
