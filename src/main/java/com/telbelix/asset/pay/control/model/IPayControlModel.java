/*
 * Model contract for payment management; it declares no methods.
 */
package com.telbelix.asset.pay.control.model;

public interface IPayControlModel {
}
