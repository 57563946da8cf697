/*
 * Empty model interface for the user-more screen; it declares no methods.
 */
package com.telbelix.myself.usermore.base.model;

public interface IUserMoreModel {
}
