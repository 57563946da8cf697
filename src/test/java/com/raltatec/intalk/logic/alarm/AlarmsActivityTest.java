/*
 * Drives the messages tab of a logged-in app, with the friend played by an ImPeer and extra
 * accounts made on the stub server, and checks each row's title, unread badge, last message and
 * pin icon. The row helpers ask the adapter for a new view on every call, so they read the list's
 * data at that moment rather than what is drawn. The long-press helpers open the row's popup menu
 * and pick items by their label. The tests cover unread counts and opening the chat, the menu
 * actions, data fetched and offline messages delivered at login, and the reconnect banner.
 */
package com.raltatec.intalk.logic.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltatec.intalk.IMClientManager;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AlarmsActivityTest extends WithFriend {

    ListView list() {
        return alarms.findViewById(R.id.main_alarms_list_listView);
    }

    /**
     * Passes no recycled view, so each call builds a fresh view from the adapter's current data;
     * positions start at 0 with no header offset, unlike WithFriend.row.
     */
    View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    String title(int i) {
        return ((TextView) row(i).findViewById(R.id.main_alarms_list_item_titleView)).getText().toString();
    }

    /**
     * A hidden badge reads as the empty string, so the tests compare with "" to mean no unread
     * count.
     */
    String unread(int i) {
        TextView v = row(i).findViewById(R.id.main_alarms_list_item_flagNumView);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    String msg(int i) {
        return ((TextView) row(i).findViewById(R.id.main_alarms_list_item_msgView)).getText().toString();
    }

    boolean pinned(int i) {
        return row(i).findViewById(R.id.main_alarms_list_item_alwayTopIconView).getVisibility() == View.VISIBLE;
    }

    /** Long-presses a row: the items of the menu that pops up. */
    ViewGroup longPress(int i) {
        // Calls the long-click listener directly rather than performing a long click, with the
        // position also given as the id; the menu is then the latest popup the application's
        // shadow recorded.
        list().getOnItemLongClickListener().onItemLongClick(list(), row(i), i, i);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ViewGroup) pop.getContentView();
    }

    /** Long-presses a row and picks an item of the menu that pops up. */
    void menu(int i, int item) {
        ViewGroup items = longPress(i);
        // Matches items by their label, so every child of the menu must be a TextView; a missing
        // label fails the test rather than clicking nothing.
        for (int k = 0; k < items.getChildCount(); k++)
            if (((TextView) items.getChildAt(k)).getText().toString().equals(alarms.getString(item))) {
                items.getChildAt(k).performClick();
                return;
            }
        fail("no menu item " + alarms.getString(item));
    }

    @Test
    public void unreadCountsThenOpenTheChat() throws Exception {
        loginWithFriend();
        friendSays(0, "one");
        friendSays(0, "two");
        // Both messages land in one row for the friend, on top with a badge of 2, and the list
        // holds three rows in all.
        Wait.until(() -> list().getCount() == 3 && unread(0).equals("2"));
        assertEquals(friend.nickname, title(0));
        assertEquals("two", msg(0));
        // The notification carries the latest message's text.
        Notification n = shadowOf((NotificationManager) alarms.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("two", shadowOf(n).getContentText());

        // Tapping the row starts a chat intent whose first parsed value is the friend's uid; the
        // chat shows both messages oldest first, and the badge is cleared afterwards.
        list().performItemClick(row(0), 0, 0);
        Intent next = shadowOf(alarms).getNextStartedActivity();
        assertEquals(friend.uid, IntentFactory.parseChatIntent(next).get(0));
        ChatActivity chat = open(next);
        assertEquals(2, rows(chat));
        assertEquals("one", text(row(chat, 0)));
        assertEquals("", unread(0));
    }

    @Test
    public void pinReadUnreadAndDelete() throws Exception {
        Store.User other = newUser();
        // Me is made here, before loginWithFriend, so friendOnline keeps it and only adds the
        // friend; me then has two friends.
        server.roster.makeFriends(me = newUser(), other);
        loginWithFriend();
        friendSays(0, "from friend");
        try (ImPeer p2 = new ImPeer(server, other)) {
            // Sends a hand-built body (ty 0, f, t, m) with a bare text in m, unlike friendSays,
            // which wraps the text with an unqid.
            p2.send(me.uid, 3, "{\"ty\":0,\"f\":\"" + other.uid + "\",\"t\":\"" + me.uid + "\",\"m\":\"from other\"}");
            // The newer message puts the other's row on top, making four rows.
            Wait.until(() -> list().getCount() == 4 && title(0).equals(other.nickname));
        }
        assertEquals(friend.nickname, title(1));
        // Pinning the friend's row at position 1 lifts it above the newer row and shows its pin
        // icon.
        menu(1, R.string.AlarmsAct_set_top);
        assertTrue(pinned(0));
        assertEquals(friend.nickname, title(0));
        // Unpinning puts the rows back in message order: the other's newer row first, and the
        // friend's at 1 without the icon.
        menu(0, R.string.AlarmsAct_cancel_top);
        assertEquals(other.nickname, title(0));
        assertFalse(pinned(1));

        // Mark read clears the badge; mark unread then sets it to "1".
        menu(0, R.string.AlarmsAct_set_alread);
        assertEquals("", unread(0));
        menu(0, R.string.AlarmsAct_cancel_read);
        assertEquals("1", unread(0));

        // Deleting the other's row leaves three rows, with the friend's first.
        menu(0, R.string.general_delete);
        assertEquals(3, list().getCount());
        assertEquals(friend.nickname, title(0));
        // Row 2 is system-defined: delete is refused with a toast and the count stays at 3.
        menu(2, R.string.general_delete);
        assertEquals(alarms.getString(R.string.main_alarms_list_view_cant_delete_systemdefine), ShadowToast.getTextOfLatestToast());
        assertEquals(3, list().getCount());
    }

    @Test
    public void deleteActsOnTheLongPressedRowAfterANewMessageMovesIt() throws Exception {
        Store.User other = newUser();
        server.roster.makeFriends(me = newUser(), other);
        loginWithFriend();
        friendSays(0, "from friend");
        Wait.until(() -> list().getCount() == 3 && title(0).equals(friend.nickname));
        // The menu is opened on the friend's row before the other's message moves that row down to
        // position 1.
        ViewGroup items = longPress(0);
        try (ImPeer p2 = new ImPeer(server, other)) {
            p2.send(me.uid, 3, "{\"ty\":0,\"f\":\"" + other.uid + "\",\"t\":\"" + me.uid + "\",\"m\":\"from other\"}");
            Wait.until(() -> list().getCount() == 4 && title(0).equals(other.nickname));
        }
        // Delete is the menu's last item; clicking it must remove the long-pressed friend's row,
        // not whatever now sits at position 0, so the other's row stays on top.
        TextView delete = (TextView) items.getChildAt(items.getChildCount() - 1);
        assertEquals(alarms.getString(R.string.general_delete), delete.getText().toString());
        delete.performClick();
        assertEquals(3, list().getCount());
        assertEquals(other.nickname, title(0));
    }

    @Test
    public void afterLoginFriendsGroupsAndFriendRequestsAreFetched() throws Exception {
        // The friend goes online, a request from asker and a group are made before me logs in, so
        // all three can only reach the app through its fetches after login.
        friendOnline();
        Store.User asker = newUser();
        server.roster.request(asker, me);
        String gid = server.roster.addGroup("Weekend", friend, me).info.getString("g_id");
        login();
        IMClientManager im = app().getIMClientManager();
        // The friend logged in over IM before me, so the roster already marks it online.
        assertTrue(im.getRosterProvider().getFriendInfoByUid(friend.uid).isOnline());
        Wait.until(() -> im.getGroupsProvider().getGroupInfoByGid(gid) != null && list().getCount() == 3);
        assertEquals("Weekend", im.getGroupsProvider().getGroupInfoByGid(gid).getG_name());
        // The friend request gets its own row on top, with the add-friend text and a badge of 1.
        assertEquals(asker.nickname, title(0));
        assertEquals(alarms.getString(R.string.intalk_alarm_add_friend_req), msg(0));
        assertEquals("1", unread(0));
    }

    @Test
    public void offlineMessagesArriveAfterLogin() throws Exception {
        // The friend and a stranger, who is not a friend, both send while me is offline; the
        // stranger's peer is closed before login.
        friendOnline();
        friendSays(0, "while you were away");
        Store.User stranger = newUser();
        try (ImPeer p2 = new ImPeer(server, stranger)) {
            p2.send(me.uid, 3, new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody(stranger.uid, me.uid, "hello stranger", 0)));
        }
        login();
        Wait.until(() -> list().getCount() == 4);
        // The order of the two message rows is not fixed, so f is the friend's index and s the
        // other one.
        int f = title(0).equals(friend.nickname) ? 0 : 1, s = 1 - f;
        assertEquals(friend.nickname, title(f));
        assertEquals("while you were away", msg(f));
        assertEquals("1", unread(f));
        assertEquals(stranger.nickname, title(s));
        assertEquals("hello stranger", msg(s));
        // The stranger's row is typed as a temporary chat, since the two are not friends.
        assertEquals(AlarmMessageType.tempChatMessage, ((AlarmsProvider.AlarmMessageDto) list().getItemAtPosition(s)).getMessageType());
        // The server holds no offline messages for me once they have been delivered.
        assertEquals(0, server.im.takeOffline(me.uid).size());
        // The offline message is in the chat history too, as the first bubble.
        ChatActivity chat = openChat();
        assertEquals("while you were away", text(row(chat, 0)));
    }

    @Test
    public void reconnectBannerWhileTheLinkIsDown() throws Exception {
        loginWithFriend();
        View banner = alarms.findViewById(R.id.main_alarms_list_netFaildRL);
        assertEquals(View.GONE, banner.getVisibility());
        // 同一帐号在别处登录：本机的IM会话被顶替，心跳得到"未登录"后断开并自动重登录
        try (ImPeer elsewhere = new ImPeer(server, me)) {
            // waitFor(20) allows 20 / 10 = 2, so the counter runs 2, 1, 0: up to three Wait.until
            // rounds of 30 s each.
            waitFor(20, () -> banner.getVisibility() == View.VISIBLE);
            waitFor(20, () -> banner.getVisibility() == View.GONE);
        }
        // Once the other session closes, the app's relogin leaves me online on the server.
        assertTrue(server.im.isOnline(me.uid));
    }
}
