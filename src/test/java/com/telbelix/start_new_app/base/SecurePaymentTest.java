/*
 * Tests the payment flow that a merchant's deep link starts. The link must resolve to the payment
 * screen, which first sends a user who is not logged in to login, then loads the order and asks
 * for the pay password. A wrong password is refused, and so is a balance of 3 against a price of
 * 5; the balance and the order status stay the same. Leaving by back moves the order status from
 * "0" to "2". The static helpers are public so that other tests can reuse them.
 */
package com.telbelix.start_new_app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.wallet.WalletBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;

public class SecurePaymentTest extends WalletBase {

    /** The app that a merchant's link opens, as the system resolves it. */
    public static SecurePaymentAct openLink(Intent link) throws Exception {
        // Asks the package manager which activity handles the link, as the system would, so the
        // test fails if the intent filter stops matching.
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
        assertEquals(SecurePaymentAct.class.getName(), target);
        return open(link.setClassName(RuntimeEnvironment.getApplication(), target));
    }

    /** Waits for the order, then enters the pay password in the payment dialog. */
    public static EditText pay(SecurePaymentAct sp, String pwd) {
        Wait.until(() -> !text(sp, R.id.need_pay_money_tv).isEmpty() && sp.presenter.entity != null);
        // Clicks to open the dialog only when no visible dialog has a password field, so a second
        // call reuses a dialog that is still showing instead of opening another.
        if (!ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.edt_pw) != null && d.isShowing()))
            sp.findViewById(R.id.confirm_login_title).performClick();
        Wait.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.edt_pw) != null));
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.edt_pw) != null).findFirst().get();
        EditText e = d.findViewById(R.id.edt_pw);
        e.setText(pwd);
        return e;
    }

    @Test
    public void linkLogsInFirstAndPaymentIsRefusedOnAWrongPasswordOrAShortBalance() throws Exception {
        Store.User u = account("135790", "usdt", "3"), shop = account(null);
        String trade = server.wallet.order(shop.uid, "Coffee", "5", null);
        SecurePaymentAct sp = openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("intalk://pay?merchant_id=" + shop.uid + "&trade_no=" + trade)));
        Activity login = next(sp);
        ((TextView) login.findViewById(R.id.login_form_uidEdit)).setText(u.mobile);
        ((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText("secret1");
        login.findViewById(R.id.login_form_submigBtn).performClick();
        Wait.until(login::isFinishing);
        // Robolectric does not deliver the login result by itself, so it is handed back to sp
        // before payment continues.
        result(sp, login);

        EditText pwd = pay(sp, "000000");
        Wait.until(() -> "Wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password clears the field, so the next pay call types into an empty input.
        assertEquals("", pwd.getText().toString());
        pay(sp, "135790");
        Wait.until(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", balance(u, "usdt"));
        assertEquals("0", server.wallet.orders.get(trade).status);

        sp.onBackPressed();
        Wait.until(sp::isFinishing);
        assertEquals("2", server.wallet.orders.get(trade).status);
    }
}
