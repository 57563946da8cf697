/*
 * Robolectric tests of the gift popup that the chat's "+" panel opens, built by
 * GiftsToolsUIWraper. The tests find its tab row and page frame by position and read the point
 * text, the gift grids and the dialogs. They check the send, ask-for, recharge and exchange flows
 * against the stub server's score and package records. A static provider singleton is cleared
 * before each test so that cached gifts and scores do not carry over.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eva.android.widget.SimpleGridView;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.mall.logic.score.RechargeActivity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GiftsTest extends WithFriend {
    View pop;

    /** The gifts kept by the app for the process; each test's app is a new process. */
    @Before
    public void freshGifts() throws Exception {
        // Reflection sets the static field back to null so no provider created by an earlier test
        // in this JVM is seen.
        Field f = GiftsProvider.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    ChatActivity chat() throws Exception {
        me = newUser();
        friend = newUser();
        server.roster.makeFriends(me, friend);
        login();
        ChatActivity chat = openChat();
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, MoreUIWrapper.MORE_ACTION_ID_GIFT - 1, 0);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return chat;
    }

    /** The popup's row of tabs: send, ask for, my gifts, the points, exchange. */
    ViewGroup tabs() {
        ViewGroup c = pop.findViewById(R.id.chatting_gift_main_popup_popupContentLL);
        // The wrapper appends the tab row and then the page frame to the container, so they are
        // its last two children.
        return (ViewGroup) c.getChildAt(c.getChildCount() - 2);
    }

    /** The first page of gifts of a tab (0 my gifts, 1 send, 2 ask for), once it has n gifts. */
    GridView gifts(int tab, int n) {
        ViewGroup c = pop.findViewById(R.id.chatting_gift_main_popup_popupContentLL);
        // Tab indexes follow the frame's child order: 0 package, 1 send, 2 ask-for. The package
        // page uses its own ViewPager id.
        ViewPager vp = ((ViewGroup) c.getChildAt(c.getChildCount() - 1)).getChildAt(tab).findViewById(tab == 0 ? R.id.chatting_gift_package_viewpager_viewPager : R.id.widget_simple_viewpager_viewPager);
        Wait.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() > 0);
        // If the pager has not laid out any child yet, page 0 is created from its adapter.
        GridView g = ((SimpleGridView) (vp.getChildCount() > 0 ? vp.getChildAt(0) : vp.getAdapter().instantiateItem(vp, 0))).getGridview();
        assertEquals(n, g.getCount());
        return g;
    }

    /** The text of a view of a tab's first gift cell. */
    static String cell(GridView g, int id) {
        return ((TextView) g.getAdapter().getView(0, null, g).findViewById(id)).getText().toString();
    }

    String points() {
        // Tab-row child 3 is the point text (send, ask-for, package, points, exchange).
        return ((TextView) tabs().getChildAt(3)).getText().toString();
    }

    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the button click posts before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void giftSentAfterARechargeAndOneAskedFor() throws Exception {
        ChatActivity chat = chat();
        Wait.until(() -> points().equals("Points: 0"));
        // The first store gift costs 10, more than the 0 points the user starts with, so
        // confirming it leads to the not-enough-points dialog.
        assertEquals("10", cell(gifts(1, 3), R.id.chatting_gift_gridview_item_priceView));
        gifts(1, 3).performItemClick(null, 0, 0);
        yes();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(chat.getString(R.string.chatting_gift_send_for_score_not_enough)));
        yes();
        Intent req = shadowOf(chat).getNextStartedActivity();
        RechargeActivity recharge = open(req);
        recharge.findViewById(R.id.common_score_layout_recharge_rechargeBtn).performClick();
        // Recharging with an empty amount is rejected with a toast.
        assertEquals(chat.getString(R.string.misc_recharge_amount_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.common_score_layout_recharge_amountEdit)).setText("5");
        recharge.findViewById(R.id.common_score_layout_recharge_rechargeBtn).performClick();
        ListView history = recharge.findViewById(R.id.common_score_layout_recharge_historyListView);
        Wait.until(() -> history.getAdapter().getCount() == 1);
        // A recharge of 5 is recorded as 50 points in the history, and the point text shows 50
        // once the result reaches the chat.
        assertEquals("50", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.common_mall_score_layout_charge_history_scoreAmount)).getText().toString());
        shadowOf(chat).receiveResult(req, shadowOf(recharge).getResultCode(), null);
        Wait.until(() -> points().equals("Points: 50"));

        peer = new ImPeer(server, friend);
        gifts(1, 3).performItemClick(null, 0, 0);
        yes();
        MsgBody4Friend b = friendGets();
        assertEquals(3, b.getTy());
        assertEquals("rose", omessage(b));
        // Sending the rose costs 10 of the 50 points, leaving 40, and puts one rose in the
        // friend's package.
        assertEquals(40, (int) server.media.scores.get(me.uid));
        assertEquals(1, (int) server.media.pack(friend.uid).get("rose"));
        Wait.until(() -> rows(chat) == 1);
        assertEquals("Points: 40", points());

        // Sending closed the popup, so it is opened again through the plus button and the gift
        // item.
        chat.findViewById(R.id.chatting_list_view_plusBtn).performClick();
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, MoreUIWrapper.MORE_ACTION_ID_GIFT - 1, 0);
        tabs().getChildAt(1).performClick();
        assertEquals("我想要 Rose", cell(gifts(2, 3), R.id.chatting_gift_gridview_item_hintView));
        // Asking for the third gift sends a type 4 message and leaves the score at 40.
        gifts(2, 3).performItemClick(null, 2, 2);
        b = friendGets();
        assertEquals(4, b.getTy());
        assertEquals("car", omessage(b));
        assertEquals(40, (int) server.media.scores.get(me.uid));
    }

    @Test
    public void receivedGiftInHistoryThenExchangedForPoints() throws Exception {
        ChatActivity chat = chat();
        Wait.until(() -> points().equals("Points: 0"));
        // Exchanging with an empty package takes the wrapper's error path and shows the
        // nothing-to-exchange toast.
        tabs().getChildAt(4).performClick();
        Wait.until(() -> chat.getString(R.string.intalk_gift_to_score_none).equals(ShadowToast.getTextOfLatestToast()));

        server.media.scores.put(friend.uid, 100);
        // The friend gets 100 points and the server records a cake from the friend to me before
        // the friend's type 3 message arrives.
        assertTrue(HttpRestHelper.submitSendGifToFriendFromServer(friend.uid, me.uid, "cake").isSuccess());
        peer = new ImPeer(server, friend);
        friendSays(3, "cake");
        Wait.until(() -> "Gift received: Cake".equals(ShadowToast.getTextOfLatestToast()));
        tabs().getChildAt(2).performClick();
        // The package page shows the cake once, with a price of 30.
        assertEquals("30", cell(gifts(0, 1), R.id.chatting_gift_gridview_item_priceView));
        assertEquals("1", cell(gifts(0, 1), R.id.chatting_gift_gridview_item_quantityView));
        gifts(0, 1).performItemClick(null, 0, 0);
        // Tapping a package gift opens its history, which lists the giver's nickname and the 30 it
        // is worth.
        GiftsHistoryActivity h = open(shadowOf(chat).getNextStartedActivity());
        ListView lv = h.findViewById(R.id.chatting_gift_history_list_view);
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(friend.nickname, ((TextView) row.findViewById(R.id.chatting_gift_history_list_item_nickname)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.chatting_gift_history_list_item_desc)).getText().toString());

        // Exchanging the one cake turns it into 30 points, empties my package on the server and
        // updates the point text.
        tabs().getChildAt(4).performClick();
        Wait.until(() -> points().equals("Points: 30"));
        assertTrue(server.media.pack(me.uid).isEmpty());
        assertEquals(30, (int) server.media.scores.get(me.uid));
    }
}
