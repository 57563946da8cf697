/*
 * Model contract for opening fingerprint payment; it declares no methods.
 */
package com.telbelix.asset.pay.finger.openfinger.model;

public interface ISwitchOpenModel {
}
