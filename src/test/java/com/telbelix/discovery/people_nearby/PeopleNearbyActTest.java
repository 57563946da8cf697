/*
 * Drives the people-nearby screen from the Discover tab against the stub server and a faked device
 * location. The `at` helper sets the GPS provider flag on the shadow LocationManager and puts a
 * fix into the static `AMapLocationClient.location`. The `@After` method clears that fix, because
 * it is static and would otherwise carry into later tests. The first test seeds server positions
 * through `reports`, passes the first-use tip dialog, and checks the rows, their distances,
 * avatars and the profile they open. The second test covers GPS off and then no fix.
 */
package com.telbelix.discovery.people_nearby;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.sns.ContactsBase;
import com.raltatec.intalk.logic.sns.FriendInfoActivity;
import com.telbelix.discovery.base.DiscoveryAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PeopleNearbyActTest extends ContactsBase {

    /**
     * Resets the static fix after every test so the next test starts with no known position.
     */
    @After
    public void noLocation() {
        AMapLocationClient.location = null;
    }

    /** The phone reports a position (as the location service would), with GPS on or off. */
    static void at(Context c, double lat, double lng, boolean gps) {
        // The screen reads the GPS provider's enabled state from the shadow LocationManager, so
        // this flag alone decides whether the settings prompt appears.
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // An empty provider name is enough here; only the latitude and longitude set below are
        // read.
        AMapLocation l = new AMapLocation("");
        l.setLatitude(lat);
        l.setLongitude(lng);
        AMapLocationClient.location = l;
    }

    /**
     * Records a user's position on the stub server by calling findnear as that user, so they
     * appear in other users' results.
     */
    void reports(Store.User u, String lat, String lng) throws Exception {
        api(u, "user/intalk_user/findnear", "lat", lat, "lng", lng);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void peopleNearbyFromTheDiscoverTab() throws Exception {
        loginWithFriend();
        // Far sits in Beijing and must be left out of the Shanghai results, which is why the list
        // later holds two people rather than three.
        Store.User nia = newUser("Nia"), far = newUser("Far");
        nia.avatar = "nia.png";
        // The avatar bytes are a bare PNG signature; the test only counts downloads and never
        // decodes them.
        server.files.put("avatar", nia.avatar, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        reports(friend, "31.2400", "121.4737");
        reports(nia, "31.2330", "121.4737");
        reports(far, "39.9042", "116.4074");
        DiscoveryAct d = openTab(portal, R.string.portal_activity_fx);
        at(d, 31.2304, 121.4737, true);
        d.findViewById(R.id.people_nearby_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first-use tip dialog opens on the first tap; ticking "no tips next time" before
        // confirming is what stores the flag checked next.
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.next_time_notips).performClick();
        tip.findViewById(R.id.confirm_tv).performClick();
        assertEquals("1", ACache.get(d).getAsString(ACEConstant.DISCOVER_NEAR_TIPS));
        PeopleNearbyAct p = next(d);
        RecyclerView rv = p.findViewById(R.id.people_nearby_XRecyclerView);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4 && rv.getChildCount() >= 3); // 头、两人、尾
        assertEquals("Nia", text(rv.getChildAt(1), R.id.user_info_name_tv));
        Wait.until(() -> server.files.downloads("avatar", nia.avatar) > 0); // 每行取该用户的头像
        // Nia is 0.0026° of latitude from the fix at 31.2304, about 289 m, so her row shows 289
        // with the string1 suffix.
        assertEquals("289" + p.getString(R.string.PeoPleNearByAdapter_string1), text(rv.getChildAt(1), R.id.area_address_tv));
        assertEquals(friend.nickname, text(rv.getChildAt(2), R.id.user_info_name_tv));
        // The friend is 0.0096° away, about 1.07 km, which the row shows as 1.1 with the other
        // suffix; the two suffixes separate short and long distances.
        assertEquals("1.1" + p.getString(R.string.PeoPleNearByAdapter_string), text(rv.getChildAt(2), R.id.area_address_tv));
        rv.getChildAt(1).performClick();
        FriendInfoActivity info = next(p);
        assertEquals("Nia", ((TextView) info.findViewById(R.id.intalk_friend_info_nickname)).getText().toString());
        // 我的位置已报给服务器：对方也能看到我
        assertTrue(api(nia, "user/intalk_user/findnear", "lat", "31.2330", "lng", "121.4737").contains(me.uid));
    }

    @Test
    public void noGpsOrNoFixShowsNobody() throws Exception {
        loginWithFriend();
        DiscoveryAct d = openTab(portal, R.string.portal_activity_fx);
        // GPS off: tapping the entry must show the setting toast and send the user to system
        // location settings instead of opening the list.
        at(d, 31.2304, 121.4737, false);
        d.findViewById(R.id.people_nearby_rl).performClick();
        assertEquals(d.getString(R.string.discovery_people_nearby_setting), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(d).getNextStartedActivity().getAction());
        // GPS back on, but the next line removes the fix, so the screen opens with no position.
        at(d, 0, 0, true);
        AMapLocationClient.location = null;
        // Pre-setting the tip flag skips the first-use dialog, so the tap below goes straight to
        // the list screen.
        ACache.get(d).put(ACEConstant.DISCOVER_NEAR_TIPS, "1");
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.people_nearby_rl).performClick();
        PeopleNearbyAct p = next(d);
        shadowOf(Looper.getMainLooper()).idle();
        // With no fix, the screen shows its empty-data layout and hides the list.
        assertEquals(View.VISIBLE, p.findViewById(R.id.nodata_ly).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.people_nearby_XRecyclerView).getVisibility());
    }
}
