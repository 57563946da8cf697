/*
 * Goes from the official-accounts list into one account's page and checks its bottom menu, its
 * message list and the pages these open. The account has two menu groups, News with two links and
 * About with one, plus one message with HTML content. Each screen is built from the intent the
 * previous screen started. Web pages are checked through the WebView shadow's record of what was
 * loaded.
 */
package com.telbelix.chat.gzh.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.chat.gzh.base.GzhBaseAct;
import com.telbelix.chat.gzh.wbv.GzhWebViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Subscriptions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GzhDetailActTest extends AppTest {

    @Test
    public void readAnAccountsMessagesAndOpenItsMenuLinks() throws Exception {
        Subscriptions.Account acc = server.subscriptions.add("Daily Brief", null)
                .link("News", "Today", "http://127.0.0.1/news/today").link("News", "Archive", "http://127.0.0.1/news/all")
                .link("About", "Us", "http://127.0.0.1/about")
                .message("Launch day", "We are live", null, "<p>We are live</p>");
        loginAtStart(server.store.addUser("13990000062", "86", "pw"), "pw");
        GzhBaseAct g = Robolectric.buildActivity(GzhBaseAct.class).setup().get();
        ListView lv = g.findViewById(R.id.roster_list_listView);
        Wait.until(() -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Every row whose name matches is clicked. The detail screen is then built from the
            // intent the list started.
            if (acc.name.equals(((TextView) row.findViewById(R.id.gzh_tv)).getText().toString())) row.performClick();
        }
        GzhDetailAct d = Robolectric.buildActivity(GzhDetailAct.class, shadowOf(g).getNextStartedActivity()).setup().get();
        TextView menu1 = d.findViewById(R.id.meun_tv1);
        // The menu comes from the server, so the test waits for the first label. With only two
        // groups the third slot is invisible.
        Wait.until(() -> "News".equals(menu1.getText().toString()));
        assertEquals("About", ((TextView) d.findViewById(R.id.meun_tv2)).getText().toString());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.meun_tv3).getVisibility());
        RecyclerView rv = d.findViewById(R.id.gzh_rv);
        Wait.until(() -> rv.getChildCount() == 1);
        assertEquals("Launch day", ((TextView) rv.getChildAt(0).findViewById(R.id.gzhitem_title_tv)).getText().toString());
        // the time the server stamped (in seconds)
        long at = Long.parseLong(acc.messages.get(0).getString("add_time"));
        // add_time is multiplied by 1000 to get milliseconds for Date. It is formatted with the
        // JVM's default time zone, the same way the row's time label must read.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at * 1000)), ((TextView) rv.getChildAt(0).findViewById(R.id.time_tv)).getText().toString());
        rv.getChildAt(0).performClick();
        GzhWebViewAct page = Robolectric.buildActivity(GzhWebViewAct.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // The message's HTML is loaded as data through loadDataWithBaseURL, not as a URL.
        assertEquals("<p>We are live</p>", shadowOf(web(page)).getLastLoadDataWithBaseURL().data);
        menu1.performClick();
        // Tapping a menu group opens a popup whose content view lists that group's links in order.
        // Child 1 is the second link, Archive.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Archive", ((TextView) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        Intent link = shadowOf(d).getNextStartedActivity();
        GzhWebViewAct linked = Robolectric.buildActivity(GzhWebViewAct.class, link).setup().get();
        // A menu link loads its URL directly into the web screen.
        assertEquals("http://127.0.0.1/news/all", shadowOf(web(linked)).getLastLoadedUrl());
    }

    /**
     * Finds the screen's WebView as the last child of the about_ll container.
     */
    private static WebView web(GzhWebViewAct a) {
        ViewGroup box = a.findViewById(R.id.about_ll);
        return (WebView) box.getChildAt(box.getChildCount() - 1);
    }
}
