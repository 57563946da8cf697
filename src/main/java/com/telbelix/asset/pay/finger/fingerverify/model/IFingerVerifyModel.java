/*
 * Model contract for fingerprint verification; it declares no methods.
 */
package com.telbelix.asset.pay.finger.fingerverify.model;

public interface IFingerVerifyModel {
}
