/*
 * Robolectric tests of the contacts tab, run after ContactsBase has logged in with a friend. One
 * test reads the roster rows, watches the friend's presence change and follows row clicks into a
 * chat and the verifications screen. The other searches from the title bar and finds both a friend
 * and a group.
 */
package com.raltatec.intalk.logic.chat_friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.sns.ContactsBase;
import com.raltatec.intalk.logic.sns.VerificationsActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.search.base.SearchAddressAct;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RosterActivityTest extends ContactsBase {

    /**
     * Asks the adapter for a fresh row view (no recycled view) and reads one of its text fields,
     * so the result reflects the adapter's data even though the list is never laid out.
     */
    static String cell(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void contactsListFriendsAndOpenTheChat() throws Exception {
        loginWithFriend();
        RosterActivity_2_5 r = openTab(portal, R.string.portal_activity_txl);
        ListView lv = r.findViewById(R.id.intalk_list_view_listView);
        assertEquals(4, lv.getAdapter().getCount()); // 新的朋友、群聊、公众号，好友
        assertEquals(friend.nickname, cell(lv, 3, R.id.intalk_list_item_title));
        assertEquals(r.getString(R.string.general_online), cell(lv, 3, R.id.intalk_list_item_status));
        // Closing the friend's connection is what makes the server report them offline, so the
        // status text of row 3 is polled until it turns to the offline string.
        peer.close();
        peer = null;
        Wait.until(() -> cell(lv, 3, R.id.intalk_list_item_status).equals(r.getString(R.string.general_offline)));
        // Row 3 is the friend, so the chat it starts must carry the friend's uid as the first
        // value parsed from its intent.
        shadowOf(lv).performItemClick(3);
        ChatActivity chat = next(r);
        assertEquals(friend.uid, IntentFactory.parseChatIntent(chat.getIntent()).get(0));
        shadowOf(lv).performItemClick(0);
        assertEquals(VerificationsActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFriendsAndGroupsByName() throws Exception {
        friendOnline();
        // The nickname is changed before the group is made and before login, so both expected hits
        // share the key "Wong".
        friend.nickname = "Ann Wong";
        String gid = server.roster.addGroup("Wong family", me, friend).info.getString("g_id");
        login();
        // The search can only list the group once the client's group list holds it.
        Wait.until(() -> app().getIMClientManager().getGroupsProvider().isUserInGroupList(gid));
        RosterActivity_2_5 r = openTab(portal, R.string.portal_activity_txl);
        r.getCustomeTitleBar().getRightGeneralButton().performClick();
        SearchAddressAct s = next(r);
        EditText key = s.findViewById(R.id.search_et);
        key.setText("Zed");
        assertEquals(View.GONE, s.findViewById(R.id.search_result_rv).getVisibility());
        assertEquals("Zed\"" + s.getString(R.string.SearchAct_result), ((TextView) s.findViewById(R.id.result_tv2)).getText().toString());
        // The two result views are read back to back: tv2 is already known to be Zed" followed by
        // the SearchAct_result string, so this pins both tv1's prefix and that string's wording.
        assertEquals("No results for \"Zed\" found", ((TextView) s.findViewById(R.id.result_tv1)).getText().toString() + ((TextView) s.findViewById(R.id.result_tv2)).getText());
        key.setText("Wong");
        RecyclerView rv = s.findViewById(R.id.search_result_rv);
        // The RecyclerView creates its row views only in a layout pass, so it is measured and laid
        // out by hand; the friend must come first and the group second.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        assertEquals(2, rv.getChildCount());
        assertEquals("Ann Wong", ((TextView) rv.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Wong family", ((TextView) rv.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        rv.getChildAt(0).performClick();
        assertEquals(friend.uid, IntentFactory.parseChatIntent(shadowOf(s).getNextStartedActivity()).get(0));
    }
}
