/*
 * Drives the AI dog screen under Robolectric from a wallet funded with 1 ETH. It checks that a
 * missing coin and an over-balance amount are rejected, makes one 0.5 ETH deposit, and checks that
 * the form resets afterwards. It then checks that the record list shows that single deposit. Each
 * popup() read returns the most recently shown popup, so it has to come right after the click that
 * opens that popup.
 */
package com.telbelix.asset.aidog;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.asset.aidog.base.AiDogAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AiDogTest extends WalletBase {

    /**
     * Returns the content view of the latest popup window that the application shadow has
     * recorded, whichever screen opened it.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void depositWithTheAiDogAndSeeTheRecord() throws Exception {
        Store.User u = account("123456", "eth", "1");
        WalletAct w = openWallet(u);
        // The features list fills in asynchronously, so the tap has to wait until the list has at
        // least one child.
        Wait.until(() -> ((RecyclerView) w.findViewById(R.id.more_recycle)).getChildCount() > 0);
        tap(w.findViewById(R.id.more_recycle), "AI dog");
        AiDogAct a = next(w);
        Wait.until(() -> a.findViewById(R.id.choose_coins_ll).hasOnClickListeners());
        // Advances the main looper by three simulated seconds, so delayed posts run before the
        // content visibility is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_ll).getVisibility());
        ((EditText) a.findViewById(R.id.ai_dog_et)).setText("0.5");
        a.findViewById(R.id.submit_save_btn).performClick();
        assertEquals("Please choose a coin", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.choose_coins_ll).performClick();
        // Position 1 in the coin list is the one the following assertion expects to read "ETH".
        shadowOf((ListView) popup().findViewById(R.id.list_view)).performItemClick(1);
        a.findViewById(R.id.storage_time_ll).performClick();
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(0);
        assertEquals("ETH", text(a, R.id.coin_name_tv));
        assertEquals("Daily, 10% a year", text(a, R.id.expected_earnings_time_tv));
        ((EditText) a.findViewById(R.id.ai_dog_et)).setText("2");
        a.findViewById(R.id.submit_save_btn).performClick();
        Wait.until(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.ai_dog_et)).setText("0.5");
        a.findViewById(R.id.submit_save_btn).performClick();
        Wait.until(() -> popup().findViewById(R.id.success_tx) != null);
        // 1 − 0.5 leaves 0.5 ETH.
        assertEquals("0.5", balance(u, "eth"));
        popup().findViewById(R.id.success_tx).performClick();
        // Dismissing the success popup clears the chosen coin. The next submit, with only a term
        // picked, is therefore rejected, and the balance stays at 0.5.
        assertEquals("", text(a, R.id.coin_name_tv));
        a.findViewById(R.id.storage_time_ll).performClick();
        shadowOf((ListView) popup().findViewById(R.id.listview)).performItemClick(0);
        ((EditText) a.findViewById(R.id.ai_dog_et)).setText("0.2");
        a.findViewById(R.id.submit_save_btn).performClick();
        assertEquals("Please choose a coin", ShadowToast.getTextOfLatestToast());
        assertEquals("0.5", balance(u, "eth"));
        a.findViewById(R.id.right_tv).performClick();
        RecyclerView rv = next(a).findViewById(R.id.record_rv);
        Wait.until(() -> rv.getAdapter() != null);
        // An unattached RecyclerView creates no children until it is measured and laid out.
        // Without this, getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("ETH", ((TextView) rv.getChildAt(0).findViewById(R.id.coin_name_tv)).getText().toString());
        assertEquals("0.5", ((TextView) rv.getChildAt(0).findViewById(R.id.coin_num_tv)).getText().toString());
    }
}
