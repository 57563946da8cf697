/*
 * Drives the search screen end to end with a friend and a group shared with that friend. A friend
 * message with "pizza", a group message with "pizza" and a later friend message without it are
 * received, and the test waits until the alarms list holds four entries before it opens search. It
 * checks that an unmatched keyword shows the search-options panel, that "pizza" lists the friend
 * record, the group record and the group conversation in that order, and that tapping a result
 * opens the chat history.
 */
package com.telbelix.search;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.telbelix.chat.chathistory.ChatHistoryAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchActTest extends WithFriend {

    @Test
    public void searchMessagesGroupsAndConversations() throws Exception {
        friendOnline();
        String gid = server.roster.addGroup("Food lovers", friend, me).info.getString("g_id");
        login();
        Wait.until(() -> app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid) != null);
        friendSays(0, "see you at the pizza place");
        // The group message goes out through the friend's peer as a serialized group chat body, so
        // the client files it under gid.
        peer.send("0", 44, new Gson().toJson(MsgBody4Group.constructGroupChatMsgBody(0, friend.uid, friend.nickname, gid,
                ChatMsgEntity.bulidUnIDText(gid, "pizza tonight?"))));
        friendSays(0, "nothing to find here");
        Wait.until(() -> alarms.findViewById(R.id.main_alarms_list_listView).getVisibility() == View.VISIBLE
                && app().getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList().size() == 4);

        // A taller screen qualifier lets the result RecyclerView lay out all three rows as
        // children, because the name loop below reads laid-out children only.
        RuntimeEnvironment.setQualifiers("+h2000dp");
        alarms.findViewById(R.id.search_sv).performClick();
        SearchAct search = open(shadowOf(alarms).getNextStartedActivity());
        EditText key = search.findViewById(R.id.search_et);
        key.setText("sushi");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_params_ll).getVisibility());
        assertTrue(((TextView) search.findViewById(R.id.result_tv2)).getText().toString().contains("sushi"));

        key.setText("pizza");
        RecyclerView found = search.findViewById(R.id.search_result_rv);
        // Runs main-looper tasks due within the next 100 ms, so the results for "pizza" are bound
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < found.getChildCount(); i++)
            names.add(((TextView) found.getChildAt(i).findViewById(R.id.name_tv)).getText().toString());
        // 好友聊天记录、群聊记录，然后是会话（群的会话；好友会话的最新一条不含关键字）
        assertEquals(List.of(friend.nickname, "Food lovers", "Food lovers"), names);
        found.getChildAt(0).performClick();
        ChatHistoryAct history = open(shadowOf(search).getNextStartedActivity());
        assertFalse(history.isFinishing());
    }
}
