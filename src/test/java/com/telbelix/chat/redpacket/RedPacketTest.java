/*
 * Exercises red packets end to end. Packets are sent to a friend or a group through the chat's
 * more panel and the pay-password screen, and packets the friend sends are opened. Money moves in
 * the test server's wallet, which the tests read through balance(). The friend acts through API
 * calls and its online peer. Screens are built from the intents their callers started and results
 * are handed back with receiveResult, so the helpers are chained as compose, then send, then open.
 */
package com.telbelix.chat.redpacket;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.telbelix.myself.enveloperecord.EnvelopeRecordAct;
import com.telbelix.wallet.WalletBase;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import stubserver.Roster;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketTest extends WithFriend {

    /** Me with a pay password and coins; a friend with a pay password and 5 USDT, online as an ImPeer. */
    void start(String coin, String n) throws Exception {
        // me is replaced by a fresh user so each test can choose the coin and amount. The friend
        // always gets 5 USDT and its own pay password.
        me = newUser();
        server.store.setPayPassword(me, "246810");
        server.wallet.credit(me.uid, coin, new BigDecimal(n), "deposit");
        friendOnline();
        server.store.setPayPassword(friend, "135790");
        server.wallet.credit(friend.uid, "usdt", new BigDecimal("5"), "deposit");
    }

    /** The red packet screen that item 8 of a chat's "more" panel at a position opens, once its coins have loaded. */
    static RedPacketAct compose(Activity chat, int position, int unit) {
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, position, 0);
        // Waits for the coin label passed as unit to fill in, which shows the coin list has
        // loaded.
        RedPacketAct rp = open(shadowOf(chat).getNextStartedActivity());
        Wait.until(() -> text(rp, unit).length() > 0);
        return rp;
    }

    /** Taps Send and gives the pay password. */
    static void send(RedPacketAct rp, String pwd) {
        rp.findViewById(R.id.doSend_tv).performClick();
        // The pay-password screen is built from the intent Send started. Its result is passed back
        // to the red packet screen by hand, since Robolectric does not deliver results between
        // activities on its own.
        Activity psw = open(shadowOf(rp).getNextStartedActivity());
        WalletBase.type(psw, pwd);
        shadowOf(rp).receiveResult(psw.getIntent(), shadowOf(psw).getResultCode(), shadowOf(psw).getResultIntent());
    }

    /** Sends, and hands the sent packet back to the chat. */
    static void send(Activity chat, RedPacketAct rp, String pwd) {
        send(rp, pwd);
        // Waits for the red packet screen to finish before forwarding its result to the chat,
        // which displays the sent packet from it.
        Wait.until(rp::isFinishing);
        shadowOf(chat).receiveResult(rp.getIntent(), shadowOf(rp).getResultCode(), shadowOf(rp).getResultIntent());
    }

    static void toast(String text) {
        // Waits for the toast rather than asserting it at once, because it appears after a server
        // reply.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a red packet bubble (its view of that id); returns the popup once it shows. */
    static View tapPacket(View bubble, int id) {
        bubble.findViewById(id).performClick();
        // The popup may exist before it is showing, so the wait checks for both.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the packet in the popup: the grab follows the opening animation. */
    static void open(View popup) {
        popup.findViewById(R.id.redpacket_open).performClick();
        // Advancing the main looper's clock by two seconds lets the grab that follows the
        // animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** What the friend's client sends: a red packet it made over the API, as a chat message; returns its id. */
    String friendSends(String total, String num, String type, String gid) throws Exception {
        // Creates the packet over the API with the friend's pay password. The m field of the reply
        // is the message text the friend's client would send.
        String m = JSONObject.parseObject(api(friend, "RedPack/Intalk_RedPack/create", "coin", "usdt", "total", total, "num", num, "type", type,
                "memo", "Happy day", "pwd", "135790", "groupid", gid)).getString("m");
        // An empty gid sends m as a one-to-one chat message. Otherwise the same text is wrapped in
        // a group body and sent from the friend's peer as a type 44 frame.
        if (gid.isEmpty()) friendSays(100, m);
        else peer.send("0", 44, new Gson().toJson(MsgBody4Group.constructGroupChatMsgBody(100, friend.uid, friend.nickname, gid, ChatMsgEntity.bulidUnIDText(gid, m))));
        return JSONObject.parseObject(m).getString("redId");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String balance(Store.User u, String coin) {
        // Trailing zeros are stripped so balances compare as text: 1.50 becomes "1.5" and 3.00
        // becomes "3".
        return server.wallet.purse(u.uid).balance(coin).stripTrailingZeros().toPlainString();
    }

    @Test
    public void sendARedPacketToAFriend() throws Exception {
        start("eth", "2");
        login();
        ChatActivity chat = openChat();
        RedPacketAct rp = compose(chat, MoreUIWrapper.MORE_ACTION_ID_REDPACK - 1, R.id.single_util_tv);
        // A chat with one friend shows only the single-packet fields, never the group amount or
        // count.
        assertFalse(rp.findViewById(R.id.group_amount_et).isShown() || rp.findViewById(R.id.group_num_et).isShown());
        rp.findViewById(R.id.single_util_tv).performClick();
        ListView coins = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Item 2 of the coin popup is ETH, as the next assertion confirms.
        shadowOf(coins).performItemClick(2);
        assertEquals("ETH", text(rp, R.id.single_util_tv));
        ((EditText) rp.findViewById(R.id.single_amount_et)).setText("0.5");
        ((EditText) rp.findViewById(R.id.single_mark_et)).setText("For you");
        send(chat, rp, "246810");
        MsgBody4Friend b = friendGets();
        assertEquals(MessageHelper.REDPACKET_TYPE, b.getTy());
        JSONObject m = JSONObject.parseObject(omessage(b));
        assertEquals("For you", m.getString("memo"));
        // 2 ETH minus the 0.5 sent leaves 1.5.
        assertEquals("1.5", balance(me, "eth"));
        Wait.until(() -> rows(chat) == 1);
        assertEquals("For you", text(row(chat, 0), R.id.rp_right_memo_tv));
        // 好友的客户端领取
        api(friend, "RedPack/Intalk_RedPack/grab", "id", m.getString("redId"));
        // The friend held no ETH, so claiming the single 0.5 share leaves it exactly 0.5.
        assertEquals("0.5", balance(friend, "eth"));
    }

    @Test
    public void openAFriendsRedPacketAndSeeItsRecord() throws Exception {
        start("usdt", "1");
        login();
        ChatActivity chat = openChat();
        // The friend sends 3 USDT in one share. start gave me 1 USDT, so grabbing it must leave me
        // 4.
        String id = friendSends("3", "1", "2", "");
        Wait.until(() -> rows(chat) == 1);
        View pop = tapPacket(row(chat, 0), R.id.rp_left_ll);
        assertEquals("Happy day", text(pop, R.id.redpacket_mark));
        assertEquals(friend.nickname, text(pop, R.id.redpacket_username_tv));
        open(pop);
        // The grab notifies the friend with the packet id and my uid.
        JSONObject grab = JSONObject.parseObject(omessage(friendGets()));
        assertEquals(id, grab.getString("redId"));
        assertEquals(me.uid, grab.getString("userId"));
        assertEquals("4", balance(me, "usdt"));
        assertEquals("Red packet claimed", text(row(chat, 0), R.id.rp_left_status_tv));
        // After the grab the chat starts the record screen, which lists the one claim and the full
        // 3 USDT.
        EnvelopeRecordAct rec = open(shadowOf(chat).getNextStartedActivity());
        RecyclerView rv = rec.findViewById(R.id.record_rv);
        Wait.until(() -> rv.getAdapter() != null);
        assertEquals("1/1 claimed, 3/3 USDT", text(rec, R.id.left_num_tv));
        assertEquals("Happy day", text(rec, R.id.memo_tv));
        // A manual measure and layout make the RecyclerView create its rows so the children can be
        // counted.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals(1, rv.getChildCount());
        assertEquals("3", text(rv.getChildAt(0), R.id.amount_tv));
        assertEquals(me.nickname, text(rv.getChildAt(0), R.id.nickname_tv));
        // 再点：已领过，只看记录
        row(chat, 0).findViewById(R.id.rp_left_ll).performClick();
        // Waits for the chat to start something, then checks the record opens in watch mode.
        Wait.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertTrue(shadowOf(chat).getNextStartedActivity().getBooleanExtra("isWatch", false));
    }

    @Test
    public void sendingIsRefusedWithoutAmountWithAWrongPayPasswordOrTooFewCoins() throws Exception {
        start("usdt", "1");
        login();
        ChatActivity chat = openChat();
        RedPacketAct rp = compose(chat, MoreUIWrapper.MORE_ACTION_ID_REDPACK - 1, R.id.single_util_tv);
        ((EditText) rp.findViewById(R.id.single_amount_et)).setText("0");
        // An amount of zero is refused with a toast before any password screen opens.
        rp.findViewById(R.id.doSend_tv).performClick();
        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        ((EditText) rp.findViewById(R.id.single_amount_et)).setText("0.5");
        // A wrong pay password is refused and the screen stays open.
        send(rp, "111111");
        toast("Wrong pay password");
        ((EditText) rp.findViewById(R.id.single_amount_et)).setText("2");
        // 2 USDT is more than the 1 held, so this send is refused too. The screen stays and the
        // balance is unchanged.
        send(rp, "246810");
        toast("Insufficient balance");
        assertFalse(rp.isFinishing());
        assertEquals("1", balance(me, "usdt"));
    }

    @Test
    public void aRedPacketIsGrabbedOnlyOnce() throws Exception {
        start("usdt", "0");
        login();
        ChatActivity chat = openChat();
        String id = friendSends("3", "1", "2", "");
        Wait.until(() -> rows(chat) == 1);
        View pop = tapPacket(row(chat, 0), R.id.rp_left_ll);
        api(me, "RedPack/Intalk_RedPack/grab", "id", id); // 我的另一台设备先领了
        // The popup was opened before that grab, so only the grab fails. The toast says so, my
        // balance stays at the single 3 and the bubble reads All claimed.
        open(pop);
        toast("You have already claimed this red packet");
        assertEquals("3", balance(me, "usdt"));
        assertEquals("All claimed", text(row(chat, 0), R.id.rp_left_status_tv));
    }

    @Test
    public void redPacketsInAGroup() throws Exception {
        start("usdt", "9");
        // A third member is added so that a one-share packet can be emptied by someone other than
        // me.
        Store.User third = newUser();
        Roster.Group g = server.roster.addGroup("Family", me, friend, third);
        String gid = g.info.getString("g_id");
        login();
        GroupChattingActivity chat = open(IntentFactory.createGroupChatIntent(portal, gid, "Family"));
        // In a group the red packet item is at grid position 2, and the screen shows the group
        // fields.
        RedPacketAct rp = compose(chat, 2, R.id.group_util_tv);
        // a group's packet: the group's fields only, labelled for random amounts
        assertFalse(rp.findViewById(R.id.single_amount_et).isShown());
        assertEquals(rp.getString(R.string.news_redpacket_tx7), text(rp, R.id.group_tv_3));
        ((EditText) rp.findViewById(R.id.group_amount_et)).setText("3");
        ((EditText) rp.findViewById(R.id.group_num_et)).setText("2");
        send(chat, rp, "246810");
        // Frames other than type 45 are skipped until the packet message arrives. Its body is read
        // as a friend-message body of type 100.
        Protocal p = peer.receive(10);
        while (p != null && p.getTypeu() != 45) p = peer.receive(10);
        MsgBody4Friend b = new Gson().fromJson(p.getDataContent(), MsgBody4Friend.class);
        assertEquals(100, b.getTy());
        // 9 USDT minus the 3 sent leaves 6.
        assertEquals("6", balance(me, "usdt"));
        String id = JSONObject.parseObject(omessage(b)).getString("redId");
        api(friend, "RedPack/Intalk_RedPack/grab", "id", id);
        ListView lv = chat.findViewById(R.id.multi_chatting_list_view_listView);
        // Header and footer rows are subtracted so that only message rows are counted.
        Wait.until(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1);
        // 发的人也能领群红包：领到剩下的一份
        open(tapPacket(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), R.id.rp_right_ll));
        // The sender opens its own group packet and takes the remaining share. The wait ends when
        // the server records both grabs.
        Wait.until(() -> server.redPackets.packs.get(id).grabs.size() == 2);
        assertEquals(0, new BigDecimal(balance(me, "usdt")).add(new BigDecimal(balance(friend, "usdt"))).compareTo(new BigDecimal("14")));
        // 一份的群红包被别人领完：弹窗说领完了
        api(third, "RedPack/Intalk_RedPack/grab", "id", friendSends("1", "1", "1", gid));
        // The friend sends a one-share 1 USDT packet to the group and the third member takes it
        // over the API.
        View[] got = {null};
        // Rows are re-read until a left-side bubble, the friend's packet, shows up.
        Wait.until(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (v != null && v.findViewById(R.id.rp_left_ll) != null) got[0] = v;
            }
            return got[0] != null;
        });
        View pop = tapPacket(got[0], R.id.rp_left_ll);
        assertEquals("All red packets have been claimed", text(pop, R.id.redpacket_mark));
        // An emptied packet's popup shows the all-claimed text and hides the open button.
        assertEquals(View.GONE, pop.findViewById(R.id.redpacket_open).getVisibility());
    }
}
