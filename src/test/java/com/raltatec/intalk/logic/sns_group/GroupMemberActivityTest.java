package com.raltatec.intalk.logic.sns_group;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithGroup;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GroupMemberActivityTest extends WithGroup {

    @Test
    public void createGroupFromFriends() throws Exception {
        loginWithFriend();
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        popup().findViewById(R.id.creategroup_ll).performClick();
        GroupMemberActivity gm = open(shadowOf(alarms).getNextStartedActivity());
        ListView lv = gm.findViewById(R.id.groupchat_groupmember_list_listView);
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        TextView ok = gm.getCustomeTitleBar().getRightGeneralText();
        assertFalse(ok.isEnabled());
        item(lv, 0).findViewById(R.id.groupchat_groupmember_list_item_contentLL).performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();
        CMDBody4MyselfBeInvitedGroupResponse inv = new Gson().fromJson(gets(peer, 46).getDataContent(), CMDBody4MyselfBeInvitedGroupResponse.class);
        assertEquals(me.nickname, inv.getInitveBeNickName());
        assertEquals(me.uid, inv.getG_owner_user_uid());
        assertEquals(List.of(me.uid, friend.uid), server.roster.groups.get(inv.getG_id()).members);
        Wait.until(gm::isFinishing);
        GroupChattingActivity chat = open(shadowOf(gm).getNextStartedActivity());
        assertEquals(inv.getG_id(), IntentFactory.parseBBSChatIntent(chat.getIntent()).get(0));
        assertEquals(inv.getG_name() + "(2)", ((TextView) chat.findViewById(R.id.title)).getText().toString());
    }
}
