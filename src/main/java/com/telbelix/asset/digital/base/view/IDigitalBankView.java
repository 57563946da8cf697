/*
 * Declares the view callbacks for the digital bank screen: one receives a DigitalEntity to
 * display, the other returns a count as a String.
 */
package com.telbelix.asset.digital.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.DigitalEntity;

public interface IDigitalBankView extends BaseView
{
    void setListData(DigitalEntity entity);
    /**
     *  股份数量
     */
    String getSaveNum();

}
