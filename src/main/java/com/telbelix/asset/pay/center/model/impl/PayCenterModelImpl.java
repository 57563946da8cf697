/*
 * Implements the empty pay-center model contract; holds no state or behavior.
 */
package com.telbelix.asset.pay.center.model.impl;

import com.telbelix.asset.pay.center.model.IPayCenterModel;

public class PayCenterModelImpl implements IPayCenterModel {
}
