package com.raltatec.intalk.logic.sns;

import android.app.Activity;

import com.google.gson.Gson;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.WithFriend;
import com.renvovan.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Contacts tests: the user and a friend (WithFriend), strangers played over the IM wire, and steps through the screens. */
public abstract class ContactsBase extends WithFriend {
    /**
     * Every peer opened through online() is kept here so strangersLeave can close it after each
     * test, whether the test passed or failed.
     */
    private final List<ImPeer> strangers = new ArrayList<>();

    /** A fresh account with a nickname. */
    protected static Store.User newUser(String nickname) {
        Store.User u = newUser();
        u.nickname = nickname;
        return u;
    }

    /** Logs an account in over IM, as its own client would. */
    protected ImPeer online(Store.User u) throws Exception {
        ImPeer p = new ImPeer(server, u);
        strangers.add(p);
        return p;
    }

    /** The next message of a typeu that reaches a peer (others, such as online notices, are skipped). */
    protected static Protocal gets(ImPeer p, int typeu) throws Exception {
        // Reads until receive(10) returns null. A message of another typeu is consumed and
        // dropped, so a later gets call for that typeu will not see it.
        for (Protocal m; (m = p.receive(10)) != null; )
            if (m.getTypeu() == typeu) return m;
        throw new AssertionError("no message of typeu " + typeu);
    }

    /** What a client sends to ask someone to be its friend (typeu 5). */
    protected static void ask(ImPeer p, Store.User to, String desc) throws Exception {
        CMDBody4AddFriendRequest b = new CMDBody4AddFriendRequest();
        b.setLocalUserUid(p.uid);
        b.setFriendUserUid(to.uid);
        b.setDesc(desc);
        p.send("0", 5, new Gson().toJson(b));
    }

    /** What a client sends to accept (typeu 8) or refuse (9) a friend request. */
    protected static void answer(ImPeer p, Store.User requester, boolean agree) throws Exception {
        CMDBody4ProcessFriendRequest b = new CMDBody4ProcessFriendRequest();
        b.setLocalUserUid(p.uid);
        b.setSrcUserUid(requester.uid);
        p.send("0", agree ? 8 : 9, new Gson().toJson(b));
    }

    /** Waits for the activity that an activity starts and builds it, as the system would. */
    protected static <T extends Activity> T next(Activity a) {
        // Waits because the start may happen in a callback after the click returns. The peek
        // leaves the intent queued and the get below consumes it, so a second next(a) waits for
        // the following start.
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return open(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Asks the app's own roster, not the server's. The tests check both.
     */
    protected boolean inMyRoster(Store.User u) {
        return app().getIMClientManager().getRosterProvider().isUserInRoster(u.uid);
    }

    @After
    public void strangersLeave() throws Exception {
        for (ImPeer p : strangers) p.close();
    }
}
