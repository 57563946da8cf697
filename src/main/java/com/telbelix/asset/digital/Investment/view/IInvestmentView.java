/*
 * View contract through which the presenter delivers a loaded InvestmentEntity.
 */
package com.telbelix.asset.digital.Investment.view;

import com.common.base.mvp.BaseView;
import com.common.entity.InvestmentEntity;

public interface IInvestmentView extends BaseView {

     void setInvestmentInfo(InvestmentEntity entity);
}
