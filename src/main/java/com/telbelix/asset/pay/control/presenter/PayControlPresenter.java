/*
 * Presenter pairing the payment-management view type with its model type. The constructor sets the
 * inherited model field to a new empty implementation.
 */
package com.telbelix.asset.pay.control.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.asset.pay.control.model.IPayControlModel;
import com.telbelix.asset.pay.control.model.impl.PayControlModelImpl;
import com.telbelix.asset.pay.control.view.IPayControlView;

public class PayControlPresenter extends BasePresent<IPayControlView,IPayControlModel>{

    public PayControlPresenter() {
        model= new PayControlModelImpl();
    }
}
