/*
 * Implements the empty fingerprint-verify model contract; holds no state or behavior.
 */
package com.telbelix.asset.pay.finger.fingerverify.model.impl;

import com.telbelix.asset.pay.finger.fingerverify.model.IFingerVerifyModel;

public class FingerVerifyModelImpl implements IFingerVerifyModel {
}
