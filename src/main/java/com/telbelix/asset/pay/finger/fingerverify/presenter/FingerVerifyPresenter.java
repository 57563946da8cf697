/*
 * Presenter pairing the fingerprint-verify view type with its model type. Its constructor places a
 * new empty model implementation into the inherited model field.
 */
package com.telbelix.asset.pay.finger.fingerverify.presenter;

import com.common.base.mvp.BasePresent;
import com.telbelix.asset.pay.finger.fingerverify.model.IFingerVerifyModel;
import com.telbelix.asset.pay.finger.fingerverify.model.impl.FingerVerifyModelImpl;
import com.telbelix.asset.pay.finger.fingerverify.view.IFingerVerifyView;

public class FingerVerifyPresenter extends BasePresent<IFingerVerifyView,IFingerVerifyModel>{

    public FingerVerifyPresenter() {
        model= new FingerVerifyModelImpl();
    }
}
