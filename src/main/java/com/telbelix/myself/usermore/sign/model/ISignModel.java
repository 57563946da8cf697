package com.telbelix.myself.usermore.sign.model;

/**
 * Marker interface for the sign screen's model; it declares no operations.
 */
public interface ISignModel {
}
