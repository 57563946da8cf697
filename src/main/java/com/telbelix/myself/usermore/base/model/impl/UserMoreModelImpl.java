/*
 * Empty implementation of the user-more model with no members.
 */
package com.telbelix.myself.usermore.base.model.impl;

import com.telbelix.myself.usermore.base.model.IUserMoreModel;

public class UserMoreModelImpl implements IUserMoreModel{
}
