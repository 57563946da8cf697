/*
 * Covers friend remarks. A remark set from the friend info screen must be saved on the server and
 * shown on that screen. A remark stored on the server before login must appear in the contacts
 * list and the chat title. Saving an empty remark must delete the server memo and bring back the
 * friend's nickname. info() and remark() keep the info screen in a controller so it can be paused
 * and resumed.
 */
package com.telbelix.chat.alias.set;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.RosterActivity_2_5;
import com.raltatec.intalk.logic.sns.ContactsBase;
import com.raltatec.intalk.logic.sns.FriendInfoActivity;
import com.telbelix.chat.alias.FidAliasProvider;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AliasSetActTest extends ContactsBase {

    /**
     * Returns the server's raw JSON list of my friend memos.
     */
    String memos() throws Exception {
        return api(me, "intalk/intalk_roster/getfriendsmemo");
    }

    /** Taps the chat's title for the friend's info. */
    static ActivityController<?> info(ChatActivity chat) {
        chat.findViewById(R.id.title).performClick();
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        // Starts the info screen through a controller so remark() can pause and resume it later.
        return start(shadowOf(chat).getNextStartedActivity());
    }

    /** Sets a remark from the friend's info; checks it starts from the name shown. */
    static AliasSetAct remark(ActivityController<?> info, String name) {
        String shown = ((TextView) info.get().findViewById(R.id.intalk_friend_info_nickname)).getText().toString();
        info.get().findViewById(R.id.intalk_friend_info_aliasBtn).performClick();
        AliasSetAct set = next(info.get());
        EditText e = set.findViewById(R.id.note_name_tv);
        // The editor opens filled with the name the info screen shows.
        assertEquals(shown, e.getText().toString());
        e.setText(name);
        set.findViewById(R.id.right_tv).performClick();
        Wait.until(set::isFinishing);
        // Pausing and resuming lets the info screen pick up the new name.
        info.pause().resume();
        return set;
    }

    @Test
    public void setAFriendsRemarkFromTheFriendInfo() throws Exception {
        loginWithFriend();
        ActivityController<?> info = info(openChat());
        AliasSetAct set = remark(info, "Buddy");
        assertEquals(set.getString(R.string.AliasSetAct_remarks_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Buddy", ((TextView) info.get().findViewById(R.id.intalk_friend_info_nickname)).getText().toString());
        assertEquals("Buddy", JSONArray.parseArray(memos()).getJSONObject(0).getString("memo_name"));
    }

    @Test
    public void remarksLoadedAtLoginAndAnEmptyOneClears() throws Exception {
        friendOnline();
        // The memo is stored on the server before login, so it can only come from the login load.
        api(me, "Intalk/Intalk_Roster/memo", "uid", me.uid, "fid", friend.uid, "name", "Old pal");
        login();
        Wait.until(() -> "Old pal".equals(FidAliasProvider.getInstance().getMemoSingleMemo(portal, friend.uid, null)));
        // Loading the remarks at login shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        RosterActivity_2_5 r = openTab(portal, R.string.portal_activity_txl);
        ListView lv = r.findViewById(R.id.intalk_list_view_listView);
        // The row is built straight from the adapter's getView, with no layout pass.
        assertEquals("Old pal", ((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.intalk_list_item_title)).getText().toString());

        shadowOf(lv).performItemClick(3);
        ChatActivity chat = next(r);
        assertEquals("Old pal", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        ActivityController<?> info = info(chat);
        remark(info, "");
        // "[]" means the server holds no memos after the empty remark.
        assertEquals("[]", memos());
        assertEquals(friend.nickname, ((TextView) info.get().findViewById(R.id.intalk_friend_info_nickname)).getText().toString());
    }
}
