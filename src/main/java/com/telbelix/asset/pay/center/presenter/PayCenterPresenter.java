/*
 * Presenter pairing the pay-center view type with its model type. Its constructor fills the
 * inherited model field with a new empty model implementation.
 */
package com.telbelix.asset.pay.center.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.asset.pay.center.model.IPayCenterModel;
import com.telbelix.asset.pay.center.model.impl.PayCenterModelImpl;
import com.telbelix.asset.pay.center.view.IPayCenterView;

public class PayCenterPresenter extends BasePresent<IPayCenterView,IPayCenterModel>{

    public PayCenterPresenter() {
        model= new PayCenterModelImpl();
    }
}
