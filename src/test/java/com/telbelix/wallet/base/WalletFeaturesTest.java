/*
 * Exercises the wallet's feature grid, which is loaded from the server. Each test opens the wallet
 * for a fresh account, waits until the grid has children and taps entries by their visible title.
 * The tests cover a daily check-in that credits 0.5 USDT once and refuses a second try. They also
 * cover entries that open a web page, answer with a toast or launch an installed app, and a
 * partner login that is confirmed once and then skipped until the saved code is replaced. Web
 * pages are read from the WebView placed first inside about_ll.
 */
package com.telbelix.wallet.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.secure_login.SecureLoginAct;
import com.telbelix.xcx.XcxAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WalletFeaturesTest extends WalletBase {

    /** The wallet with its feature grid loaded from the server and laid out. */
    private static WalletAct wallet(Store.User u) throws Exception {
        WalletAct w = openWallet(u);
        // The test waits for laid-out children, not only loaded data, because tap walks the view
        // tree and finds nothing before the grid is bound.
        Wait.until(() -> ((android.support.v7.widget.RecyclerView) w.findViewById(R.id.more_recycle)).getChildCount() > 0);
        return w;
    }

    private static String url(Activity xcx) {
        // Relies on the page's WebView being the first child of about_ll, and returns the URL that
        // WebView last loaded.
        return shadowOf((WebView) ((ViewGroup) xcx.findViewById(R.id.about_ll)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void dailyCheckInGivesItsRewardOnce() throws Exception {
        Store.User u = account("135790");
        WalletAct w = wallet(u);
        tap(w.findViewById(R.id.more_recycle), "Check in");
        Wait.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.number_tv) != null));
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.number_tv) != null).findFirst().get();
        assertEquals("0.5", ((TextView) d.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("USDT", ((TextView) d.findViewById(R.id.coin_tv)).getText().toString());
        // The account was created without coins, so the balance going from 0 to 0.5 shows that the
        // server credited exactly the shown reward.
        assertEquals("0.5", balance(u, "usdt"));
        tap(w.findViewById(R.id.more_recycle), "Check in");
        Wait.until(() -> "Already checked in today".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second check-in must leave the balance at 0.5.
        assertEquals("0.5", balance(u, "usdt"));
    }

    @Test
    public void featureLinksOpenPagesAndApps() throws Exception {
        WalletAct w = wallet(account("135790"));
        ViewGroup grid = w.findViewById(R.id.more_recycle);
        assertNotNull(grid.getChildAt(0).findViewById(R.id.tv_grid_item_title));
        tap(grid, "News");
        assertEquals("https://news.example/", url(next(w)));
        tap(grid, "Loans");
        // The Loans entry answers with the not-open toast.
        assertEquals(w.getString(R.string.SafeAct_no_open), ShadowToast.getTextOfLatestToast());
        tap(grid, "Game");
        assertEquals("请先下载", ShadowToast.getTextOfLatestToast());
        // Before installing, the Game entry toasts the download prompt. Once the package is
        // installed and has a launcher activity, the same tap starts an intent for that package.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.game";
        main.activityInfo.name = "com.example.game.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, main);
        tap(grid, "Game");
        assertEquals("com.example.game", shadowOf(w).getNextStartedActivity().getPackage());
    }

    @Test
    public void oneTapLoginToThePartnerPage() throws Exception {
        Store.User u = account("135790");
        WalletAct w = wallet(u);
        ViewGroup grid = w.findViewById(R.id.more_recycle);
        tap(grid, "Exchange");
        SecureLoginAct s = next(w);
        Wait.until(() -> s.presenter.lastUrl != null);
        s.findViewById(R.id.confirm_tv).performClick();
        Wait.until(() -> shadowOf(s).peekNextStartedActivity() != null);
        String page = url(next(s));
        assertTrue(page.startsWith("https://exchange.example/"));
        // The token in the page's query must map to this user on the server, and the server must
        // record a partner login for them.
        assertEquals(u.uid, server.wallet.partnerTokens.get(Uri.parse(page).getQueryParameter("token")));
        assertTrue(server.wallet.partnerLogins.contains(u.uid));

        // Once confirmed, the entry opens the partner page directly, without the confirmation
        // screen.
        tap(grid, "Exchange");
        Wait.until(() -> shadowOf(w).peekNextStartedActivity() != null);
        page = url(next(w));
        assertEquals(u.uid, server.wallet.partnerTokens.get(Uri.parse(page).getQueryParameter("token")));

        // Replacing the saved code with an unknown value makes the next tap fall back to the
        // confirmation screen.
        ToolUtils.saveExchangeCOde(w, "stale");
        tap(grid, "Exchange");
        Wait.until(() -> shadowOf(w).peekNextStartedActivity() != null);
        assertEquals(SecureLoginAct.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }
}
