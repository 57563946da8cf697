/*
 * Checks that the album opened from the Me tab lists only the user's own moments, starts with a
 * publish row dated today, and deletes a moment through the long-press dialog. The getback route
 * is wrapped so that its answer waits on a latch, which makes the list's response arrive before
 * the cover's. The original route is restored in finally, so later tests get the unwrapped route.
 */
package com.telbelix.webalbums.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Api;
import stubserver.Moments;
import stubserver.Store;

import static org.junit.Assert.*;

public class WebAlbumsActTest extends AppTest {

    @Test
    public void myAlbumShowsMyMomentsOnly() throws Exception {
        Store.User me = server.store.addUser("13990000071", "86", "pw"), friend = server.store.addUser("13990000072", "86", "pw");
        server.roster.makeFriends(me, friend);
        for (String[] p : new String[][]{{me.uid, "mine"}, {friend.uid, "friend's"}}) {
            Moments.Post post = new Moments.Post();
            post.content = p[1];
            post.type = "0";
            server.moments.add(p[0], post);
        }
        Activity more = openTab(loginAtStart(me, "pw"), R.string.portal_activity_myself);
        // the cover's answer comes after the list's
        String getback = "moments/intalk_moments/getback";
        Api.Route cover = server.api.route(getback);
        CountDownLatch listed = new CountDownLatch(1);
        server.api.on(getback, r -> {
            // Blocks the server thread until the list shows "mine" or 10 seconds pass; the timeout
            // keeps a failing run from hanging.
            listed.await(10, TimeUnit.SECONDS);
            return cover.call(r);
        });
        try {
            more.findViewById(R.id.gotoalbum_rl).performClick();
            WebAlbumsAct a = Robolectric.buildActivity(WebAlbumsAct.class, started(WebAlbumsAct.class)).setup().get();
            RecyclerView rv = a.findViewById(R.id.albums_rv);
            Wait.until(() -> texts(rv).contains("mine"));
            listed.countDown();
            // The friend's moment must be absent even though the list has already loaded.
            assertFalse(texts(rv).contains("friend's"));
            // my album: the publish row first, and my moment deleted by a long press
            assertEquals(a.getString(R.string.telbelix_today), ((TextView) rv.getChildAt(0).findViewById(R.id.date_tv)).getText().toString());
            // Row 0 is the publish row, so the long press goes to row 1, the user's moment.
            rv.getChildAt(1).performLongClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.PublishedCircleFriendsAct_string6));
            Wait.until(() -> !texts(rv).contains("mine"));
        } finally {
            server.api.on(getback, cover);
        }
    }

    private static void click(View v, String text) {
        // Clicks every view in the tree whose text equals the given text, not just the first one
        // found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
    }

    /**
     * Collects the content text of laid-out rows only; rows without content_tv are skipped.
     */
    private static java.util.List<String> texts(RecyclerView rv) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.content_tv);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }
}
