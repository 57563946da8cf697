/*
 * Implements the empty payment-management model contract; holds no state or behavior.
 */
package com.telbelix.asset.pay.control.model.impl;

import com.telbelix.asset.pay.control.model.IPayControlModel;

public class PayControlModelImpl implements IPayControlModel {
}
