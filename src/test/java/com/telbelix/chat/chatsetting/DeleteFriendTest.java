package com.telbelix.chat.chatsetting;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.sns.ContactsBase;
import com.raltatec.intalk.sqlite.MyDataBase;
import com.raltatec.intalk.utils.IntentFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DeleteFriendTest extends ContactsBase {

    /** The friend's conversation on the messages tab, and the chat messages kept on the phone. */
    int alarmIndex() {
        // Returns -1 once the friend's conversation is gone, as the deletion tests assert.
        return app().getIMClientManager().getAlarmsProvider().getChatMessageIndex(friend.uid);
    }

    int keptMessages() {
        // A count query yields one row, so `moveToFirst` lands on the count. The cursor is closed
        // by try-with-resources.
        try (Cursor c = MyDataBase.open(portal).getDb(false).rawQuery("select count(*) from chat_msg where _uid=?", new String[]{friend.uid})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The phone's task list shows a screen on top. */
    static ChatActivity onTop(ChatActivity a) {
        // The faked task list holds a single task whose top activity is the given chat.
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = a.getComponentName();
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(t));
        return a;
    }

    @Test
    public void deleteAFriendFromTheChatSettings() throws Exception {
        loginWithFriend();
        friendSays(0, "see you");
        ChatActivity chat = openChat();
        // The wait covers the shown row, the messages-tab entry and the stored message, so that
        // each can later be seen to go.
        Wait.until(() -> rows(chat) == 1 && alarmIndex() >= 0 && keptMessages() == 1);
        chat.findViewById(R.id.right_img).performClick();
        ChatSettingAct s = next(chat);
        s.findViewById(R.id.delete_tv).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(String.format(s.getString(R.string.ChatSetting_delete_warning), friend.nickname), shadowOf(d).getMessage().toString());
        // Confirming finishes the settings screen with the delete result code and sends 199,
        // carrying my uid, to the friend.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(s::isFinishing);
        assertEquals(ChatSettingAct.RESULT_CODE_FOR_DELETE_FRIEND, shadowOf(s).getResultCode());
        assertEquals(me.uid, gets(peer, 199).getDataContent());
        // The friendship must be gone from the server in both directions, as well as from my
        // roster, my messages tab and my stored messages.
        assertFalse(server.roster.areFriends(me.uid, friend.uid) || server.roster.areFriends(friend.uid, me.uid));
        assertFalse(inMyRoster(friend));
        assertEquals(-1, alarmIndex());
        assertEquals(0, keptMessages());
    }

    @Test
    public void aFriendWhoDeletesMeLeavesMyLists() throws Exception {
        loginWithFriend();
        friendSays(0, "bye");
        Wait.until(() -> alarmIndex() >= 0);
        ChatActivity chat = onTop(openChat());
        // The friend's 199 removes the friend from my roster and messages tab and closes the chat
        // with them, which is on top.
        peer.send(me.uid, 199, friend.uid);
        Wait.until(() -> !inMyRoster(friend));
        assertEquals(-1, alarmIndex());
        Wait.until(chat::isFinishing);
    }

    @Test
    public void aFriendWhoDeletesMeLeavesMyChatWithAnotherFriendOpen() throws Exception {
        me = newUser();
        Store.User other = newUser();
        server.roster.makeFriends(me, other);
        loginWithFriend();
        ChatActivity chat = onTop(open(IntentFactory.createChatIntent(portal, other.uid)));
        peer.send(me.uid, 199, friend.uid);
        Wait.until(() -> !inMyRoster(friend));
        assertFalse(chat.isFinishing());
    }
}
