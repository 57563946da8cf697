/*
 * Lets the presenter push a loaded list of group members into the screen.
 */
package com.telbelix.chat.more_group_member.view;

import com.common.base.mvp.BaseView;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;

public interface IMoreGroupMemberView extends BaseView {
    void setPersons(ArrayList<GroupMemberEntity> persons);
}
