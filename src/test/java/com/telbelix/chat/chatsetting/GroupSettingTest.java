/*
 * Drives a group's settings screen and checks each change in three places: the frame the friend's
 * peer receives, the group record on the test server, and what the settings screen shows. Each
 * test brings the friend online, creates groups with group(), logs in and opens the settings from
 * the group chat. Edits happen on a sub-screen. Its result reaches the settings screen only
 * through back(), so label checks come after that call, and the test waits for the sub-screen to
 * finish first.
 */
package com.telbelix.chat.chatsetting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithGroup;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.telbelix.chat.groupchat.GroupNameAct;
import com.telbelix.chat.groupchat.GroupNoticeAct;
import com.telbelix.chat.groupchat.GroupUserNameAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;

public class GroupSettingTest extends WithGroup {

    /**
     * Parses a received frame's data content with Gson as a group message body. That is the shape
     * of the notice, quit, dissolve and mute messages checked below.
     */
    static MsgBody4Group body(net.openmob.mobileimsdk.server.protocal.Protocal p) {
        return new Gson().fromJson(p.getDataContent(), MsgBody4Group.class);
    }

    @Test
    public void ownerEditsNameNoticeAndNickname() throws Exception {
        friendOnline();
        group(me, friend);
        login();
        ChatSettingAct s = settings(openGroup());
        s.findViewById(R.id.group_name_ll).performClick();
        GroupNameAct n = next(s);
        ((EditText) n.findViewById(R.id.change_group_name_et)).setText("Weekend");
        n.findViewById(R.id.right_tv).performClick();
        // The rename is checked first on the wire, where the type 51 frame carries the new name.
        // It is then checked in the server roster's g_name.
        assertEquals("Weekend", new Gson().fromJson(gets(peer, 51).getDataContent(), CMDBody4GroupNameChangedNotification.class).getNnewGroupName());
        assertEquals("Weekend", server.roster.groups.get(gid).info.getString("g_name"));
        Wait.until(n::isFinishing);
        // The name screen must finish before back() returns control to s; only then can the
        // settings label be read.
        back(s, n);
        assertEquals("Weekend", text(s, R.id.group_name_tv));

        s.findViewById(R.id.affiche_ll).performClick();
        GroupNoticeAct no = next(s);
        ((EditText) no.findViewById(R.id.groupchat_groupinfo_edit_noticeView)).setText("Meet at nine");
        no.findViewById(R.id.right_tv).performClick();
        // Saving a notice asks for confirmation. Once confirm() accepts, a type 45 group message
        // whose text contains the notice goes to the friend.
        confirm();
        assertTrue(body(gets(peer, 45)).getM().contains("Meet at nine"));
        assertEquals("Meet at nine", server.roster.groups.get(gid).info.getString("g_notice"));
        Wait.until(no::isFinishing);
        back(s, no);
        assertEquals("Meet at nine", text(s, R.id.affiche_tv));

        s.findViewById(R.id.affiche_ll).performClick();
        GroupNoticeAct no2 = next(s);
        ((EditText) no2.findViewById(R.id.groupchat_groupinfo_edit_noticeView)).setText("Meet at ten");
        no2.findViewById(R.id.right_tv).performClick();
        // ProgressDialog is a subclass of AlertDialog, so the wait excludes it. This skips any
        // loading dialog and reaches the showing confirmation.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Here the confirmation was answered with the negative button. The screen still finishes
        // and the server still stores the new notice; no frame is checked on this path.
        Wait.until(no2::isFinishing);
        assertEquals("Meet at ten", server.roster.groups.get(gid).info.getString("g_notice"));
        back(s, no2);
        assertEquals("Meet at ten", text(s, R.id.affiche_tv));

        s.findViewById(R.id.name_ingroup_ll).performClick();
        GroupUserNameAct u = next(s);
        ((EditText) u.findViewById(R.id.change_group_name_et)).setText("Captain");
        u.findViewById(R.id.right_tv).performClick();
        Wait.until(u::isFinishing);
        back(s, u);
        assertEquals("Captain", text(s, R.id.name_group_tv));
        // The in-group nickname is read back through the members API as the friend, with limit -1,
        // by looking for the raw JSON field.
        assertTrue(api(friend, "intalk/intalk_groupmembers/getmembers", "gid", gid, "limit", "-1").contains("\"nickname_ingroup\":\"Captain\""));
    }

    @Test
    public void memberQuitsAndOwnerDismisses() throws Exception {
        friendOnline();
        group(friend, me);
        String theirs = gid;
        group(me, friend);
        login();
        GroupChattingActivity c = openGroup();
        ChatSettingAct s = settings(c);
        // As owner the delete button reads as dissolve. Dissolving sends a type 48 message
        // containing 解散, removes the group from the server, and closes both the settings and the
        // chat behind it.
        assertEquals(s.getString(R.string.ChatSetting_dissolve_chat), text(s, R.id.delete_tv));
        s.findViewById(R.id.delete_tv).performClick();
        confirm();
        assertTrue(body(gets(peer, 48)).getM().contains("解散"));
        assertNull(server.roster.groups.get(gid));
        Wait.until(s::isFinishing);
        back(c, s);
        assertTrue(c.isFinishing());

        gid = theirs;
        c = openGroup();
        s = settings(c);
        assertEquals(View.GONE, s.findViewById(R.id.zrqz_tv).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.banned_ll).getVisibility());
        s.findViewById(R.id.delete_tv).performClick();
        confirm();
        // The quit notice is my nickname in double quotes followed by 已退出本群. After it the server
        // keeps the friend as the only member.
        assertEquals("\"" + me.nickname + "\"已退出本群", body(gets(peer, 50)).getM());
        assertEquals(List.of(friend.uid), server.roster.groups.get(gid).members);
        Wait.until(s::isFinishing);
        // Quitting also removes the group from the local groups provider.
        assertNull(app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid));
    }

    @Test
    public void ownerMutesAllMembers() throws Exception {
        friendOnline();
        group(me, friend);
        login();
        GroupChattingActivity c = openGroup();
        ChatSettingAct s = settings(c);
        // The selected state of banned_cb mirrors the mute. Each click flips it and sends a type
        // 45 group message of type 184 whose omessage is "1" to mute and "0" to unmute. The
        // server's forbidden set follows the same switch.
        View ban = s.findViewById(R.id.banned_cb);
        assertFalse(ban.isSelected());
        ban.performClick();
        MsgBody4Group b = body(gets(peer, 45));
        assertEquals(184, b.getTy());
        assertEquals("1", JSONObject.parseObject(b.getM()).getString("omessage"));
        assertTrue(ban.isSelected());
        assertTrue(server.groups.forbidden.contains(gid));
        ban.performClick();
        assertEquals("0", JSONObject.parseObject(body(gets(peer, 45)).getM()).getString("omessage"));
        assertFalse(server.groups.forbidden.contains(gid));
        // Unmuting also clears the static GroupChattingActivity.isBanned flag.
        assertFalse(GroupChattingActivity.isBanned);
    }
}
