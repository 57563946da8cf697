package com.telbelix.chat.add_group;

import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.common.view.thirdview.ercode.zxing.activity.CodeUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithGroup;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AddGroupActTest extends WithGroup {

    @After
    public void nothingToScan() {
        CaptureActivity.frame = null;
    }

    /** Scans the group's QR code (as a member's card shows it, SelfCardAct) from the messages tab; returns the screen it opens. */
    <T extends android.app.Activity> T scan() {
        // The payload is JSON of type addGroup, carrying the group id and the inviter's uid and
        // nickname.
        CaptureActivity.frame = CodeUtils.createImage("{\"type\":\"addGroup\",\"gid\":\"" + gid + "\",\"inviter_uid\":\"" + friend.uid + "\",\"inviter_nickName\":\"" + friend.nickname + "\"}", 300, 300, null);
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        popup().findViewById(R.id.scan_ll).performClick();
        back(alarms, next(alarms));
        return started(alarms);
    }

    /**
     * Returns the message content of the conversation entry whose group extra equals g, or null if
     * there is none.
     */
    String alarm(String g) {
        for (AlarmsProvider.AlarmMessageDto a : app().getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList())
            if (g.equals(a.getExtraObj_for_groupChatMessage())) return a.getMsgContent();
        return null;
    }

    @Test
    public void joinFromQrCodeOrInvitation() throws Exception {
        friendOnline();
        group(friend);
        login();
        AddGroupAct add = scan();
        Wait.until(() -> text(add, R.id.group_name_tx).equals("Team"));
        assertEquals(add.getString(R.string.AddGroupAct_msg3, "1"), text(add, R.id.group_number_tx));
        add.findViewById(R.id.add_btn).performClick();
        Wait.until(add::isFinishing);
        assertEquals(List.of(friend.uid, me.uid), server.roster.groups.get(gid).members);
        GroupChattingActivity chat = started(add);
        // The expected hint is the friend's nickname in quotes followed by the event text.
        String hint = "\"" + friend.nickname + "\"" + chat.getString(R.string.chat_trans_data_event_string);
        Wait.until(() -> hint.equals(alarm(gid)));
        chat.finish();
        // 已在群内：扫码直接进入群聊
        AddGroupAct again = scan();
        Wait.until(again::isFinishing);
        assertEquals(gid, IntentFactory.parseBBSChatIntent(shadowOf(again).getNextStartedActivity()).get(0));

        // 好友（在其客户端）邀请我入群
        String first = gid;
        // group(friend) creates a new group and replaces gid, so first keeps the old id for the
        // final check.
        group(friend);
        // One invitee row, holding the group id, my uid and my nickname.
        ArrayList<ArrayList> rows = new ArrayList<>(List.of(new ArrayList<>(List.of(gid, me.uid, me.nickname))));
        DataFromServer r = HttpRestHelper.submitInviteToGroupToServer(friend.uid, friend.nickname, gid, rows);
        assertEquals("1", r.getReturnValue());
        Wait.until(() -> hint.equals(alarm(gid)));
        assertNotEquals(first, gid);
    }
}
