package com.telbelix.asset.control.view;

import com.common.base.mvp.BaseView;
import com.common.entity.AssetListEntity;

/**
 * 资产控制
 */

public interface IControlView extends BaseView {

    /**
     * @param entity
     * @return void  
     * @Description 设置币种详细信息
     */
    void setInfoData(AssetListEntity entity);

}
