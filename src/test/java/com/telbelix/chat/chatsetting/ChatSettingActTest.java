/*
 * Tests a friend chat's settings screen. It covers searching the chat and opening a found message
 * in the history, clearing the history and pinning the chat, and turning burn-after-reading on and
 * off with the server kept in step. It also checks that the burn row is hidden when the server
 * setting disallows it. One test changes the shared server chat setting, so it is reset after
 * every test.
 */
package com.telbelix.chat.chatsetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.sqlite.MyDataBase;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.chathistory.ChatHistoryAct;
import com.telbelix.chat.chatsearch.ChatSearchAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ChatSettingActTest extends WithFriend {

    /**
     * Undoes setting changes such as the message_burn override.
     */
    @After
    public void serverSettingBack() {
        server.chat.resetSetting();
    }

    /** Opens the chat, then its settings through the title bar's button. */
    ChatSettingAct settings(ChatActivity chat) {
        chat.findViewById(R.id.right_img).performClick();
        // The title bar button queues the settings activity, and open starts it.
        return open(shadowOf(chat).getNextStartedActivity());
    }

    static void idle() {
        // Runs main-looper tasks posted within 100 simulated ms, such as search results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void searchThisChatAndOpenAFoundMessage() throws Exception {
        loginWithFriend();
        // A 2000dp-tall screen so every message row can be laid out.
        RuntimeEnvironment.setQualifiers("+h2000dp");
        ChatActivity chat = openChat();
        for (String t : new String[]{"apple pie", "banana", "cherry", "apple juice"}) friendSays(0, t);
        Wait.until(() -> rows(chat) == 4);
        ChatSettingAct s = settings(chat);
        s.findViewById(R.id.search_chat_ll).performClick();
        ChatSearchAct search = open(shadowOf(s).getNextStartedActivity());
        EditText key = search.findViewById(R.id.search_et);
        key.setText("durian");
        // With no match, the result text repeats the query.
        assertTrue(((TextView) search.findViewById(R.id.result_tv2)).getText().toString().contains("durian"));
        key.setText("apple");
        RecyclerView found = search.findViewById(R.id.history_rv);
        idle();
        // "apple pie" and "apple juice" match, giving two results.
        assertEquals(2, found.getAdapter().getItemCount());
        View pie = found.getChildAt(0);
        // The order of results is not fixed, so this picks the row whose content is "apple pie".
        if (!((TextView) pie.findViewById(R.id.content_tv)).getText().toString().equals("apple pie")) pie = found.getChildAt(1);
        pie.performClick();
        ChatHistoryAct history = open(shadowOf(search).getNextStartedActivity());
        ListView from = history.findViewById(R.id.chatting_list_view_listView);
        idle();
        // The history shows all four messages, with header views excluded, and the first message
        // after the headers is "apple pie".
        assertEquals(4, from.getAdapter().getCount() - from.getHeaderViewsCount());
        assertEquals("apple pie", ((TextView) from.getAdapter().getView(from.getHeaderViewsCount(), null, from).findViewById(R.id.tv_chatcontent)).getText().toString());

        GridView kinds = search.findViewById(R.id.gridview);
        // Grid items 1 to 3 must each open an activity that does not finish straight away.
        for (int i = 1; i <= 3; i++) {
            kinds.performItemClick(null, i, i);
            assertFalse(open(shadowOf(search).getNextStartedActivity()).isFinishing());
        }
    }

    @Test
    public void clearTheHistoryAndPinTheChat() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        friendSays(0, "soon gone");
        Wait.until(() -> rows(chat) == 1);
        ChatSettingAct s = settings(chat);
        // a friend's chat has no group rows
        assertFalse(s.findViewById(R.id.group_name_ll).isShown() || s.findViewById(R.id.Check_all_groupMember).isShown());
        s.findViewById(R.id.clear_chat_record_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the clearing that the dialog's confirm queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(chat));
        // The friend's rows must also be gone from the chat_msg table.
        try (Cursor c = MyDataBase.open(s).getDb(false).rawQuery("select * from chat_msg where _uid=?", new String[]{friend.uid})) {
            assertEquals(0, c.getCount());
        }
        AlarmsProvider.AlarmMessageDto conversation = app().getIMClientManager().getAlarmsProvider().getAlarmsData().get(0);
        // The conversation entry stays in place, but its last message becomes empty.
        assertEquals("", conversation.getMsgContent());

        // Pinning marks the conversation entry as always on top.
        s.findViewById(R.id.zd_cb).performClick();
        assertTrue(s.findViewById(R.id.zd_cb).isSelected());
        assertTrue(conversation.isAlwaysTop());
    }

    @Test
    public void burnAfterReadingOnAndOff() throws Exception {
        loginWithFriend();
        ChatActivity first = openChat();
        // 设置页的开关行按聊天界面查到的全局设置显示
        Wait.until(() -> Integer.valueOf(1).equals(org.robolectric.util.ReflectionHelpers.getField(first, "message_burn")));
        ChatSettingAct s = settings(first);
        View burn = s.findViewById(R.id.yhjf_cb);
        assertEquals(View.VISIBLE, s.findViewById(R.id.yhjf_ly).getVisibility());
        // 开关在查到当前状态后才可点（setYHJFCheckClick设置其点击）
        Wait.until(() -> "setYHJFCheckClick".equals(shadowOf(burn).getOnClickListener().getClass().getEnclosingMethod().getName()));
        burn.performClick();
        Wait.until(burn::isSelected);
        assertEquals("1", JSONObject.parseObject(api(me, "Intalk/Intalk_Roster/getBurnRead", "fid", friend.uid)).getString("open"));

        // A controller is used so this chat can be destroyed later.
        ActivityController<? extends Activity> c = start(IntentFactory.createChatIntent(portal, friend.uid));
        ChatActivity chat = (ChatActivity) c.get();
        friendSays(0, "read me once");
        Wait.until(() -> rows(chat) == 1);
        java.lang.reflect.Field on = ChatActivity.class.getDeclaredField("isYHJF");
        on.setAccessible(true);
        // isYHJF turns true once the chat is in burn mode.
        Wait.until(() -> { try { return on.getBoolean(chat); } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        // Destroying a burn-mode chat deletes the messages that were read, so none remain stored.
        c.pause().stop().destroy();
        try (Cursor cur = MyDataBase.open(s).getDb(false).rawQuery("select * from chat_msg where _uid=?", new String[]{friend.uid})) {
            assertEquals(0, cur.getCount());
        }

        burn.performClick();
        Wait.until(() -> !burn.isSelected());
        // Turning the switch off sets the server's value back to "0".
        assertEquals("0", JSONObject.parseObject(api(me, "Intalk/Intalk_Roster/getBurnRead", "fid", friend.uid)).getString("open"));
    }

    @Test
    public void noBurnAfterReadingWhenTheServerDisallowsIt() throws Exception {
        // message_burn is set to 0 before login, so the chat reads the disallowing value.
        server.chat.setting.put("message_burn", 0);
        loginWithFriend();
        ChatActivity chat = openChat();
        Wait.until(() -> !chat.isDestroyed());
        assertEquals(View.GONE, settings(chat).findViewById(R.id.yhjf_ly).getVisibility());
    }
}
