/*
 * Checks the official-accounts list. Four accounts are seeded on the server, with Latin, Chinese
 * and digit-led names, and the list is opened from the contacts tab. Its rows are then read back
 * in order together with their section titles. Finally the test touches the letter side bar and
 * checks which row becomes selected.
 */
package com.telbelix.chat.gzh.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.jchat.view.pylistview.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GzhBaseActTest extends AppTest {

    @Test
    public void officialAccountsAreListedByInitialAndTheSideBarJumps() throws Exception {
        server.subscriptions.add("Zebra Weekly", null);
        server.subscriptions.add("Apple News", null);
        server.subscriptions.add("北京日报", null);
        server.subscriptions.add("9 to 5", null);
        // 通讯录的"公众号"行
        Activity contacts = openTab(loginAtStart(server.store.addUser("13990000061", "86", "pw"), "pw"), R.string.portal_activity_txl);
        ListView cl = contacts.findViewById(R.id.intalk_list_view_listView);
        // Row 2 of the contacts list is the official-accounts entry. Clicking it starts
        // GzhBaseAct, which is built from the started intent.
        assertEquals(contacts.getString(R.string.news_gzh_tx1), ((TextView) cl.getAdapter().getView(2, null, cl).findViewById(R.id.intalk_list_item_title)).getText().toString());
        shadowOf(cl).performItemClick(2);
        GzhBaseAct g = Robolectric.buildActivity(GzhBaseAct.class, started(GzhBaseAct.class)).setup().get();
        ListView lv = g.findViewById(R.id.roster_list_listView);
        // The adapter is set only once the accounts have loaded, so the rows are read after it
        // appears.
        Wait.until(() -> lv.getAdapter() != null);
        List<String> names = new ArrayList<>(), titles = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            names.add(((TextView) row.findViewById(R.id.gzh_tv)).getText().toString());
            TextView title = row.findViewById(R.id.title);
            // A row that doesn't start a section hides its title. It is recorded as empty so that
            // titles and names line up by index.
            titles.add(title.getVisibility() == View.VISIBLE ? title.getText().toString() : "");
        }
        int a = names.indexOf("Apple News"), b = names.indexOf("北京日报"), z = names.indexOf("Zebra Weekly"), n = names.indexOf("9 to 5");
        // Expected order: Apple News, then 北京日报 under B, then Zebra Weekly, with the digit-led
        // name last under #.
        assertTrue(a < b && b < z && z < n);
        assertEquals("B", titles.get(b));
        assertEquals("#", titles.get(n));
        SideBar bar = g.findViewById(R.id.sidrbar);
        touch(bar, "B");
        assertEquals(b, lv.getSelectedItemPosition());
        touch(bar, "Q"); // 没有Q开头的公众号：列表不动
        assertEquals("Q", ((TextView) g.findViewById(R.id.dialog)).getText().toString());
        assertEquals(b, lv.getSelectedItemPosition());
    }

    /**
     * Touches the bar at one letter's band. The bar height is split evenly over the 27 characters
     * A–Z and #, and y is the middle of that band, so B (index 1) gives y = 1.5 × height / 27.
     * Down and up share one timestamp, and idling the main looper lets the list apply the jump.
     */
    private static void touch(SideBar bar, String letter) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        float y = (letters.indexOf(letter) + 0.5f) * bar.getHeight() / letters.length();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
