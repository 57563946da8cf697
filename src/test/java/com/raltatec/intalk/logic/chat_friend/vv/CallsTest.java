/*
 * Robolectric tests for voice and video calls with a friend: outgoing calls from the chat's more
 * panel, incoming calls ringing at the portal or in the chat, refusals, cancels, busy replies, an
 * expired notification and the call service sign-in at login. The friend's side is played by two
 * things: `peer` sends and receives call signals through the stub server, and `friendEngine` fires
 * events on the `P2PController` singleton as if they came from the friend's engine. Each test
 * checks the dialogs, toasts and views, then `P2PController.lastAction` and
 * `VcController.audioRunning`. `freshCallEngine` runs around every test so that static call state
 * from one test cannot leak into the next.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raltatec.hunxin.helper.HxHepler;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.impl.MoreUIWrapper;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.logic.more.MoreActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.vc.core.P2PController;
import com.vc.core.VcController;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.x52im.rainbowav.sdk.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CallsTest extends WithFriend {

    /** The call engine and its provider are per process; each test's app is a new process. */
    @Before
    @After
    public void freshCallEngine() throws Exception {
        // Clears the static `instance` field of each of the three engine classes, then resets the
        // talking flag, the account and `resultCode`. `resultCode` needs this reset because
        // `voiceCallRefusedCancelledOrEndedByFriend` sets it to 1.
        for (Class<?> c : new Class<?>[]{VVP2PProvider.class, P2PController.class, VcController.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = RealTimeVoiceWrapper.class.getDeclaredField("talking");
        f.setAccessible(true);
        f.set(null, false);
        AccountManager.myAccount = 0;
        P2PController.resultCode = 0;
    }

    /** The next call signal (typeu) that reaches the friend; it carries my uid. */
    Protocal friendGets(int typeu) throws Exception {
        // A one-element array lets the polling lambda hand the matching signal back. Signals of
        // any other type are read and dropped.
        Protocal[] got = {null};
        Wait.until(() -> {
            try {
                Protocal p = peer.receive(0);
                if (p != null && p.getTypeu() == typeu) got[0] = p;
            } catch (InterruptedException e) {
                // The lambda cannot throw the checked exception, so it fails the test instead.
                throw new AssertionError(e);
            }
            return got[0] != null;
        });
        // Every call signal the friend receives from me must carry my uid as its content.
        assertEquals(me.uid, got[0].getDataContent());
        return got[0];
    }

    /** What the friend's call engine reports to mine. */
    void friendEngine(int event) {
        // The friend's uid is passed as a number with no payload. Idling the main looper runs the
        // UI work the event posts, so the asserts that follow see its effect.
        P2PController.getInstance().fireEvent(event, Long.parseLong(friend.uid), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * More-panel action ids are one higher than grid positions, so action id 3 would click
     * position 2.
     */
    static void more(ChatActivity chat, int action) {
        ((GridView) chat.findViewById(R.id.chatting_plus_functions_gridview_id)).performItemClick(null, action - 1, 0);
    }

    /** Calls the friend from the chat's more panel: the call-out dialog shows while the request reaches the friend. */
    AlertDialog call(ChatActivity chat, boolean video) throws Exception {
        // The latest dialog must be the call-out dialog. The friend must then receive signal 17
        // for a video request or 31 for a voice request.
        more(chat, video ? MoreUIWrapper.MORE_ACTION_ID_VIDEO : MoreUIWrapper.MORE_ACTION_ID_VOICE);
        AlertDialog out = dialog();
        assertTrue(out instanceof VoiceCallOutDialog && out.isShowing());
        friendGets(video ? 17 : 31);
        return out;
    }

    /**
     * Returns the latest dialog Robolectric recorded, which may already be dismissed or be null.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the dialog of an incoming call (video or voice request title). */
    static AlertDialog ringing(int title) {
        // The dialog is matched by its resolved title text, so a different dialog left showing
        // does not satisfy the wait. `String.valueOf` turns the shadow's `CharSequence` title into
        // a comparable string.
        Wait.until(() -> dialog() != null && dialog().isShowing()
                && dialog().getContext().getString(title).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        return dialog();
    }

    static void press(AlertDialog d, int which) {
        // Idling after the click lets handlers that post to the main looper finish before the
        // caller asserts.
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the expected `lastAction` text. For example, with action "receive", my uid 5, friend
     * uid 7 and type 1 it gives "receive 5>7 1". These tests use type 1 for voice and type 2 for
     * video.
     */
    String calls(String action, int type) {
        return action + " " + me.uid + ">" + friend.uid + " " + type;
    }

    @Test
    public void voiceCallFriendFromChat() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        View bar = chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        assertEquals(View.GONE, bar.getVisibility());
        AlertDialog out = call(chat, false);
        // The friend answers with signal 33, and engine event 2 then brings the call up: the out
        // dialog closes and the voice bar shows.
        peer.send(me.uid, 33, friend.uid);
        friendEngine(2);
        assertFalse(out.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(calls("receive", 1), P2PController.lastAction);
        assertTrue(VcController.getInstance().audioRunning);
        // Advancing the clock by three seconds must move the call timer to exactly three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", ((TextView) chat.findViewById(R.id.chatting_list_view_realtime_voice_timerView)).getText().toString());

        // Ending the call asks for confirmation. Only the positive button closes it and stops the
        // audio.
        chat.findViewById(R.id.chatting_list_view_realtime_voice_endBtn).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(calls("close", 1), P2PController.lastAction);
        assertFalse(VcController.getInstance().audioRunning);

        // I exit on the Me tab; the next user logs in on the login screen and calls the same friend
        MoreActivity my = openTab(portal, R.string.portal_activity_myself);
        my.findViewById(R.id.main_more_settings_exitSystemBtn).performClick();
        LoginActivity l = open(started(LoginActivity.class));
        me = newUser();
        server.roster.makeFriends(me, friend);
        ((EditText) l.findViewById(R.id.login_form_uidEdit)).setText(me.mobile);
        ((EditText) l.findViewById(R.id.login_form_passwordEdit)).setText(PWD);
        l.findViewById(R.id.login_form_submigBtn).performClick();
        portal = open(started(PortalActivity.class));
        // The chat is opened only after the friend appears in the new user's roster.
        Wait.until(() -> app().getIMClientManager().getRosterProvider().isUserInRoster(friend.uid));
        call(openChat(), false);
        // For the second user, engine event 2 alone is enough to start receiving.
        friendEngine(2);
        assertEquals(calls("receive", 1), P2PController.lastAction);
    }

    @Test
    public void voiceCallRefusedCancelledOrEndedByFriend() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        View bar = chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        AlertDialog out = call(chat, false);
        // A 34 from the friend closes the out dialog with the rejected toast.
        peer.send(me.uid, 34, friend.uid);
        Wait.until(() -> !out.isShowing());
        assertEquals(chat.getString(R.string.intalk_call_be_rejected), ShadowToast.getTextOfLatestToast());

        // Cancelling my own call sends 32 to the friend and leaves the voice bar hidden.
        press(call(chat, false), DialogInterface.BUTTON_NEGATIVE);
        friendGets(32);
        assertEquals(View.GONE, bar.getVisibility());

        call(chat, false);
        friendEngine(2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Asking for a voice call during a live one shows the already-chatting message instead of
        // calling.
        more(chat, MoreUIWrapper.MORE_ACTION_ID_VOICE);
        assertEquals(chat.getString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source), shadowOf(dialog()).getMessage());
        // Engine event 18 ends the call. The toast's format argument is the nickname followed by a
        // space.
        friendEngine(18);
        assertEquals(MessageFormat.format(chat.getString(R.string.real_time_chat_has_been_end), friend.nickname + " "), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(VcController.getInstance().audioRunning);

        // With `resultCode` set to 1, the same event 2 no longer shows the bar or starts the
        // audio.
        P2PController.resultCode = 1;
        call(chat, false);
        friendEngine(2);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(VcController.getInstance().audioRunning);
    }

    @Test
    public void videoCallFriendFromChat() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        AlertDialog out = call(chat, true);
        assertEquals(chat.getString(R.string.intalk_more_video_call), shadowOf(out).getTitle());
        // The friend's 19 closes the out dialog and starts `VideoActivityNew`. It is started
        // through a controller so the test can later drive it to destroy.
        peer.send(me.uid, 19, friend.uid);
        Wait.until(() -> !out.isShowing());
        ActivityController<? extends Activity> c = start(shadowOf(chat).getNextStartedActivity());
        VideoActivityNew call = (VideoActivityNew) c.get();
        assertEquals(MessageFormat.format(call.getString(R.string.video_call_title), friend.nickname), call.getTitle());
        assertEquals(calls("receive", 2), P2PController.lastAction);
        assertTrue(VcController.getInstance().audioRunning);

        // A 15 from the friend switches the screen to voice only. Clicking the toggle back sends
        // 16 and turns video chat on again.
        peer.send(me.uid, 15, friend.uid);
        ToggleButton voiceOnly = call.findViewById(R.id.video_room_videoOrOnlyVoiceSwitchBtn);
        Wait.until(voiceOnly::isChecked);
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_room_voiceOnlyHintRL).getVisibility());
        voiceOnly.performClick();
        friendGets(16);
        Wait.until(() -> VcController.getInstance().videoChat);

        // Leaving needs confirmation, then sends 14. The close action is asserted only after the
        // controller has paused, stopped and destroyed the activity.
        call.findViewById(R.id.video_room_exitChattingBtn).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        friendGets(14);
        assertTrue(call.isFinishing());
        c.pause().stop().destroy();
        assertEquals(calls("close", 2), P2PController.lastAction);
        assertFalse(VcController.getInstance().audioRunning);
    }

    @Test
    public void videoCallRefusedCancelledOrEndedByFriend() throws Exception {
        loginWithFriend();
        ChatActivity chat = openChat();
        AlertDialog out = call(chat, true);
        // A 20 from the friend refuses the video call with the same rejected toast as for voice.
        peer.send(me.uid, 20, friend.uid);
        Wait.until(() -> !out.isShowing());
        assertEquals(chat.getString(R.string.intalk_call_be_rejected), ShadowToast.getTextOfLatestToast());

        // Cancelling a video call sends 18, and no call screen is started.
        press(call(chat, true), DialogInterface.BUTTON_NEGATIVE);
        friendGets(18);
        assertNull(shadowOf(chat).getNextStartedActivity());

        AlertDialog again = call(chat, true);
        peer.send(me.uid, 19, friend.uid);
        Wait.until(() -> !again.isShowing());
        VideoActivityNew call = open(shadowOf(chat).getNextStartedActivity());
        // A 14 from the friend while on the call screen finishes it and shows the partner-exit
        // hint.
        peer.send(me.uid, 14, friend.uid);
        Wait.until(call::isFinishing);
        assertEquals(call.getString(R.string.partnet_exit_talk), ((TextView) call.findViewById(R.id.video_room_hintView)).getText().toString());
    }

    @Test
    public void incomingVideoCallAnsweredAtPortal() throws Exception {
        loginWithFriend();
        peer.send(me.uid, 17, friend.uid);
        assertEquals(MessageFormat.format(portal.getString(R.string.intalk_call_request_msg), friend.nickname), shadowOf(ringing(R.string.intalk_call_video_request_title)).getMessage());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        friendGets(19);
        VideoActivityNew call = open(shadowOf(portal).getNextStartedActivity());
        assertEquals(calls("receive", 2), P2PController.lastAction);
        assertTrue(VcController.getInstance().audioRunning);
        assertFalse(call.isFinishing());
    }

    @Test
    public void incomingVideoCallFromStranger() throws Exception {
        loginWithFriend();
        Store.User stranger = newUser();
        // The second connection speaks for a user who is not my friend and is closed when the
        // block ends. The call screen's title then uses the stranger's uid, since no nickname is
        // used.
        try (ImPeer p2 = new ImPeer(server, stranger)) {
            p2.send(me.uid, 17, stranger.uid);
            press(ringing(R.string.intalk_call_video_request_title), DialogInterface.BUTTON_POSITIVE);
            ActivityController<? extends Activity> c = start(shadowOf(portal).getNextStartedActivity());
            VideoActivityNew call = (VideoActivityNew) c.get();
            assertEquals(MessageFormat.format(call.getString(R.string.video_call_title), stranger.uid), call.getTitle());
            call.findViewById(R.id.video_room_exitChattingBtn).performClick();
            press(dialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(call.isFinishing());
        }
    }

    @Test
    public void incomingCallsRefusedWithdrawnOrBusy() throws Exception {
        loginWithFriend();
        peer.send(me.uid, 17, friend.uid);
        // Refusing the ring sends 20 and starts no call screen.
        press(ringing(R.string.intalk_call_video_request_title), DialogInterface.BUTTON_NEGATIVE);
        friendGets(20);
        assertNull(shadowOf(portal).getNextStartedActivity());

        peer.send(me.uid, 17, friend.uid);
        AlertDialog d = ringing(R.string.intalk_call_video_request_title);
        // An 18 while ringing withdraws the request: the dialog closes with the abort toast.
        peer.send(me.uid, 18, friend.uid);
        Wait.until(() -> !d.isShowing());
        assertEquals(MessageFormat.format(portal.getString(R.string.intalk_call_request_abort), friend.nickname), ShadowToast.getTextOfLatestToast());

        // a voice call outside the chat opens the chat, which rings
        peer.send(me.uid, 31, friend.uid);
        // `peek` is used while waiting so that the started chat intent is still there for
        // `getNextStartedActivity` below.
        Wait.until(() -> shadowOf(portal).peekNextStartedActivity() != null);
        ChatActivity chat = open(shadowOf(portal).getNextStartedActivity());
        press(ringing(R.string.intalk_call_voice_request_title), DialogInterface.BUTTON_NEGATIVE);
        friendGets(34);

        peer.send(me.uid, 31, friend.uid);
        press(ringing(R.string.intalk_call_voice_request_title), DialogInterface.BUTTON_POSITIVE);
        friendGets(33);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout).getVisibility());
        assertEquals(calls("receive", 1), P2PController.lastAction);
        // A third voice request while this call is live is answered with 34, as it was when
        // refused.
        peer.send(me.uid, 31, friend.uid);
        friendGets(34);
    }

    @Test
    public void incomingVoiceCallExpiresAfter26Seconds() throws Exception {
        loginWithFriend();
        // Pausing the portal puts the app in the background, so the incoming request is expected
        // as a single notification. Opening that notification's intent then rings the voice
        // dialog.
        ReflectionHelpers.callInstanceMethod(portal, "performPause");
        peer.send(me.uid, 31, friend.uid);
        NotificationManager nm = (NotificationManager) portal.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> shadowOf(nm).size() == 1);
        Intent ring = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        open(ring);
        ringing(R.string.intalk_call_voice_request_title);

        // the notification tapped 27 s after the call
        ChatActivity chat = open(IntentFactory.createChatIntent(portal, friend.uid, true,
                (Long) IntentFactory.parseChatIntent(ring).get(2) - 27000));
        assertEquals(chat.getString(R.string.real_time_chat_be_request_from_notification_timeout_hint), shadowOf(dialog()).getMessage());
        // Confirming the timeout hint sends the friend a message whose text is the timeout
        // message.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(chat.getString(R.string.real_time_chat_be_request_from_notification_timeout_hint_message), omessage(friendGets()));
    }

    @Test
    public void callServiceSignInAtLogin() throws Exception {
        // The signed-in account is cleared before login, so the asserts show that login itself
        // registers and signs in my uid and sets the numeric account.
        HxHepler.signedInAccount = null;
        loginWithFriend();
        assertTrue(HxHepler.registeredAccounts.contains(me.uid));
        assertEquals(me.uid, HxHepler.signedInAccount);
        assertEquals(Long.parseLong(me.uid), AccountManager.myAccount);

        // With the sign-in cleared again, a video call is stopped by a toast before any call-out
        // dialog opens.
        HxHepler.signedInAccount = null;
        ChatActivity chat = openChat();
        more(chat, MoreUIWrapper.MORE_ACTION_ID_VIDEO);
        assertEquals(chat.getString(R.string.intalk_call_not_signed_in), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog() instanceof VoiceCallOutDialog);
    }
}
