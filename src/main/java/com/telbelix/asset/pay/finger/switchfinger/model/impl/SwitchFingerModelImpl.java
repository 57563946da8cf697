/*
 * Stateless, empty implementation of ISwitchFingerModel that SwitchFingerPresenter creates as its
 * model.
 */
package com.telbelix.asset.pay.finger.switchfinger.model.impl;

import com.telbelix.asset.pay.finger.switchfinger.model.ISwitchFingerModel;

public class SwitchFingerModelImpl implements ISwitchFingerModel  {
    

    public SwitchFingerModelImpl() {
    }
}
