package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltatec.hunxin.helper.HxHepler;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.vc.core.P2PController;
import com.vc.core.VcController;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.x52im.rainbowav.sdk.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CallsTest extends WithFriend {

    /** The call engine and its provider are per process; each test's app is a new process. */
    @Before
    public void freshCallEngine() throws Exception {
        for (Class<?> c : new Class<?>[]{VVP2PProvider.class, P2PController.class, VcController.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = RealTimeVoiceWrapper.class.getDeclaredField("talking");
        f.setAccessible(true);
        f.set(null, false);
        AccountManager.myAccount = 0;
    }

    /** The next call signal (typeu) that reaches the friend; it carries my uid. */
    Protocal friendGets(int typeu) throws Exception {
        Protocal[] got = {null};
        Wait.until(() -> {
            try {
                Protocal p = peer.receive(0);
                if (p != null && p.getTypeu() == typeu) got[0] = p;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return got[0] != null;
        });
        assertEquals(me.uid, got[0].getDataContent());
        return got[0];
    }

    /** What the friend's call engine reports to mine. */
    void friendEngine(int event) {
        P2PController.getInstance().fireEvent(event, Long.parseLong(friend.uid), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void more(ChatActivity chat, int action) {
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, action - 1, 0);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String calls(String action, int type) {
        return action + " " + me.uid + ">" + friend.uid + " " + type;
    }

    @Test
    public void voiceCallFriendFromChat() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        View bar = chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        assertEquals(View.GONE, bar.getVisibility());
        more(chat, MoreUIWrapper.MORE_ACTION_ID_VOICE);
        AlertDialog out = dialog();
        assertTrue(out.isShowing());
        friendGets(31);
        peer.send(me.uid, 33, friend.uid);
        friendEngine(2);
        assertFalse(out.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(calls("receive", 1), P2PController.lastAction);
        assertTrue(VcController.getInstance().audioRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", ((TextView) chat.findViewById(R.id.chatting_list_view_realtime_voice_timerView)).getText().toString());

        chat.findViewById(R.id.chatting_list_view_realtime_voice_endBtn).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(calls("close", 1), P2PController.lastAction);
        assertFalse(VcController.getInstance().audioRunning);
    }
}
