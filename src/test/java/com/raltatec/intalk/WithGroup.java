package com.raltatec.intalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.chatsetting.ChatSettingAct;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.Roster;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Base of the group tests: me and a friend (an ImPeer), and groups of us made on the server. */
public abstract class WithGroup extends WithFriend {
    protected String gid;

    /** The mute flag of the group chat is kept by the process (a static). */
    @After
    public void unmuted() {
        // Without this reset, a test that mutes the group would leave later tests muted.
        GroupChattingActivity.isBanned = false;
    }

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
                // Messages of other types are taken off the queue and lost.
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
        // The group list loads after login, asynchronously; opening the chat before it arrives
        // would find no group.
        Wait.until(() -> app().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid) != null);
        return open(IntentFactory.createGroupChatIntent(portal, gid, "Team"));
    }

    /**
     * Maps each screen opened by next() to the intent that started it, for back().
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Waits for the screen an activity starts for a result (plain starts are passed over) and opens it. */
    protected <T extends Activity> T next(Activity a) {
        Wait.until(() -> {
            ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
            // An entry with a negative request code is removed, so the next round peeks at the one
            // behind it.
            if (r != null && r.requestCode < 0) shadowOf(a).getNextStartedActivityForResult();
            return r != null && r.requestCode >= 0;
        });
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        T t = open(i);
        requests.put(t, i);
        return t;
    }

    /** Opens the next screen an activity starts (a stray restart of the tabs after an IM login is passed over). */
    protected static <T extends Activity> T started(Activity a) {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()).getComponent().getClassName().equals(PortalActivity.class.getName())) ;
        return open(i);
    }

    /** Hands a finished screen's result back to the one that started it. */
    protected void back(Activity a, Activity child) {
        // child must have been opened through next(); otherwise there is no request intent for it.
        shadowOf(a).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens the group's settings from its chat (the title's icon) and waits for its members. */
    protected ChatSettingAct settings(GroupChattingActivity c) {
        c.findViewById(R.id.right_img).performClick();
        ChatSettingAct s = next(c);
        // The adapter is set only once the members have loaded.
        Wait.until(() -> ((GridView) s.findViewById(R.id.gridview)).getAdapter() != null);
        return s;
    }

    /** Taps the member of that name where GroupMemberActivity's list draws it, once drawn. */
    protected static void pick(Activity gm, String name) {
        ListView lv = gm.findViewById(R.id.groupchat_groupmember_list_listView);
        View[] row = {null};
        Wait.until(() -> {
            // Only rows currently laid out are children, so the name must be on screen to be
            // found.
            for (int i = 0; row[0] == null && i < lv.getChildCount(); i++)
                if (((TextView) lv.getChildAt(i).findViewById(R.id.groupchat_groupmember_list_item_nameView)).getText().toString().equals(name))
                    row[0] = lv.getChildAt(i);
            return row[0] != null;
        });
        // This goes through touch dispatch rather than performClick, so whatever is drawn over the
        // row receives the tap.
        tap(gm, row[0].findViewById(R.id.groupchat_groupmember_list_item_contentLL));
    }

    /** A finger's tap on the screen at the middle of a view: whatever is drawn there gets it. */
    protected static void tap(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // This is the centre in window coordinates. For example, a view at (100, 200) of 80 × 40
        // gives (140, 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows 50 ms after the down, well short of a long press.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The idle runs the click the view posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the positive button of the alert on show. */
    protected static void confirm() {
        // ProgressDialog is an AlertDialog too, so it is excluded to keep a loading spinner from
        // being taken for the alert.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static View item(android.widget.AdapterView<?> lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }
}
