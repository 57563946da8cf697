package com.raltatec.intalk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.raltatec.intalk.logic.alarm.AlarmsActivity;
import com.raltatec.intalk.logic.chat_friend.ChatActivity;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.sqlite.ChatHistoryTable;
import com.raltatec.intalk.sqlite.GroupChatHistoryTable;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Base of the chat tests: the app's user logged in with one friend, who is played over the IM wire by an ImPeer. */
public abstract class WithFriend extends AppTest {
    /**
     * The start varies per run, so runs against one server do not reuse numbers. For example,
     * nanoTime % 1000 = 537 starts at 537000, and the first number is "1394" + "0537001".
     */
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);
    protected static final String PWD = "secret4";
    protected Store.User me, friend;
    protected ImPeer peer;
    protected PortalActivity portal;
    protected AlarmsActivity alarms;

    /** A fresh account. */
    protected static Store.User newUser() {
        return server.store.addUser("1394" + String.format("%07d", numbers.incrementAndGet()), "86", PWD);
    }

    /** Makes me and a friend, logs the friend in over IM and me in the app (messages tab open), and waits until the app knows the friend. */
    protected AlarmsActivity loginWithFriend() throws Exception {
        friendOnline();
        return login();
    }

    /** Makes me (unless made) and a friend, who logs in over IM. */
    protected void friendOnline() throws Exception {
        // A test may create me first, with other friends, before calling this.
        if (me == null) me = newUser();
        friend = newUser();
        server.roster.makeFriends(me, friend);
        peer = new ImPeer(server, friend);
    }

    /** Logs me in at the app's start and opens the messages tab. */
    protected AlarmsActivity login() throws Exception {
        portal = loginAtStart(me, PWD);
        alarms = openTab(portal, R.string.portal_activity_news);
        // The roster arrives after login, asynchronously, so the test waits for the friend to
        // appear.
        Wait.until(() -> app().getIMClientManager().getRosterProvider().isUserInRoster(friend.uid));
        return alarms;
    }

    /** The messages (bubbles) the chat shows now: their count, one's view, a text bubble's text. */
    protected static int rows(ChatActivity chat) {
        ListView lv = chat.findViewById(R.id.chatting_list_view_listView);
        // Header and footer views are left out, so the count is the number of bubbles.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    protected static View row(ChatActivity chat, int i) {
        ListView lv = chat.findViewById(R.id.chatting_list_view_listView);
        // i counts bubbles, so it is shifted past the header views.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    protected static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    /** Types a text into the chat and taps Send. */
    protected static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
    }

    /** What the friend's client sends for a chat message of a type (MessageHelper's body), and its unqid. */
    protected String friendSays(int type, String text) throws Exception {
        // m is the text wrapped with an unqid. That unqid is returned so a test can later recall
        // the message.
        String m = ChatMsgEntity.bulidUnIDText(me.uid, text);
        // typeu 3 marks a chat message, as friendGets expects.
        peer.send(me.uid, 3, new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody(friend.uid, me.uid, m, type)));
        return JSONObject.parseObject(m).getString("unqid");
    }

    /** The next chat message (typeu 3) that reaches the friend, as its MsgBody4Friend; online notices are skipped. */
    protected MsgBody4Friend friendGets() {
        Protocal[] got = {null};
        Wait.until(() -> {
            try {
                // Polling without waiting lets Wait.until keep idling the looper. Messages of
                // other typeu are taken off the queue and dropped.
                Protocal p = peer.receive(0);
                if (p != null && p.getTypeu() == 3) got[0] = p;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return got[0] != null;
        });
        assertEquals(me.uid, got[0].getFrom());
        return new Gson().fromJson(got[0].getDataContent(), MsgBody4Friend.class);
    }

    /** Calls the HTTP API as an account's own client would (form fields as key, value, ...); returns the reply's data. */
    protected static String api(Store.User as, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("token=" + server.store.newToken(as));
        // kv must hold key and value pairs; an odd count throws. Only values are URL-encoded.
        for (int i = 0; i < kv.length; i += 2) form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/app/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            JSONObject r = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Any code but 200 fails, with the reply's msg as the failure text.
            assertEquals(r.getString("msg"), 200, r.getIntValue("code"));
            return r.getString("data");
        }
    }

    /** The text a chat body carries inside its unqid wrapper. */
    protected static String omessage(MsgBody4Friend b) {
        return JSONObject.parseObject(b.getM()).getString("omessage");
    }

    /** Wait.until for slower things (the IM SDK's resends, its link checks). */
    protected static void waitFor(int seconds, BooleanSupplier c) {
        // There are seconds/10 + 1 tries of up to 30 s each. For example, waitFor(20, ...) tries 3
        // times, about 90 s; anything under 10 tries once.
        for (int i = seconds / 10; ; i--)
            try {
                Wait.until(c);
                return;
            } catch (AssertionError e) {
                if (i <= 0) throw e;
            }
    }

    protected static MyApplication app() {
        return MyApplication.getInstance2();
    }

    /** Opens the chat with the friend, as a tap on the friend does. */
    protected ChatActivity openChat() {
        return open(IntentFactory.createChatIntent(portal, friend.uid));
    }

    protected static <T extends Activity> T open(Intent intent) {
        // The cast is unchecked; a wrong T fails where the caller assigns it.
        return (T) start(intent).get();
    }

    /** Starts the activity an intent names, as the system would; the controller drives its later lifecycle. */
    protected static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // setup() drives the activity through create, start, resume and visible.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The chat tables keep the first app's context for the process; each test's app is a new process. */
    @Before
    public void freshChatTables() throws Exception {
        // instance is reset through reflection, so each table is rebuilt on the current test's
        // context.
        for (Class<?> c : new Class<?>[]{ChatHistoryTable.class, GroupChatHistoryTable.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void closePeer() throws Exception {
        // A test that closes the peer itself sets it to null.
        if (peer != null) peer.close();
    }
}
