/*
 * Model contract for the pay center; it declares no methods.
 */
package com.telbelix.asset.pay.center.model;

public interface IPayCenterModel {
}
