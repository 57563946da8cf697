/*
 * Empty model interface for the sex screen with no methods.
 */
package com.telbelix.myself.usermore.sex.model;

public interface ISexModel {
}
