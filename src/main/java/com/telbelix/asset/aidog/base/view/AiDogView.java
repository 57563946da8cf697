/*
 * Callbacks AiDogPresenter drives: showing list data, supplying the num string, and reporting
 * success.
 */
package com.telbelix.asset.aidog.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.DigitalEntity;

public interface AiDogView extends BaseView {
    void setListData(DigitalEntity entity);
    String getSaveNum();
    void success();
}
