/*
 * Empty model contract for the fingerprint switch screen; it declares no operations.
 */
package com.telbelix.asset.pay.finger.switchfinger.model;

public interface  ISwitchFingerModel {


}
