/*
 * Presenter for the fingerprint switch screen that only wires in its model and adds no behaviour
 * of its own.
 */
package com.telbelix.asset.pay.finger.switchfinger.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.asset.pay.finger.switchfinger.model.ISwitchFingerModel;
import com.telbelix.asset.pay.finger.switchfinger.model.impl.SwitchFingerModelImpl;
import com.telbelix.asset.pay.finger.switchfinger.view.ISwitchFingerView;

public class SwitchFingerPresenter extends BasePresent<ISwitchFingerView,ISwitchFingerModel> {

    public SwitchFingerPresenter() {
        // Sets the inherited model field in the constructor, so the model is present as soon as
        // the presenter exists.
        model = new SwitchFingerModelImpl();

    }
}
