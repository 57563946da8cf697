/*
 * Empty view contract that SwitchFingerAct implements; it adds nothing to BaseView.
 */
package com.telbelix.asset.pay.finger.switchfinger.view;

import com.common.base.mvp.BaseView;

public interface ISwitchFingerView extends BaseView {

}
