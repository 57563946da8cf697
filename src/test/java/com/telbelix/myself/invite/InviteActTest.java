/*
 * Follows the wallet's "Invite friends" entry to the invite screen. It reads the invite link back
 * out of the QR code and checks it against the stub server's invite codes. A long press opens the
 * link in the in-app web view, and a direct fetch of the same link is checked for the invitation
 * text.
 */
package com.telbelix.myself.invite;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;
import com.telbelix.webview.WebViewAct;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class InviteActTest extends WalletBase {

    @Test
    public void inviteWithMyCodeAndLink() throws Exception {
        Store.User u = account("123456");
        WalletAct w = openWallet(u);
        // The wallet's "more" grid fills in asynchronously, so the test waits for rows before
        // tapping one by its label.
        Wait.until(() -> ((RecyclerView) w.findViewById(R.id.more_recycle)).getChildCount() > 0);
        tap(w.findViewById(R.id.more_recycle), "Invite friends");
        InviteAct a = next(w);
        ImageView qr = a.findViewById(R.id.rqcode_iv);
        Wait.until(() -> qr.getDrawable() != null);
        // The code is everything after "code=" (5 characters); for a link ending in "?code=AB12"
        // it yields "AB12".
        String link = scan(qr), code = link.substring(link.indexOf("code=") + 5);
        // The server must map the code back to the inviting user's uid.
        assertEquals(u.uid, server.invites.codes.get(code));
        qr.performLongClick();
        ViewGroup box = ((WebViewAct) next(a)).findViewById(R.id.about_ll);
        // The WebView is the last child of `about_ll`, and it must have loaded exactly the scanned
        // link.
        assertEquals(link, shadowOf((WebView) box.getChildAt(box.getChildCount() - 1)).getLastLoadedUrl());
        // Fetches the link from the stub server directly; the page must name the inviter and
        // repeat the same code.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(u.nickname + " invites you to InTalk. Invitation code: " + code));
        }
    }
}
