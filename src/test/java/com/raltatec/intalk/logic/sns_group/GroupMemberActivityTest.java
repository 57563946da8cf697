/*
 * Exercises the group membership screens: creating a group from friends, picking a member after
 * typing "@", and the owner's removal, invitation and ownership transfer from the chat settings
 * grid, plus refusals when the group is full or ownership was lost. Each test builds users and a
 * group on the stub server, logs in and walks the UI, taking each next activity from the one that
 * started it. Outcomes are checked in what the online friend's peer receives, in the server's
 * group record and in the settings grid's cell count. Groups.maxMembers is static server state, so
 * it is reset after every test.
 */
package com.raltatec.intalk.logic.sns_group;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithGroup;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;

import com.google.gson.JsonParser;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.telbelix.chat.chatsetting.ChatSettingAct;
import com.telbelix.chat.more_group_member.MoreGroupMemberAct;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Groups;
import stubserver.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GroupMemberActivityTest extends WithGroup {

    @Test
    public void createGroupFromFriends() throws Exception {
        // A solid 8×8 PNG is stored on the stub server as my avatar and named on my user before
        // login, so the group picture built from member avatars has an image to fetch.
        me = newUser();
        BufferedImage face = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        face.getGraphics().fillRect(0, 0, 8, 8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(face, "png", png);
        server.files.put("avatar", me.uid + ".png", png.toByteArray());
        me.avatar = me.uid + ".png";
        loginWithFriend();
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        popup().findViewById(R.id.creategroup_ll).performClick();
        GroupMemberActivity gm = started(alarms);
        ListView lv = gm.findViewById(R.id.groupchat_groupmember_list_listView);
        // The picker lists my one friend, and the confirm text stays disabled until someone is
        // picked.
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        TextView ok = gm.getCustomeTitleBar().getRightGeneralText();
        assertFalse(ok.isEnabled());
        pick(gm, friend.nickname);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The friend's peer receives the new group's details naming my nickname and me as owner,
        // and the server's member list holds me first, then the friend.
        CMDBody4MyselfBeInvitedGroupResponse inv = new Gson().fromJson(gets(peer, 46).getDataContent(), CMDBody4MyselfBeInvitedGroupResponse.class);
        assertEquals(me.nickname, inv.getInitveBeNickName());
        assertEquals(me.uid, inv.getG_owner_user_uid());
        assertEquals(List.of(me.uid, friend.uid), server.roster.groups.get(inv.getG_id()).members);
        Wait.until(gm::isFinishing);
        GroupChattingActivity chat = started(gm);
        assertEquals(inv.getG_id(), IntentFactory.parseBBSChatIntent(chat.getIntent()).get(0));
        // The chat title is the group name followed by the member count, which is (2) for me and
        // the friend.
        assertEquals(inv.getG_name() + "(2)", text(chat, R.id.title));

        // 消息页中群的头像：成员头像拼成的图片
        ListView al = alarms.findViewById(R.id.main_alarms_list_listView);
        Wait.until(() -> item(al, 0).findViewById(R.id.main_alarms_list_item_iconView) instanceof ImageView
                && ((ImageView) item(al, 0).findViewById(R.id.main_alarms_list_item_iconView)).getDrawable() instanceof BitmapDrawable);
        assertEquals(inv.getG_name(), ((TextView) item(al, 0).findViewById(R.id.main_alarms_list_item_titleView)).getText().toString());
        BufferedImage pic = ImageIO.read(new ByteArrayInputStream(server.files.get("gavatar", inv.getG_id() + ".png")));
        assertEquals(java.awt.Color.WHITE.getRGB(), pic.getRGB(10, 10));

        // 通讯录 > 群组：我的群，点击进入群聊
        android.app.Activity contacts = openTab(portal, R.string.portal_activity_txl);
        ListView cl = contacts.findViewById(R.id.intalk_list_view_listView);
        // Row 1 of the contacts list opens the group list; performItemClick takes the row view,
        // its position and an id.
        cl.performItemClick(item(cl, 1), 1, 1);
        GroupsActivity groups = started(contacts);
        ListView gl = groups.findViewById(R.id.intalk_list_view_listView);
        Wait.until(() -> gl.getAdapter().getCount() == 1);
        assertEquals(inv.getG_name(), ((TextView) item(gl, 0).findViewById(R.id.intalk_list_item_title)).getText().toString());
        gl.performItemClick(item(gl, 0), 0, 0);
        assertEquals(inv.getG_id(), IntentFactory.parseBBSChatIntent(shadowOf(groups).getNextStartedActivity()).get(0));
    }

    @After
    public void roomForAll() {
        Groups.maxMembers = 500;
    }

    static GridView grid(ChatSettingAct s) {
        return s.findViewById(R.id.gridview);
    }

    /** A friend of mine who is not online. */
    Store.User another() {
        Store.User u = newUser();
        // The friendship is made directly in the server's roster, with no request flow and no
        // peer.
        server.roster.makeFriends(me, u);
        return u;
    }

    static String body(net.openmob.mobileimsdk.server.protocal.Protocal p) {
        // The message's data content is JSON whose m field holds the text; for a mention, that
        // text is itself JSON.
        return JsonParser.parseString(p.getDataContent()).getAsJsonObject().get("m").getAsString();
    }

    /** "@" in a group chat of six opens the member list on a phone's screen; the member tapped there is named in the text and the message. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void mentionAMemberPickedOnScreen() throws Exception {
        friendOnline();
        group(me, friend, another(), another(), another(), another());
        login();
        GroupChattingActivity c = openGroup();
        EditText input = c.findViewById(R.id.multi_chatting_list_view_msgEdit);
        input.append("@");
        // Typing "@" starts the member picker for a result, and the request intent is kept so the
        // picker's result can be handed back.
        Intent req = shadowOf(c).getNextStartedActivityForResult().intent;
        GroupMemberActivity gm = open(req);
        ListView lv = gm.findViewById(R.id.groupchat_groupmember_list_listView);
        Wait.until(() -> lv.getChildCount() == 6);
        pick(gm, friend.nickname);
        assertTrue(gm.isFinishing());
        // Robolectric does not route the result, so it is fed back here; this inserts the picked
        // nickname after the "@" followed by a space, which is why "look" lands after a space.
        shadowOf(c).receiveResult(req, Activity.RESULT_OK, shadowOf(gm).getResultIntent());
        input.append("look");
        assertEquals("@" + friend.nickname + " look", input.getText().toString());
        c.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        // The mention is sent under AT_USET_KEY in the message text's JSON, as the friend's uid
        // wrapped in ### markers.
        assertEquals("###" + friend.uid + "###", JsonParser.parseString(body(gets(peer, 45))).getAsJsonObject().get("AT_USET_KEY").getAsString());
    }

    @Test
    public void ownerViewsAndRemovesMembers() throws Exception {
        friendOnline();
        Store.User third = another();
        group(me, friend, third);
        login();
        ChatSettingAct s = settings(openGroup());
        // With three members the settings grid has five cells, and removing one member brings it
        // down to four.
        Wait.until(() -> grid(s).getAdapter().getCount() == 5);
        s.findViewById(R.id.Check_all_groupMember).performClick();
        MoreGroupMemberAct more = next(s);
        GridView all = more.findViewById(R.id.gridview);
        Wait.until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
        ((EditText) more.findViewById(R.id.search_et)).setText(third.nickname);
        assertEquals(1, all.getAdapter().getCount());
        assertEquals(third.nickname, ((TextView) item(all, 0).findViewById(R.id.name_tv)).getText().toString());

        item(grid(s), 3).findViewById(R.id.logo_iv).performClick();
        GroupMemberActivity gm = next(s);
        pick(gm, friend.nickname);
        gm.getCustomeTitleBar().getRightGeneralText().performClick();
        // The removed friend's peer gets the removal notice, and the server keeps me and the third
        // member in that order.
        assertEquals("你已被群主移出本群", body(gets(peer, 49)));
        assertEquals(List.of(me.uid, third.uid), server.roster.groups.get(gid).members);
        Wait.until(gm::isFinishing);
        back(s, gm);
        Wait.until(() -> grid(s).getAdapter().getCount() == 4);
    }

    @Test
    public void inviteFriendsIntoTheGroup() throws Exception {
        friendOnline();
        Store.User third = another();
        group(me, friend);
        login();
        ChatSettingAct s = settings(openGroup());
        // Two members give four grid cells, and after the invite the grid grows to five.
        Wait.until(() -> grid(s).getAdapter().getCount() == 4);
        item(grid(s), 3).findViewById(R.id.logo_iv).performClick();
        GroupMemberActivity gm = next(s);
        ListView lv = gm.findViewById(R.id.groupchat_groupmember_list_listView);
        pick(gm, third.nickname);
        // After the pick, the picker lists only the third user; the friend, who is already a
        // member, is not listed.
        assertEquals(1, lv.getAdapter().getCount());
        gm.getCustomeTitleBar().getRightGeneralText().performClick();
        // The friend, already a member, receives a notice naming both the inviter and the invitee.
        assertEquals("\"" + me.nickname + "\"邀请\"" + third.nickname + "\"加入了本群", body(gets(peer, 47)));
        assertEquals(List.of(me.uid, friend.uid, third.uid), server.roster.groups.get(gid).members);
        Wait.until(() -> gm.getString(R.string.GroupMemberActivity_string12).equals(ShadowToast.getTextOfLatestToast()));
        back(s, gm);
        Wait.until(() -> grid(s).getAdapter().getCount() == 5);
    }

    @Test
    public void transferOwnership() throws Exception {
        friendOnline();
        group(me, friend);
        login();
        ChatSettingAct s = settings(openGroup());
        s.findViewById(R.id.zrqz_tv).performClick();
        GroupMemberActivity gm = next(s);
        pick(gm, friend.nickname);
        gm.getCustomeTitleBar().getRightGeneralText().performClick();
        // After the transfer the server's group info names the friend as owner, and back on the
        // settings screen the transfer entry is hidden.
        assertTrue(body(gets(peer, 47)).contains("已将群主转让给\"" + friend.nickname));
        assertEquals(friend.uid, server.roster.groups.get(gid).info.getString("g_owner_user_uid"));
        Wait.until(gm::isFinishing);
        back(s, gm);
        assertEquals(View.GONE, s.findViewById(R.id.zrqz_tv).getVisibility());
    }

    @Test
    public void fullGroupAndLostOwnershipAreRefused() throws Exception {
        friendOnline();
        Store.User third = another();
        group(me, friend);
        login();
        ChatSettingAct s = settings(openGroup());
        // The limit is lowered only once the settings screen is open and the group already holds
        // two members, so inviting a third overflows it.
        Groups.maxMembers = 2;
        item(grid(s), 3).findViewById(R.id.logo_iv).performClick();
        GroupMemberActivity gm = next(s);
        pick(gm, third.nickname);
        gm.getCustomeTitleBar().getRightGeneralText().performClick();
        Wait.until(() -> gm.getString(R.string.invite_overcount).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gm.isFinishing());
        assertEquals(2, server.roster.groups.get(gid).members.size());

        s.findViewById(R.id.zrqz_tv).performClick();
        GroupMemberActivity tr = next(s);
        pick(tr, friend.nickname);
        // Ownership is moved on the server after the pick and without the client's knowledge, so
        // the transfer the client asks for is refused and the screen stays open.
        server.roster.groups.get(gid).info.put("g_owner_user_uid", friend.uid);
        tr.getCustomeTitleBar().getRightGeneralText().performClick();
        Wait.until(() -> tr.getString(R.string.GroupMemberActivity_string13).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tr.isFinishing());
    }
}
