package com.raltatec.intalk.logic.chat_friend;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.sqlite.MyDataBase;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import org.junit.Test;

import static org.junit.Assert.*;

public class ChatActivityTest extends WithFriend {

    /** The rows the chat list shows now. */
    static View row(ChatActivity chat, int i) {
        ListView lv = chat.findViewById(R.id.chatting_list_view_listView);
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    static int rows(ChatActivity chat) {
        ListView lv = chat.findViewById(R.id.chatting_list_view_listView);
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
    }

    @Test
    public void sendTextToFriend() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        send(chat, "hello friend");
        MsgBody4Friend b = friendGets();
        assertEquals(0, b.getTy());
        assertEquals(friend.uid, b.getT());
        assertEquals("hello friend", omessage(b));
        Wait.until(() -> rows(chat) == 1 && row(chat, 0).findViewById(R.id.tv_chat_send_faild).getVisibility() == View.GONE);
        assertEquals("hello friend", text(row(chat, 0)));
        assertEquals("", ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).getText().toString());
        try (Cursor c = MyDataBase.open(chat).getDb(false).rawQuery("select text from chat_msg where _uid=?", new String[]{friend.uid})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("hello friend"));
        }
    }
}
