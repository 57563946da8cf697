/*
 * Runs a full pay code payment. The user enters the pay password to see their pay code, and a stub
 * merchant places an order against the scanned code. The pay code screen finishes and hands over a
 * payment link, which is paid through the secure payment screen. Balances and the order status are
 * then checked.
 */
package com.telbelix.asset.paycode;

import android.os.Looper;
import android.widget.ImageView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.start_new_app.base.SecurePaymentAct;
import com.telbelix.start_new_app.base.SecurePaymentTest;
import com.telbelix.start_new_app.paySuccess.PaymentSuccessAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;
import com.telbelix.wallet.psw.SafePswAct;

import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayCodeTest extends WalletBase {

    @Test
    public void aMerchantChargesMyPayCodeAndIPayByTheLink() throws Exception {
        // The user starts with 10 USDT; the merchant is an account created with no funds.
        Store.User u = account("135790", "usdt", "10"), shop = account(null);
        WalletAct w = openWallet(u);
        w.findViewById(R.id.receipt_ll).performClick();
        SafePswAct check = next(w);
        type(check, "135790");
        Wait.until(check::isFinishing);
        PayCodeAct pay = next(check);
        ImageView qr = pay.findViewById(R.id.qrcode_iv);
        Wait.until(() -> qr.getDrawable() != null);
        String trade = server.wallet.order(shop.uid, "Coffee", "5", scan(qr));
        // Each check advances the looper by 500 ms so the pay code screen's pending work runs. The
        // screen finishes once it has seen the order.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pay.isFinishing();
        });
        SecurePaymentAct sp = SecurePaymentTest.openLink(shadowOf(pay).getNextStartedActivity());
        SecurePaymentTest.pay(sp, "135790");
        // a poll already in flight may have opened the link a second time
        PaymentSuccessAct done = open(started(PaymentSuccessAct.class));
        Wait.until(() -> "Coffee".equals(text(done, R.id.shagnping_tv)));
        assertEquals(trade, text(done, R.id.dingdanhao_tv));
        assertEquals("5  USDT", text(done, R.id.payment_coin_tv));
        assertFalse(text(done, R.id.time_tv).isEmpty());
        // 10 − 5 leaves the user 5, the merchant gains 5, and the stored order status reads "1".
        assertEquals("5", balance(u, "usdt"));
        assertEquals("5", balance(shop, "usdt"));
        assertEquals("1", server.wallet.orders.get(trade).status);
    }
}
