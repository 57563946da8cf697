/*
 * Tests QR scanning. The code is placed into the camera screen as a bitmap, the capture screen
 * decodes it, and the result is handed back to the screen that asked. One test scans a user's card
 * and sends a friend request. The other checks that each kind of code starts the right screen, or
 * none.
 */
package com.telbelix.chat.search.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.MemoEntity;
import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.common.view.thirdview.ercode.zxing.activity.CodeUtils;
import com.raltatec.intalk.ImPeer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.logic.sns.AddFriendAct;
import com.raltatec.intalk.logic.sns.ContactsBase;
import com.raltatec.intalk.logic.sns.FriendInfoActivity;
import com.telbelix.chat.add_group.AddGroupAct;
import com.telbelix.discovery.base.DiscoveryAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScanCodeTest extends ContactsBase {

    /**
     * CaptureActivity.frame is static, so it is cleared after each test to stop one test's frame
     * reaching the next.
     */
    @After
    public void nothingToScan() {
        CaptureActivity.frame = null;
    }

    /** Taps a scan button, shows the camera a code (empty: a frame without one, and the user backs out) and hands the result back. */
    static void scan(Activity from, View button, String code) {
        // Idling first runs pending main-thread work so the screen is settled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty code becomes a blank 200×200 bitmap with nothing to decode. Any other code is
        // drawn as a 300×300 QR image.
        CaptureActivity.frame = code.isEmpty() ? Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888) : CodeUtils.createImage(code, 300, 300, null);
        button.performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, i).setup().get();
        // The capture screen finishes by itself only when it decoded something. With a blank frame
        // it stays open and is backed out of.
        assertEquals(code.isEmpty(), !c.isFinishing());
        if (code.isEmpty()) c.onBackPressed();
        // The capture result is passed back by hand whichever way the screen ended.
        shadowOf(from).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void scanSomeonesCardAndAskToBeFriends() throws Exception {
        loginWithFriend();
        Store.User sam = newUser("Sam");
        ImPeer sp = online(sam);
        // The title bar's right button opens a popup menu. Its scan entry is used with Sam's own
        // code from the qrcode API.
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        scan(alarms, menu.findViewById(R.id.scan_ll), JSONObject.parseObject(api(sam, "user/intalk_user/qrcode")).getString("qrcode"));
        FriendInfoActivity info = next(alarms);
        assertEquals("Sam", ((TextView) info.findViewById(R.id.intalk_friend_info_nickname)).getText().toString());
        info.findViewById(R.id.intalk_friend_info_oprBtn).performClick();
        AddFriendAct add = next(info);
        add.findViewById(R.id.confirm_request).performClick();
        // The request reaches Sam's peer as a type 7 frame whose user_uid is mine.
        assertEquals(me.uid, JSONObject.parseObject(gets(sp, 7).getDataContent()).getString("user_uid"));
    }

    @Test
    public void codesGoWhereTheyBelong() throws Exception {
        loginWithFriend();
        DiscoveryAct d = openTab(portal, R.string.portal_activity_fx);
        View button = d.findViewById(R.id.scan_rl);
        // An addGroup code opens the join screen with the group id carried in a MemoEntity.
        scan(d, button, "{\"type\":\"addGroup\",\"gid\":\"100077\",\"inviter_uid\":\"" + friend.uid + "\",\"inviter_nickName\":\"Bo\"}");
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(AddGroupAct.class.getName(), i.getComponent().getClassName());
        assertEquals("100077", ((MemoEntity) i.getSerializableExtra("entity")).getGid());
        // A plain URL is handed on as an ACTION_VIEW intent with that URL as data.
        scan(d, button, "https://example.com/page");
        i = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.com/page", i.getDataString());
        // A frame with no code starts nothing.
        scan(d, button, "");
        assertNull(shadowOf(d).getNextStartedActivity());
        // An addFriend code for an unknown id shows the not-exist alert instead of a screen.
        scan(d, button, "{\"type\":\"addFriend\",\"fid\":\"999999\"}");
        Wait.until(() -> d.getString(R.string.sns_find_firend_form_uid_not_exist_tip).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(d).getNextStartedActivity());
    }
}
