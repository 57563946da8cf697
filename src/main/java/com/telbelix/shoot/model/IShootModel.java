/*
 * Empty model contract for the shoot screen; it declares no operations.
 */
package com.telbelix.shoot.model;

public interface IShootModel {
}
