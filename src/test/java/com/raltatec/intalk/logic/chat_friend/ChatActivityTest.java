/*
 * Exercises the one-to-one chat screen against the stub server: sending and receiving text,
 * marking unacknowledged sends, large texts stored through the HTTP API, emoji, recall, copy and
 * delete, and loading older messages. Each test logs in with a friend through WithFriend and opens
 * the chat. It then acts on the views and checks what the friend's ImPeer receives, the bubbles
 * drawn, the local database and the alarms list. Server chat settings that a test changes are
 * reset after each test.
 */
package com.raltatec.intalk.logic.chat_friend;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.impl.MessagesProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.emoji.EmojiWrapper;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.sqlite.MyDataBase;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.quavinex.net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends WithFriend {

    /**
     * The send-failed icon of bubble i.
     */
    static View failIcon(ChatActivity chat, int i) {
        return row(chat, i).findViewById(R.id.tv_chat_send_faild);
    }

    @After
    public void serverSettingBack() {
        // Undoes changes such as the zero revoke time, so they do not carry into later tests.
        server.chat.resetSetting();
    }

    /** Long-presses a bubble; returns the options menu that pops up. */
    static View options(ChatActivity chat, int i) {
        // The long press goes to the bubble's main layout; the options menu is read from the
        // latest popup.
        row(chat, i).findViewById(R.id.tv_chatcontent_main_layout).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void sendTextToFriend() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        send(chat, "hello friend");
        MsgBody4Friend b = friendGets();
        // Type 0 is plain text, addressed to the friend, with the typed words inside the unqid
        // wrapper.
        assertEquals(0, b.getTy());
        assertEquals(friend.uid, b.getT());
        assertEquals("hello friend", omessage(b));
        // One bubble with its failed icon hidden marks the send as done.
        Wait.until(() -> rows(chat) == 1 && failIcon(chat, 0).getVisibility() == View.GONE);
        assertEquals("hello friend", text(row(chat, 0)));
        assertEquals("", ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).getText().toString());
        // Checks the local chat_msg table holds the message under the friend's uid; contains, not
        // equals, so the stored text may hold more than the typed words.
        try (Cursor c = MyDataBase.open(chat).getDb(false).rawQuery("select text from chat_msg where _uid=?", new String[]{friend.uid})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("hello friend"));
        }
        friendSays(0, "hello back");
        Wait.until(() -> rows(chat) == 2);
        assertEquals("hello back", text(row(chat, 1)));
        // With the chat open, the reply adds nothing unread to the first alarms row.
        assertEquals("0", app().getIMClientManager().getAlarmsProvider().getAlarmsData().get(0).getFlagNum());

        TextView status = chat.findViewById(R.id.chatting_list_view_liveStatusView);
        assertEquals(chat.getString(R.string.chat_activity_livestatus_onlie_desc), status.getText().toString());
        // Closing the peer logs the friend out and the status switches to offline; peer is set to
        // null so closePeer does not close it again.
        peer.close();
        peer = null;
        Wait.until(() -> status.getText().toString().equals(chat.getString(R.string.chat_activity_livestatus_offline_desc)));
    }

    @Test
    public void unacknowledgedTextShownAsFailed() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        // A bound loopback socket that nobody reads: with the SDK's server port pointed at it and
        // the sender's socket closed, the send that follows gets no acknowledgement, and after the
        // SDK's resends the bubble shows the send-error drawable.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            ClientCoreSDK.serverPort = silent.getLocalPort();
            LocalUDPDataSender.getInstance(chat).closeSocket();
            send(chat, "anyone there?");
            waitFor(20, () -> rows(chat) == 1 && shadowOf(((ImageView) failIcon(chat, 0)).getDrawable()).getCreatedFromResId() == R.drawable.chatting_list_view_item_msg_send_error);
        }
        assertEquals("anyone there?", text(row(chat, 0)));
        assertEquals(View.VISIBLE, failIcon(chat, 0).getVisibility());
    }

    @Test
    public void longTextGoesAsLargeText() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        // Mine is 13 + 14 × 20 = 293 characters and theirs 11 + 13 × 30 = 401, long enough to go
        // as large text.
        String mine = "Dear friend, " + "a long story. ".repeat(20), theirs = "My answer: " + "even longer. ".repeat(30);
        send(chat, mine);
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.LARGETXT_TYPE, b.getTy());
        // The body carries only an id; fetching it through the friend's HTTP API returns the whole
        // text, so the app uploaded it before sending.
        assertEquals(mine, api(friend, "intalk/intalk_contents/getinfo", "id", ChatMsgEntity.getLargeTxtID(omessage(b))));
        // The bubble shows the full text, not the id.
        assertEquals(mine, text(row(chat, 0)));

        // The friend stores its text through the API and sends only the wrapped id; the app
        // fetches and shows the full text.
        String id = api(friend, "intalk/intalk_contents/insert", "content", theirs);
        friendSays(MessageHelper.LARGETXT_TYPE, ChatMsgEntity.bulidIdLargeTxt(id));
        Wait.until(() -> rows(chat) == 2);
        assertEquals(theirs, text(row(chat, 1)));
    }

    @Test
    public void emojiPanelSendsAnEmoji() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        EmojiWrapper panel = chat.findViewById(R.id.emojiwrapper);
        // Waits for the emoji panel to load before the bar is tapped.
        Wait.until(() -> panel.isReady);
        // the chat opens with both panels closed
        assertFalse(panel.isShown() || chat.findViewById(R.id.chatting_list_view_bottomContentFL).isShown());
        chat.findViewById(R.id.chatting_list_view_bq).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pages = panel.findViewById(R.id.emojitype_vp);
        // Two pages, one for each kind of emoji.
        assertEquals(2, pages.getAdapter().getCount());
        // Lets the tab bar lay out before its children are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView kinds = panel.findViewById(R.id.emojitype_rv); // both kinds' tabs fit the bar
        assertTrue(kinds.getChildCount() == 2 && kinds.getChildAt(1).getRight() <= kinds.getWidth() && kinds.getChildAt(1).getHeight() > 0);
        ((RecyclerView) pages.getChildAt(0)).getChildAt(2).performClick();
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.BIAOQING_TYPE, b.getTy());
        assertTrue(omessage(b).endsWith("/emoji/0_3.png"));
        Wait.until(() -> rows(chat) == 1);
        // The stored message is typed as an emoji (toBiaoQing).
        assertEquals(ChatMsgEntity.MsgType.toBiaoQing, app().getIMClientManager().getMessagesProvider().getMessages(chat, friend.uid).get(0).getMsgType());
    }

    @Test
    public void recallMineAndTheirs() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        send(chat, "oops");
        // Keeps the sent message's unqid, which the recall body must carry.
        String unqid = JSONObject.parseObject(friendGets().getM()).getString("unqid");
        Wait.until(() -> rows(chat) == 1 && failIcon(chat, 0).getVisibility() == View.GONE);
        // The recall item sends a CHEHUI body whose text is that unqid, and the bubble becomes the
        // recall notice.
        options(chat, 0).findViewById(R.id.ch_tv).performClick();
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.CHEHUI_MESSAGE_TYPE, b.getTy());
        assertEquals(unqid, omessage(b));
        Wait.until(() -> text(row(chat, 0)).equals(chat.getString(R.string.MessageHelper_string)));

        // The friend recalls its own message by sending a CHEHUI body with the unqid friendSays
        // returned; the alarms row then reads as recalled.
        String theirs = friendSays(0, "a secret");
        Wait.until(() -> rows(chat) == 2);
        friendSays(MessageHelper.CHEHUI_MESSAGE_TYPE, theirs);
        Wait.until(() -> text(row(chat, 1)).equals(chat.getString(R.string.MessageHelper_string)));
        assertEquals(chat.getString(R.string.ChatDataHelper_recall), app().getIMClientManager().getAlarmsProvider().getAlarmsData().get(0).getMsgContent());
    }

    @Test
    public void recallOnlyWithinTheServersTimeLimit() throws Exception {
        // A revoke time of 0 means the window has closed by the time the menu opens: recall is
        // hidden while copy stays.
        server.chat.setting.put("message_revoke_time", 0);
        loginWithFriend();
        ChatActivity chat = openChat();
        send(chat, "too late");
        Wait.until(() -> rows(chat) == 1);
        View menu = options(chat, 0);
        assertEquals(View.GONE, menu.findViewById(R.id.ch_tv).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.copy_tv).getVisibility());
    }

    @Test
    public void copyAndDeleteAMessage() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        friendSays(0, "keep this");
        Wait.until(() -> rows(chat) == 1); // datagrams may overtake each other
        friendSays(0, "forget this");
        Wait.until(() -> rows(chat) == 2);
        options(chat, 0).findViewById(R.id.copy_tv).performClick();
        ClipboardManager cb = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep this", cb.getPrimaryClip().getItemAt(0).getText().toString());

        // The delete item removes the second bubble from the view and the database, and the alarms
        // row's content becomes the delete notice.
        options(chat, 1).findViewById(R.id.cancle_tv).performClick();
        Wait.until(() -> rows(chat) == 1);
        assertEquals("keep this", text(row(chat, 0)));
        try (Cursor c = MyDataBase.open(chat).getDb(false).rawQuery("select text from chat_msg where _uid=?", new String[]{friend.uid})) {
            assertEquals(1, c.getCount());
        }
        assertEquals(chat.getString(R.string.alarmsactivity_delete_message), app().getIMClientManager().getAlarmsProvider().getAlarmsData().get(0).getMsgContent());
    }

    @Test
    public void pullToLoadOlderMessages() throws Exception {
        loginWithFriend();
        // Fifteen sent texts are stored directly, before the chat opens.
        for (int i = 1; i <= 15; i++)
            new MessagesProvider().putMessage(portal, friend.uid, ChatMsgEntity.createChatMsgEntity_TO_TEXT("earlier " + i, null));
        RuntimeEnvironment.setQualifiers("+h2000dp");
        ChatActivity chat = openChat();
        // The chat first shows the newest 10, "earlier 6" to "earlier 15", so row 0 is "earlier
        // 6".
        assertEquals(10, rows(chat));
        assertEquals("earlier 6", text(row(chat, 0)));
        ListView lv = chat.findViewById(R.id.chatting_list_view_listView);
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // With the list at its top, a drag at x 50 from y 10 down to y 400 pulls it; after a
        // second of idling the other 5 are loaded, giving 15 rows that start at "earlier 1".
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(15, rows(chat));
        assertEquals("earlier 1", text(row(chat, 0)));
    }
}
