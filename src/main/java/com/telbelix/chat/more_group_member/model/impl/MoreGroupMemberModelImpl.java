/*
 * Implements the empty model type with no state or behavior.
 */
package com.telbelix.chat.more_group_member.model.impl;

import com.telbelix.chat.more_group_member.model.IMoreGroupMemberModel;

public class MoreGroupMemberModelImpl implements IMoreGroupMemberModel {
}
