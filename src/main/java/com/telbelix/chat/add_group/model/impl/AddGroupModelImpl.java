/*
 * Implements the add-group model; it has no members or behaviour.
 */
package com.telbelix.chat.add_group.model.impl;

import com.telbelix.chat.add_group.model.AddGroupModel;

public class AddGroupModelImpl implements AddGroupModel {
}
