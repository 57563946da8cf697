/*
 * Tests the wallet's asset screens against the stub wallet server: listing coins and hiding one, a
 * coin's details with its flow page and receive address, and sending to a scanned address
 * confirmed by a pay password, including the refusals. Helpers click through from the wallet and
 * take each next started activity, waiting for lists and the detail presenter to load. Scanning
 * reads the QR image placed in the static CaptureActivity.frame, which is cleared after each test.
 */
package com.telbelix.asset;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.common.view.thirdview.ercode.zxing.activity.CodeUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.asset.control.ControlAct;
import com.telbelix.asset.detail.AssetDetailAct;
import com.telbelix.asset.in.AssetInAct;
import com.telbelix.asset.list.AssetListAct;
import com.telbelix.asset.out.AssetOutAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AssetTest extends WalletBase {

    @After
    public void nothingToScan() {
        CaptureActivity.frame = null;
    }

    private static AssetListAct assets(WalletAct w) throws Exception {
        w.findViewById(R.id.myasset_ll).performClick();
        AssetListAct list = next(w);
        // The wait ends once the coin list shows a row, so callers can read the rows and the
        // total.
        Wait.until(() -> ((ViewGroup) list.findViewById(R.id.coin_rv)).getChildCount() > 0);
        return list;
    }

    private static AssetDetailAct detail(AssetListAct list, String coin) throws Exception {
        tap(list.findViewById(R.id.coin_rv), coin);
        AssetDetailAct d = next(list);
        // The detail screen is ready once its presenter holds the coin.
        Wait.until(() -> d.presenter.getCoinEntity() != null);
        return d;
    }

    /** From a coin's details: send an amount to an address got by scanning it, confirmed with a pay password. */
    private static AssetOutAct send(AssetDetailAct d, String address, String num, String pwd) throws Exception {
        d.findViewById(R.id.out_tv).performClick();
        AssetOutAct out = next(d);
        // The scanner reads this QR image of the address, so a scan yields the address without a
        // camera.
        CaptureActivity.frame = CodeUtils.createImage(address, 300, 300, null);
        out.findViewById(R.id.scan_ll).performClick();
        // The scan's result, and later the password screen's, is handed back to the send screen
        // through result.
        result(out, next(out));
        assertEquals(address, text(out, R.id.asset_address_et));
        ((EditText) out.findViewById(R.id.send_num_et)).setText(num);
        out.findViewById(R.id.send_tv).performClick();
        Activity psw = next(out);
        type(psw, pwd);
        result(out, psw);
        return out;
    }

    @Test
    public void myAssetsAndHidingACoin() throws Exception {
        // The account uses pay password 135790 and holds 10 usdt and 0.5 btc, and the list totals
        // them as 30010 USD.
        Store.User u = account("135790", "usdt", "10", "btc", "0.5");
        WalletAct w = openWallet(u);
        AssetListAct list = assets(w);
        assertEquals("30010 USD", text(list, R.id.amount_tv));
        RecyclerView rows = list.findViewById(R.id.coin_rv);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("10", ((TextView) rows.getChildAt(0).findViewById(R.id.coingamount_tv)).getText().toString());

        list.findViewById(R.id.bottom_tv).performClick();
        ControlAct control = next(list);
        Wait.until(() -> ((ViewGroup) control.findViewById(R.id.assetcontrol_rv)).getChildCount() > 0);
        CheckBox usdt = ((ViewGroup) control.findViewById(R.id.assetcontrol_rv)).getChildAt(0).findViewById(R.id.switch_cb);
        assertTrue(usdt.isChecked());
        // Unchecking usdt hides it on the server, and the reopened list shows one row fewer.
        usdt.performClick();
        Wait.until(() -> server.wallet.purse(u.uid).hidden.contains("usdt"));
        assertEquals(2, ((RecyclerView) assets(w).findViewById(R.id.coin_rv)).getAdapter().getItemCount());
    }

    @Test
    public void coinDetailsFlowAndReceiveAddress() throws Exception {
        Store.User u = account("135790", "usdt", "10");
        AssetDetailAct d = detail(assets(openWallet(u)), "USDT");
        assertEquals("10", text(d, R.id.coin_num_tv));
        // Before any address exists, the detail shows the news_assetdetail_tx5 text; the receive
        // screen creates an address through open_address_btn.
        assertEquals(d.getString(R.string.news_assetdetail_tx5), text(d, R.id.wallet_address_tv));
        d.findViewById(R.id.right_tv).performClick();
        Activity flow = next(d);
        // The flow screen hosts a WebView as the first child of change_detail_ll, and it loads the
        // transfer list page for the coin.
        WebView page = (WebView) ((ViewGroup) flow.findViewById(R.id.change_detail_ll)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("index.html?coin=usdt#intalk_intalk_transfer_list"));

        d.findViewById(R.id.in_tv).performClick();
        AssetInAct in = next(d);
        in.findViewById(R.id.open_address_btn).performClick();
        Wait.until(() -> text(in, R.id.wallet_address_tv).length() > 0);
        // The address shown is the one the server holds for this user and coin, and a QR image of
        // it is drawn.
        assertEquals(server.wallet.address(u.uid, "usdt"), text(in, R.id.wallet_address_tv));
        assertNotNull(((ImageView) in.findViewById(R.id.qrcode_iv)).getDrawable());
    }

    @Test
    public void sendToAnAddress() throws Exception {
        // v is a second account made with null and no coins, and it is used only for its usdt
        // address.
        Store.User u = account("135790", "usdt", "10"), v = account(null);
        AssetOutAct out = send(detail(assets(openWallet(u)), "USDT"), server.wallet.address(v.uid, "usdt"), "4", "135790");
        Wait.until(out::isFinishing);
        assertEquals(out.getString(R.string.AssetOutPresenter_string), ShadowToast.getTextOfLatestToast());
        // Worked example: 10 − 4 leaves 6 with the sender, while the receiver gets 4 and a flow
        // entry ending in "+4 usdt".
        assertEquals("6", balance(u, "usdt"));
        assertEquals("4", balance(v, "usdt"));
        assertTrue(server.wallet.purse(v.uid).flow.get(0).endsWith("+4 usdt"));
    }

    @Test
    public void sendingIsRefusedOnAWrongPasswordOrAShortBalance() throws Exception {
        Store.User u = account("135790", "usdt", "10");
        AssetDetailAct d = detail(assets(openWallet(u)), "USDT");
        // Both failures come back as toasts, the balance stays 10 and the first send screen stays
        // open; the second send opens its own screen.
        AssetOutAct out = send(d, "EXTERNAL-ADDRESS-1", "4", "000000");
        Wait.until(() -> "Wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        send(d, "EXTERNAL-ADDRESS-1", "11", "135790");
        Wait.until(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10", balance(u, "usdt"));
        assertFalse(out.isFinishing());
        ((EditText) out.findViewById(R.id.asset_address_et)).setText("");
        out.findViewById(R.id.send_tv).performClick();
        assertEquals(out.getString(R.string.news_asset_out_tx9), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(out).getNextStartedActivity());
    }
}
