package com.raltatec.intalk;

import android.view.View;
import android.widget.ListView;

import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.utils.IntentFactory;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.robolectric.RuntimeEnvironment;

import stubserver.Roster;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Base of the group tests: me and a friend (an ImPeer), and groups of us made on the server. */
public abstract class WithGroup extends WithFriend {
    protected String gid;

    /** Makes a group on the server, owned by its first member; sets gid. */
    protected Roster.Group group(Store.User... members) {
        Roster.Group g = server.roster.addGroup("Team", members);
        gid = g.info.getString("g_id");
        return g;
    }

    /** The next data message of a type that reaches a peer; others are skipped. */
    protected static Protocal gets(ImPeer p, int typeu) {
        Protocal[] got = {null};
        Wait.until(() -> {
            try {
                Protocal m = p.receive(0);
                if (m != null && m.getTypeu() == typeu) got[0] = m;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** Waits until the app knows the group, then opens its chat as a tap on it does. */
    protected GroupChattingActivity openGroup() {
        Wait.until(() -> app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid) != null);
        return open(IntentFactory.createGroupChatIntent(portal, gid, "Team"));
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static View item(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }
}
