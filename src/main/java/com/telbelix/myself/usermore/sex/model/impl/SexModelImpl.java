/*
 * Empty implementation of the sex model; it has no members.
 */
package com.telbelix.myself.usermore.sex.model.impl;

import com.telbelix.myself.usermore.sex.model.ISexModel;

public class SexModelImpl implements ISexModel{
}
