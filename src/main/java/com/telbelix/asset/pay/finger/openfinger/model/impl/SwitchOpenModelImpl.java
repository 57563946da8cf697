/*
 * Implements the empty open-fingerprint model contract; holds no state or behavior.
 */
package com.telbelix.asset.pay.finger.openfinger.model.impl;

import com.telbelix.asset.pay.finger.openfinger.model.ISwitchOpenModel;

public class SwitchOpenModelImpl implements ISwitchOpenModel {
}
