/*
 * Exercises the smart deposit screen: a USDT term deposit with its detail and earnings screens,
 * the banner article, the input rules, and the payout at maturity. openBank waits for the three
 * tabs. fill then works on the first fragment's page, and rows lays out a record list so its rows
 * can be read. Time is simulated by moving the stub server's stored deposit start back by whole
 * days in seconds.
 */
package com.telbelix.asset.digital;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.asset.digital.newbase.NumberBankAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Deposits;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DepositTest extends WalletBase {

    /** Opens the smart deposit from the wallet's features, once its coins have loaded. */
    static NumberBankAct openBank(Store.User u) throws Exception {
        WalletAct w = openWallet(u);
        Wait.until(() -> ((RecyclerView) w.findViewById(R.id.more_recycle)).getChildCount() > 0);
        tap(w.findViewById(R.id.more_recycle), "Smart deposit");
        NumberBankAct nb = next(w);
        // Three tabs means the coin pages exist, and fill relies on the first fragment already
        // being there.
        Wait.until(() -> ((TabLayout) nb.findViewById(R.id.tablayout)).getTabCount() == 3);
        return nb;
    }

    /** A tap on a view bound by ButterKnife (which ignores a tap until the looper has run since the last one). */
    static void click(View page, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(id).performClick();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The USDT page: sets the amount in its popup and picks a term. */
    static View fill(NumberBankAct nb, String amount, int term) {
        // fill assumes the first fragment is the USDT page, and the assertion stops the test if it
        // is not.
        View f = nb.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("USDT", ((TextView) f.findViewById(R.id.coin_name_tv)).getText().toString());
        // The amount is typed in a popup that this tap opens, and it takes effect only when the
        // popup's confirm is pressed.
        click(f, R.id.input_num_img);
        ((EditText) popup().findViewById(R.id.content_tv)).setText(amount);
        popup().findViewById(R.id.confirm_tv).performClick();
        click(f, R.id.select_day_img);
        // term is a position in the day list. Position 1 shows as "3 months" at a yearly rate of
        // 6.
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(term);
        return f;
    }

    static RecyclerView rows(Activity records) {
        RecyclerView rv = records.findViewById(R.id.record_rv);
        Wait.until(() -> rv.getAdapter() != null);
        rv.measure(0, 0);
        // Lays out a 1000×2000 box so the adapter binds rows and getChildAt can return them.
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void depositAndSeeItsEarnings() throws Exception {
        Store.User u = account("123456", "usdt", "100");
        NumberBankAct nb = openBank(u);
        View f = fill(nb, "50", 1);
        assertEquals("3 months", text(f, R.id.day_tv));
        assertEquals("6", text(f, R.id.year_tv));
        click(f, R.id.detail_project_tv);
        Activity d = next(nb);
        assertEquals("Term: 90 days", text(d, R.id.buy_date_tv));
        // 50 USDT × 6% gives 3.00000000 USDT a year.
        assertEquals("Expected yearly earnings: 3.00000000 USDT", text(d, R.id.guess_money_tv));
        click(f, R.id.touzi_tv);
        // The next started activity marks the deposit as accepted. The balance is then 100 − 50 =
        // 50.
        Wait.until(() -> shadowOf(nb).peekNextStartedActivity() != null);
        assertEquals("50", balance(u, "usdt"));
        // Subtracts 30 × 86400 seconds, so the earnings screen opened next computes with 30
        // elapsed days.
        server.deposits.deposits.get(Deposits.BANK).get(0).start -= 30 * 86400; // 30天以后
        Activity inv = next(nb);
        Wait.until(() -> !text(inv, R.id.input_money_tv).isEmpty());
        assertEquals("90 days", text(inv, R.id.buy_qixian_tv));
        // 50 × 6% × 30/365 = 0.24657534 earned so far.
        assertEquals("0.24657534", text(inv, R.id.Surplus_money_tv));
        assertEquals("30 days", text(inv, R.id.now_progress_tv));
        // 30 of 90 days is one third, shown as an integer progress of 33.
        assertEquals(33, ((ProgressBar) inv.findViewById(R.id.progress)).getProgress());
        inv.findViewById(R.id.touzi_record_rl).performClick();
        View row = rows(next(inv)).getChildAt(0);
        assertEquals("50", text(row, R.id.coin_num_tv));
        assertEquals("0.24657534", text(row, R.id.send_num_tv));
        assertEquals("In progress", text(row, R.id.status_tv));
    }

    @Test
    public void readTheBannerArticle() throws Exception {
        NumberBankAct nb = openBank(account("123456"));
        ((ViewPager) ((ViewGroup) nb.findViewById(R.id.roll_pagerView)).getChildAt(0)).getChildAt(0).performClick();
        Activity link = next(nb);
        ViewGroup box = link.findViewById(R.id.help_feedback_ll);
        // The article's WebView is the last child of that container.
        WebView web = (WebView) box.getChildAt(box.getChildCount() - 1);
        Wait.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page must show the stub server's content for article "1", loaded through
        // loadDataWithBaseURL.
        assertEquals(server.deposits.articles.get("1").getString("content"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("About smart deposits", text(link, R.id.title));
    }

    @Test
    public void depositRules() throws Exception {
        Store.User u = account("123456", "usdt", "30");
        NumberBankAct nb = openBank(u);
        // An empty amount is rejected at once, so this toast is asserted without waiting.
        View f = fill(nb, "", 0);
        click(f, R.id.touzi_tv);
        assertEquals("Please enter an amount", ShadowToast.getTextOfLatestToast());
        // 5 is below the 10 USDT minimum, 40 is more than the 30 USDT balance, and 20 succeeds,
        // leaving 10.
        fill(nb, "5", 0);
        click(f, R.id.touzi_tv);
        Wait.until(() -> "The smallest deposit is 10 USDT".equals(ShadowToast.getTextOfLatestToast()));
        fill(nb, "40", 0);
        click(f, R.id.touzi_tv);
        Wait.until(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        fill(nb, "20", 0);
        click(f, R.id.touzi_tv);
        Wait.until(() -> "10".equals(balance(u, "usdt")));
        // 期满：本金和利息回到钱包，只一次
        server.deposits.deposits.get(Deposits.BANK).get(0).start -= 31 * 86400;
        // The record list is opened twice. The balance must read the same both times: the 10 left,
        // plus the 20 principal, plus 0.06575342 interest.
        for (int i = 0; i < 2; i++) {
            // The records link is looked up from the activity's decor view, not from the fragment
            // page.
            click(nb.getWindow().getDecorView(), R.id.suzibank_tv);
            assertEquals("Completed", text(rows(next(nb)).getChildAt(0), R.id.status_tv));
            assertEquals("30.06575342", balance(u, "usdt"));
        }
    }
}
