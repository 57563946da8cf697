/*
 * confirm, also used by ScanTest, fills in the amount, opens the password screen and returns its
 * result to the pay screen. The test makes two users friends, logs one in and opens their chat. It
 * picks transfer from the plus grid and sends 3 USDT. It then checks both balances and the instant
 * message the friend receives.
 */
package com.telbelix.asset.receipt;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.wallet.WalletBase;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static org.junit.Assert.*;

public class TransferTest extends WalletBase {

    /** Fills the amount on the transfer/pay screen once its coins have loaded, and confirms with a pay password. */
    static Activity confirm(ReceiptAct r, String num, String pwd) throws Exception {
        // The amount is typed only after a coin name appears, which means the coins have loaded.
        Wait.until(() -> !text(r, R.id.coin_name_tv).isEmpty());
        ((EditText) r.findViewById(R.id.paynum_et)).setText(num);
        r.findViewById(R.id.send_tv).performClick();
        Activity psw = next(r);
        type(psw, pwd);
        // Passes the password screen's result back to the pay screen so the payment goes ahead.
        result(r, psw);
        return psw;
    }

    @Test
    public void transferToAFriendFromChat() throws Exception {
        Store.User u = account("135790", "usdt", "10"), v = account(null);
        server.roster.makeFriends(u, v);
        openTab(loginAtStart(u, "secret1"), R.string.portal_activity_news);
        // The chat is opened only after the friend shows up in the local roster.
        Wait.until(() -> MyApplication.getInstance2().getIMClientManager().getRosterProvider().isUserInRoster(v.uid));
        ChatActivity chat = open(IntentFactory.createChatIntent(RuntimeEnvironment.getApplication(), v.uid));
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, MoreUIWrapper.MORE_ACTION_ID_TRANSFER - 1, 0);
        ReceiptAct r = next(chat);
        assertEquals(r.getString(R.string.receipt_tx13), text(r, R.id.send_tv));
        // The peer connects before the transfer, so it is online when the notice is sent.
        // try-with-resources closes it afterwards.
        try (ImPeer friend = new ImPeer(server, v)) {
            confirm(r, "3", "135790");
            Wait.until(r::isFinishing);
            // 10 − 3 leaves 7, and the friend, who started with nothing, has 3.
            assertEquals("7", balance(u, "usdt"));
            assertEquals("3", balance(v, "usdt"));
            Protocal m = friend.receive(10);
            assertTrue(m.getDataContent().contains("3 USDT"));
            assertEquals(u.uid, m.getFrom());
        }
    }
}
