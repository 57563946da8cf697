/*
 * Presenter pairing the open-fingerprint view type with its model type. The constructor sets the
 * inherited model field to a new empty implementation.
 */
package com.telbelix.asset.pay.finger.openfinger.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.asset.pay.finger.openfinger.model.ISwitchOpenModel;
import com.telbelix.asset.pay.finger.openfinger.model.impl.SwitchOpenModelImpl;
import com.telbelix.asset.pay.finger.openfinger.view.ISwitchOpenView;

public class SwitchOpenPresenter extends BasePresent<ISwitchOpenView,ISwitchOpenModel>{

    public SwitchOpenPresenter() {
        model= new SwitchOpenModelImpl();
    }
}
