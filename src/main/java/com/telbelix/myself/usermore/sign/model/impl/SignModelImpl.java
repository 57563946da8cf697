package com.telbelix.myself.usermore.sign.model.impl;

import com.telbelix.myself.usermore.sign.model.ISignModel;

/**
 * Empty model so the presenter has a non-null model to hold.
 */
public class SignModelImpl implements ISignModel {
}
