package com.raltatec.intalk.logic.launch;

import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsActivity;
import com.raltatec.intalk.logic.chat_friend.RosterActivity_2_5;
import com.raltatec.intalk.logic.more.MoreActivity;
import com.telbelix.discovery.base.DiscoveryAct;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.*;

public class AccountsTest extends AppTest {

    @Test
    public void autoLoginAtStartOpensTheTabs() throws Exception {
        Store.User u = server.store.addUser("13800000001", "86", "secret1");
        PortalActivity p = loginAtStart(u, "secret1");
        assertTrue(server.im.isOnline(u.uid));
        assertEquals(u.uid, ClientCoreSDK.getInstance().getCurrentLoginUserId());
        assertTrue(openTab(p, R.string.portal_activity_news) instanceof AlarmsActivity);
        assertTrue(openTab(p, R.string.portal_activity_txl) instanceof RosterActivity_2_5);
        assertTrue(openTab(p, R.string.portal_activity_fx) instanceof DiscoveryAct);
        assertTrue(openTab(p, R.string.portal_activity_myself) instanceof MoreActivity);
    }
}
