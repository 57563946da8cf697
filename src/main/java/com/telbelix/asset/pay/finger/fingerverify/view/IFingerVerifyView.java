/*
 * View contract for the fingerprint-verify screen; adds nothing to BaseView.
 */
package com.telbelix.asset.pay.finger.fingerverify.view;

import com.common.base.mvp.BaseView;

public interface IFingerVerifyView extends BaseView {
}
