package com.telbelix.webalbums.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        more.findViewById(R.id.gotoalbum_rl).performClick();
        WebAlbumsAct a = Robolectric.buildActivity(WebAlbumsAct.class, started(WebAlbumsAct.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.albums_rv);
        // whether the publish row leads depends on which of the screen's two requests answers first
        Wait.until(() -> texts(rv).contains("mine"));
        assertFalse(texts(rv).contains("friend's"));
    }

    private static java.util.List<String> texts(RecyclerView rv) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.content_tv);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }
}
