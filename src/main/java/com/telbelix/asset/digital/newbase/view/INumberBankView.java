/*
 * View contract the number-bank presenter calls with the parsed list entity.
 */
package com.telbelix.asset.digital.newbase.view;

import com.common.base.mvp.BaseView;
import com.common.entity.NumberBankEntity;

public interface INumberBankView extends BaseView {

    void setListData(NumberBankEntity entity);
}
