/*
 * A Robolectric test of a chat with a stranger. Stan, who is not in the user's roster, sends a
 * guest message; the message shows up in the alarms list, and a click there opens the temporary
 * chat screen. The test then checks the user's reply, sends a friend request from that screen and,
 * once the request is accepted, checks that further sends only bring up an "already friends"
 * toast.
 */
package com.raltatec.intalk.logic.chat_guest;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.sns.ContactsBase;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TempChatActivityTest extends ContactsBase {

    /**
     * Types the text and clicks send on the temporary chat screen.
     */
    static void say(TempChatActivity t, String text) {
        ((EditText) t.findViewById(R.id.temp_chatting_list_view_msgEdit)).setText(text);
        t.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
    }

    @Test
    public void chatWithAStrangerThenBecomeFriends() throws Exception {
        loginWithFriend();
        Store.User stan = newUser("Stan");
        ImPeer sp = online(stan);
        // Stan's own connection sends a type 42 guest message to the user, built like a client's
        // body.
        sp.send("0", 42, new Gson().toJson(MsgBody4Guest.constructGuestChatMsgBody(0, stan.uid, "Stan", me.uid, ChatMsgEntity.bulidUnIDText(me.uid, "hello there"))));
        ListView alarmList = alarms.findViewById(R.id.main_alarms_list_listView);
        // The new conversation makes three alarm rows, and it is row 0.
        Wait.until(() -> alarmList.getCount() == 3);
        View row = alarmList.getAdapter().getView(0, null, alarmList);
        assertEquals("Stan", ((TextView) row.findViewById(R.id.main_alarms_list_item_titleView)).getText().toString());
        assertEquals("hello there", ((TextView) row.findViewById(R.id.main_alarms_list_item_msgView)).getText().toString());
        shadowOf(alarmList).performItemClick(0);
        TempChatActivity t = next(alarms);
        ListView lv = t.findViewById(R.id.temp_chatting_list_view_listView);
        // The first message row comes after the list's header views.
        assertEquals("hello there", ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tv_chatcontent)).getText().toString());

        say(t, "who are you?");
        // The reply reaches Stan as type 43, sent from the user to Stan.
        MsgBody4Guest b = new Gson().fromJson(gets(sp, 43).getDataContent(), MsgBody4Guest.class);
        assertEquals(me.uid, b.getF());
        assertEquals(stan.uid, b.getT());
        assertEquals("who are you?", JSONObject.parseObject(b.getM()).getString("omessage"));

        t.findViewById(R.id.temp_chatting_list_view_addFriendBtn).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.content_tv)).setText("let's be friends");
        pop.findViewById(R.id.confirm_tv).performClick();
        // Confirming the popup sends Stan a type 7 request whose ex1 field carries the typed text.
        assertEquals("let's be friends", JSONObject.parseObject(gets(sp, 7).getDataContent()).getString("ex1"));
        answer(sp, me, true);
        Wait.until(() -> inMyRoster(stan));
        say(t, "still here?");
        // Once Stan is in the roster, the screen answers a send with the already-friends toast,
        // formatted with Stan's name.
        assertEquals(MessageFormat.format(t.getString(R.string.temp_chat_has_already_be_friend), "Stan"), ShadowToast.getTextOfLatestToast());
    }
}
