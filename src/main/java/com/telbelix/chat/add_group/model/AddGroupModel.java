/*
 * Declares the add-group model contract, which currently has no methods.
 */
package com.telbelix.chat.add_group.model;

public interface AddGroupModel {
}
