/*
 * Robolectric tests of the group chat screen against a stub server, with the friend's connection
 * acting as a second group member. Group messages the friend sends (memberSays) must show up as
 * rows, and what the user sends must arrive at the friend (memberGets). Rows are counted and read
 * through helpers that skip the list's header and footer views. The tests cover text, mentions,
 * emoji, mute mode, cards, red packets, pictures, voice, owner actions and the world channel. The
 * static GroupChattingActivity.isBanned flag is shared by every open chat screen, so the mute
 * tests wait on it after each change.
 */
package com.raltatec.intalk.logic.chat_group;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithGroup;
import com.raltatec.intalk.logic.chat_friend.card.CardGetFriendAct;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_group.aite.AtUserBean;
import com.raltatec.intalk.logic.emoji.EmojiWrapper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.telbelix.chat.redpacket.RedPacketAct;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GroupChattingActivityTest extends WithGroup {

    static ListView list(GroupChattingActivity c) {
        return c.findViewById(R.id.multi_chatting_list_view_listView);
    }

    static int rows(GroupChattingActivity c) {
        ListView lv = list(c);
        // Counts only message rows. For example, an adapter count of 5 with one header and one
        // footer gives 3.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static String text(GroupChattingActivity c, int i, int id) {
        ListView lv = list(c);
        // Message index i is shifted by the header count, so i = 0 is the first message whatever
        // headers the list holds.
        return ((TextView) item(lv, i + lv.getHeaderViewsCount()).findViewById(id)).getText().toString();
    }

    static String text(GroupChattingActivity c, int i) {
        return text(c, i, R.id.tv_chatcontent);
    }

    static EditText input(GroupChattingActivity c) {
        return c.findViewById(R.id.multi_chatting_list_view_msgEdit);
    }

    /** The next group message (typeu 45) that reaches the friend. */
    MsgBody4Group memberGets() {
        // Decodes the data content as a MsgBody4Group; the asserts require it to be addressed to
        // this group and sent by the logged-in user.
        MsgBody4Group b = new Gson().fromJson(gets(peer, 45).getDataContent(), MsgBody4Group.class);
        assertEquals(gid, b.getT());
        assertEquals(me.uid, b.getF());
        return b;
    }

    /** Sends a group message from the friend, as its client does (GMessageHelper's body). */
    void memberSays(int ty, String text, List<AtUserBean> at) throws Exception {
        String m = ChatMsgEntity.bulidGruopUnIDText(friend.uid, gid, text, at);
        // Builds the body the way a member's client does and sends it with typeu 44. memberGets
        // listens for 45 instead, the type the friend receives.
        peer.send("0", 44, new Gson().toJson(MsgBody4Group.constructGroupChatMsgBody(ty, friend.uid, friend.nickname, gid, m)));
    }

    static JSONObject m(MsgBody4Group b) {
        return JSONObject.parseObject(b.getM());
    }

    @Test
    public void textEmojiAndMentions() throws Exception {
        friendOnline();
        group(me, friend);
        // Sent before login, so the message has to reach the user as an offline message once they
        // log in.
        memberSays(0, "while you were away", null);
        login();
        GroupChattingActivity c = openGroup();
        Wait.until(() -> rows(c) == 1);
        assertEquals("while you were away", text(c, 0));
        input(c).setText("hello team");
        c.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        MsgBody4Group b = memberGets();
        assertEquals(0, b.getTy());
        assertEquals(me.nickname, b.getNickName());
        assertEquals("hello team", m(b).getString("omessage"));
        Wait.until(() -> rows(c) == 2);
        assertEquals("hello team", text(c, 1));
        // A successful send clears the input field.
        assertEquals("", input(c).getText().toString());

        memberSays(0, "hi all", null);
        Wait.until(() -> rows(c) == 3);
        assertEquals("hi all", text(c, 2));
        // 长按成员头像插入"@昵称 "；删去昵称的末字时整个"@昵称"一起删去
        item(list(c), 2 + list(c).getHeaderViewsCount()).findViewById(R.id.iv_userhead).performLongClick();
        assertEquals("@" + friend.nickname + " ", input(c).getText().toString());
        // The field holds "@" + nickname + " ". With "Ann" that is "@Ann " (5 chars); deleting
        // index 3 removes the last "n", the whole "@Ann" goes with it, and only " " is left.
        input(c).getText().delete(friend.nickname.length(), friend.nickname.length() + 1);
        assertEquals(" ", input(c).getText().toString());
        input(c).setText("");

        memberSays(0, "you too", List.of(new AtUserBean(me.uid, me.nickname)));
        // A message that names the user in its at-list makes the client mark this group as one
        // where they were mentioned.
        Wait.until(() -> app().getIMClientManager().isAtGroup(gid));

        EmojiWrapper panel = c.findViewById(R.id.emojiwrapper);
        // The emoji panel loads asynchronously. After opening it, the main looper is idled 100 ms
        // so the first page's RecyclerView has children, and then its third item is clicked.
        Wait.until(() -> panel.isReady);
        c.findViewById(R.id.chatting_list_view_bq).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) ((ViewPager) panel.findViewById(R.id.emojitype_vp)).getChildAt(0)).getChildAt(2).performClick();
        b = memberGets();
        // An emoji goes out as type 176, and its omessage ends with the image's path.
        assertEquals(176, b.getTy());
        assertTrue(m(b).getString("omessage").endsWith("/emoji/0_3.png"));
    }

    @Test
    public void mutedMemberCannotSpeak() throws Exception {
        friendOnline();
        group(friend, me);
        // The stub server starts the group in mute mode, so opening it must set isBanned.
        server.groups.forbidden.add(gid);
        login();
        GroupChattingActivity c = openGroup();
        Wait.until(() -> GroupChattingActivity.isBanned);
        input(c).setText("may I?");
        c.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        // A muted send shows a toast, keeps the typed text and adds no row.
        assertEquals("群主已经开启禁言模式", ShadowToast.getTextOfLatestToast());
        assertEquals("may I?", input(c).getText().toString());
        assertEquals(0, rows(c));
        // A type 184 message with content "0" from the owner lifts the mute.
        memberSays(184, "0", null);
        Wait.until(() -> !GroupChattingActivity.isBanned);
        // 刷屏检测（3条/6秒）只计数，不拦截发送（isProhibit()已取消禁言）
        for (int i = 0; i < 4; i++) {
            input(c).setText("quick " + i);
            c.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
            assertEquals("quick " + i, m(memberGets()).getString("omessage"));
        }
        // The prohibit notice stays hidden after four sends in quick succession.
        assertEquals(android.view.View.GONE, c.findViewById(R.id.multi_chatting_list_view_prohibitText).getVisibility());
    }

    @Test
    public void muteStaysAfterVisitingAnotherGroup() throws Exception {
        friendOnline();
        // Two groups are made and only the first is muted; gid, used later, names the unmuted one,
        // as the wait at 231 confirms.
        String muted = group(friend, me).info.getString("g_id");
        server.groups.forbidden.add(muted);
        group(friend, me);
        login();
        Wait.until(() -> app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(muted) != null);
        ActivityController<? extends Activity> a = start(IntentFactory.createGroupChatIntent(portal, muted, "Team"));
        Wait.until(() -> GroupChattingActivity.isBanned);
        // Paused and stopped but not destroyed, so the same instance can be restarted once the
        // other group's screen has cleared isBanned.
        a.pause().stop();
        ActivityController<? extends Activity> b = start(IntentFactory.createGroupChatIntent(portal, gid, "Team"));
        Wait.until(() -> !GroupChattingActivity.isBanned);
        b.pause().stop().destroy();
        // Resuming the first screen has to set the shared flag again; sending from it is then
        // refused as before.
        a.restart().resume();
        Wait.until(() -> GroupChattingActivity.isBanned);
        GroupChattingActivity c = (GroupChattingActivity) a.get();
        input(c).setText("may I?");
        c.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        assertEquals("群主已经开启禁言模式", ShadowToast.getTextOfLatestToast());
        assertEquals("may I?", input(c).getText().toString());
    }

    @Test
    public void cardAndRedPacket() throws Exception {
        friendOnline();
        // A friend of the user who is not in the group, whose card gets sent.
        Store.User other = newUser();
        server.roster.makeFriends(me, other);
        group(me, friend);
        login();
        GroupChattingActivity c = openGroup();
        c.findViewById(R.id.multi_chatting_list_view_plusBtn).performClick();
        GridView fns = c.findViewById(R.id.chatting_plus_functions_gridview_id);
        // the small-video recorder's item (its icon is the small video's) says so
        assertEquals("Short video", ((com.eva.android.widget.SimpleGridView.DefaultElementDTO) fns.getAdapter().getItem(5)).getText());
        // Grid item 2 opens the red packet screen, which must show the group's size, 2 members.
        fns.performItemClick(item(fns, 2), 2, 2);
        RedPacketAct rp = next(c);
        Wait.until(() -> rp.getString(R.string.news_redpacket_group_size, "2").equals(text(rp, R.id.group_size_tv)));
        rp.finish();
        fns.performItemClick(item(fns, 4), 4, 4);
        CardGetFriendAct cards = next(c);
        ListView lv = cards.findViewById(R.id.roster_list_listView);
        // Starting from index 1, clicks the chat button on the row whose nickname matches the
        // other user.
        for (int i = 1; i < lv.getAdapter().getCount(); i++)
            if (((TextView) item(lv, i).findViewById(R.id.roster_list_nicknameView)).getText().toString().equals(other.nickname))
                item(lv, i).findViewById(R.id.roster_list_gotochatFL).performClick();
        // Returns from the card picker, then confirms the send in the popup.
        back(c, cards);
        popup().findViewById(R.id.send_tv).performClick();
        MsgBody4Group b = memberGets();
        // A card goes out as type 150. Its omessage is itself JSON, and its idcard_userId names
        // the chosen user.
        assertEquals(150, b.getTy());
        assertEquals(other.uid, JSONObject.parseObject(m(b).getString("omessage")).getString("idcard_userId"));
        Wait.until(() -> rows(c) == 1);
        assertEquals(other.nickname, text(c, 0, R.id.rp_right_memo_tv));

        // An incoming type 100 message whose JSON carries a redId and a memo is shown as a red
        // packet row, with its memo on the left side.
        memberSays(100, "{\"redId\":\"7\",\"memo\":\"Good luck\"}", null);
        Wait.until(() -> rows(c) == 2);
        assertEquals("Good luck", text(c, 1, R.id.rp_left_memo_tv));
    }

    @Test
    public void ownersRenameAndRemovalReachMe() throws Exception {
        friendOnline();
        group(friend, me);
        login();
        GroupChattingActivity c = openGroup();
        // 群主（在其客户端）改群名，再把我移出群
        HttpRestHelper.submitGroupNameModifiyToServer("Weekend", gid, friend.uid, friend.nickname);
        Wait.until(() -> rows(c) == 1);
        // Each owner action comes back as a notice row; the rename also updates the cached group
        // name.
        assertEquals("\"" + friend.nickname + "\"将群名称修改为\"Weekend\"", text(c, 0));
        assertEquals("Weekend", app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid).getG_name());
        // One row of [gid, uid, nickname] names the member to remove; the server answers "1".
        ArrayList<ArrayList> rows = new ArrayList<>(List.of(new ArrayList<>(List.of(gid, me.uid, me.nickname))));
        assertEquals("1", HttpRestHelper.submitDeleteOrQuitGroupToServer(friend.uid, friend.nickname, gid, "Weekend", rows).getReturnValue());
        Wait.until(() -> rows(c) == 2);
        assertEquals("你已被群主移出本群", text(c, 1));
        // Being removed drops the group from the client's group provider.
        assertNull(app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid));
    }

    @Test
    public void pictureAndVoice() throws Exception {
        friendOnline();
        group(me, friend);
        login();
        GroupChattingActivity c = openGroup();
        GridView fns = c.findViewById(R.id.chatting_plus_functions_gridview_id);
        // Grid item 0 is the picture picker; a blue image is picked, shown in the preview screen
        // and sent with its first button.
        fns.performItemClick(item(fns, 0), 0, 0);
        com.raltatec.intalk.logic.more.MeTabTest.pick(c, android.graphics.Color.BLUE);
        com.raltatec.intalk.logic.chat_friend.sendimg.PreviewAndSendActivity preview = open(shadowOf(c).getNextStartedActivity());
        com.raltatec.intalk.logic.chat_friend.ChatMediaTest.shown(preview);
        preview.getFunctionButton1().performClick();
        MsgBody4Group b = memberGets();
        assertEquals(1, b.getTy());
        String name = m(b).getString("omessage");
        // A picture goes out as type 1. Its omessage is the uploaded file's name, which the stub
        // server must hold under "image".
        assertNotNull(server.files.get("image", name));
        Wait.until(() -> rows(c) == 1);

        byte[] pcm = new byte[32000];
        // Builds 32000 bytes of input: every odd-indexed byte alternates between 60 and -60 each
        // 20 bytes, and even bytes stay 0.
        for (int k = 0; k < pcm.length; k += 2) pcm[k + 1] = (byte) (k % 40 < 20 ? 60 : -60);
        // The recorder reads this stream instead of a microphone.
        com.eva.android.VoiceRecorder.microphoneSource = new java.io.ByteArrayInputStream(pcm);
        c.findViewById(R.id.multi_chatting_list_view_sendVoiceBtn).performClick();
        android.view.View rec = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Sends once the record dialog shows 00:01, so the voice row reads 1''.
        Wait.until(() -> ((TextView) rec.findViewById(R.id.chatting_list_view_record_frame_viewDuration)).getText().toString().equals("00:01"));
        rec.findViewById(R.id.chatting_list_view_record_frame_llSend).performClick();
        b = memberGets();
        assertEquals(2, b.getTy());
        assertNotNull(server.files.get("voice", m(b).getString("omessage")));
        Wait.until(() -> rows(c) == 2);
        assertEquals("1''", text(c, 1));
    }

    @Test
    public void worldChatReachesEveryOnlineUser() throws Exception {
        loginWithFriend();
        // The alarms screen's bbs entry opens the world channel as a group chat.
        alarms.findViewById(R.id.main_alarms_bbs_layout).performClick();
        GroupChattingActivity c = open(started(GroupChattingActivity.class));
        assertEquals(c.getString(R.string.GroupProvider_world_pd), ((TextView) c.findViewById(R.id.title)).getText().toString());
        input(c).setText("hello world");
        c.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        MsgBody4Group b = new Gson().fromJson(gets(peer, 45).getDataContent(), MsgBody4Group.class);
        // World channel messages are addressed to group id "-1", and the friend receives the
        // user's message there too.
        assertEquals("-1", b.getT());
        assertEquals("hello world", m(b).getString("omessage"));
        Wait.until(() -> rows(c) == 1);
        assertEquals("hello world", text(c, 0));
        String m = ChatMsgEntity.bulidGruopUnIDText(friend.uid, "-1", "hi from afar", null);
        peer.send("0", 44, new Gson().toJson(MsgBody4Group.constructGroupChatMsgBody(0, friend.uid, friend.nickname, "-1", m)));
        Wait.until(() -> rows(c) == 2);
        assertEquals("hi from afar", text(c, 1));
    }
}
