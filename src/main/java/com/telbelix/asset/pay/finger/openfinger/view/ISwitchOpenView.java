/*
 * Empty view contract that adds no methods to BaseView.
 */
package com.telbelix.asset.pay.finger.openfinger.view;

import com.common.base.mvp.BaseView;

public interface ISwitchOpenView extends BaseView {

}
