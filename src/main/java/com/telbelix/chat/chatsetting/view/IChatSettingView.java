/*
 * Declares what a group chat settings view must offer: an owner check for the local user, ban
 * result, pin switch state, member list and setYHJFCheckClick.
 */
package com.telbelix.chat.chatsetting.view;

import com.common.base.mvp.BaseView;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;

public interface IChatSettingView extends BaseView {

    boolean localUserIsGroupOwner();

    void setBannedSuccess(boolean isSuccess);

    void setIsTopSwitch(Boolean isTopSwitch);

    void setPersons(ArrayList<GroupMemberEntity> groupUserInfoList);

    void setYHJFCheckClick(boolean ban);

}
