/*
 * Drives the friend-request flow end to end against a stub server and live peers: searching for a
 * user from the messages tab, sending a request with a greeting, and accepting or refusing
 * requests received while offline or live. Helpers click through the UI and take the next started
 * activity, so each must be called with the screen it starts from in front. Results are checked in
 * three places: what the peer receives, the server's roster, and the messages list rows read
 * through its adapter.
 */
package com.raltatec.intalk.logic.sns;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.chat_friend.RosterActivity_2_5;
import com.telbelix.chat.search.friend.SearchFriendAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FriendRequestTest extends ContactsBase {

    /** Opens "Add friend" from the messages tab's "+" menu and searches for a key. */
    SearchFriendAct search(String key) {
        // The title bar's right button opens a popup, and the search entry is clicked in the
        // latest popup window, so nothing else may open a popup in between.
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.allfriend_ll).performClick();
        SearchFriendAct s = next(alarms);
        ((EditText) s.findViewById(R.id.searhckey_et)).setText(key);
        s.findViewById(R.id.search_btn).performClick();
        return s;
    }

    /** From the found user's info: "add friend", say something, send. */
    static void add(FriendInfoActivity info, String say) {
        info.findViewById(R.id.intalk_friend_info_oprBtn).performClick();
        AddFriendAct a = next(info);
        ((EditText) a.findViewById(R.id.input_message_addfriend)).setText(say);
        a.findViewById(R.id.confirm_request).performClick();
    }

    /**
     * Reads one view's text in row i of the messages list by asking the adapter for a fresh row
     * with no recycled view, so the data can be read even when the row is not laid out.
     */
    String alarm(int i, int id) {
        ListView lv = alarms.findViewById(R.id.main_alarms_list_listView);
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void findAUserAndAskToBeFriends() throws Exception {
        loginWithFriend();
        Store.User sam = newUser("Sam");
        ImPeer sp = online(sam);
        FriendInfoActivity info = next(search(sam.mobile));
        assertEquals("Sam", ((TextView) info.findViewById(R.id.intalk_friend_info_nickname)).getText().toString());
        // A stranger's info screen hides the alias button.
        assertEquals(View.GONE, info.findViewById(R.id.intalk_friend_info_aliasBtn).getVisibility());
        add(info, "hi Sam");
        Wait.until(() -> info.getString(R.string.intalk_friend_req_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The peer receives the request as JSON that names me in user_uid and carries the greeting
        // in ex1.
        JSONObject req = JSONObject.parseObject(gets(sp, 7).getDataContent());
        assertEquals(me.uid, req.getString("user_uid"));
        assertEquals("hi Sam", req.getString("ex1"));

        // Sam's peer accepts, and the acceptance reaches my client: Sam joins my roster and a
        // success row for Sam appears at index 0 of the messages list.
        answer(sp, me, true);
        assertEquals(me.uid, JSONObject.parseObject(gets(sp, 10).getDataContent()).getString("user_uid"));
        Wait.until(() -> inMyRoster(sam));
        assertTrue(server.roster.areFriends(sam.uid, me.uid));
        Wait.until(() -> "Sam".equals(alarm(0, R.id.main_alarms_list_item_titleView)));
        assertEquals(alarms.getString(R.string.intalk_alarm_add_success), alarm(0, R.id.main_alarms_list_item_msgView));
    }

    @Test
    public void acceptARequestKeptWhileOfflineAndRefuseALiveOne() throws Exception {
        me = newUser();
        Store.User sue = newUser("Sue"), tom = newUser("Tom");
        ImPeer su = online(sue);
        ask(su, me, "I am Sue");
        loginWithFriend();
        Wait.until(() -> "Sue".equals(alarm(0, R.id.main_alarms_list_item_titleView)));
        assertEquals(alarms.getString(R.string.intalk_alarm_add_friend_req), alarm(0, R.id.main_alarms_list_item_msgView));
        shadowOf((ListView) alarms.findViewById(R.id.main_alarms_list_listView)).performItemClick(0);
        VerificationsActivity v = next(alarms);
        ListView vl = v.findViewById(R.id.main_verification_reminders_list_listView);
        Wait.until(() -> vl.getChildCount() == 1); // the row is laid out at once
        process(v, true, "I am Sue");
        // Accepting removes the request from the verification list.
        assertEquals(0, vl.getAdapter().getCount());
        assertEquals(me.uid, JSONObject.parseObject(gets(su, 10).getDataContent()).getString("user_uid"));
        Wait.until(() -> inMyRoster(sue));
        assertTrue(server.roster.areFriends(sue.uid, me.uid));

        ImPeer tp = online(tom);
        ask(tp, me, "");
        Wait.until(() -> "Tom".equals(alarm(0, R.id.main_alarms_list_item_titleView)));
        RosterActivity_2_5 r = openTab(portal, R.string.portal_activity_txl);
        shadowOf((ListView) r.findViewById(R.id.intalk_list_view_listView)).performItemClick(0);
        VerificationsActivity v2 = next(r); // Sue's answered request is gone
        Wait.until(() -> ((ListView) v2.findViewById(R.id.main_verification_reminders_list_listView)).getAdapter().getCount() == 1);
        process(v2, false, "");
        // A refusal still sends the peer a message naming me, and no friendship is recorded.
        assertEquals(me.uid, JSONObject.parseObject(gets(tp, 12).getDataContent()).getString("user_uid"));
        assertFalse(server.roster.areFriends(tom.uid, me.uid));
    }

    /** Opens the only request, checks what the requester said, and accepts or refuses it. */
    static void process(VerificationsActivity v, boolean agree, String said) {
        shadowOf((ListView) v.findViewById(R.id.main_verification_reminders_list_listView)).performItemClick(0);
        FriendReqProcessActivity p = next(v);
        assertEquals(said, ((TextView) p.findViewById(R.id.sns_friend_request_process_form_bzView)).getText().toString());
        p.findViewById(agree ? R.id.sns_friend_request_process_form_agreeBtn : R.id.sns_friend_request_process_form_rejectBtn).performClick();
        Wait.until(p::isFinishing);
        // Robolectric does not deliver an activity's result by itself, so the processing screen's
        // result is handed back to the verification screen once it finishes.
        shadowOf(v).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void nobodyFoundMyselfRefusedAndARefusalShown() throws Exception {
        loginWithFriend();
        // A key that matches nobody shows an alert whose message is the QueryFriendInfo text.
        search("nobody here");
        Wait.until(() -> alarms.getString(R.string.QueryFriendInfo_string).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // Searching my own mobile still opens an info screen, but the refusal comes back as a
        // system notification rather than a toast, so the notification manager is searched.
        add(next(search(me.mobile)), "");
        NotificationManager nm = (NotificationManager) alarms.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> "You cannot add yourself".equals(shadowOf(n).getContentText().toString())));

        Store.User ray = newUser("Ray");
        ImPeer rp = online(ray);
        add(next(search(ray.mobile)), "");
        // Ray's side must have received the request before it can answer it.
        gets(rp, 7);
        // Ray refuses, so the messages row shows the rejection and Ray is in neither my roster nor
        // the server's friendships.
        answer(rp, me, false);
        Wait.until(() -> "Ray".equals(alarm(0, R.id.main_alarms_list_item_titleView)));
        assertEquals(alarms.getString(R.string.intalk_alarm_add_friend_reject), alarm(0, R.id.main_alarms_list_item_msgView));
        assertFalse(inMyRoster(ray));
        assertFalse(server.roster.areFriends(ray.uid, me.uid));
    }
}
