/*
 * Empty model type used as the model parameter of MoreGroupMemberAct.
 */
package com.telbelix.chat.more_group_member.model;

public interface IMoreGroupMemberModel {
}
