/*
 * Logs a new user in, opens the Discover tab, taps its game entry, builds the XcxAct that was
 * started and checks that its WebView loaded the debug game address.
 */
package com.telbelix.xcx;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.telbelix.discovery.base.DiscoveryAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class XcxActTest extends AppTest {

    @Test
    public void theGameEntryOfDiscoverOpensTheGamePage() throws Exception {
        DiscoveryAct d = openTab(loginAtStart(server.store.addUser("13990000051", "86", "pw"), "pw"), R.string.portal_activity_fx);
        d.findViewById(R.id.game_rl).performClick();
        XcxAct x = Robolectric.buildActivity(XcxAct.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("http://debug.game.example", shadowOf(x.webView).getLastLoadedUrl());
    }
}
