/*
 * Covers the six-digit pay password entered on SafePswAct. A wallet opened by a user without a pay
 * password starts the set-up screen; its prompt switches to confirmation after six digits and goes
 * back to the first prompt after a mismatch. The same screen checks the password before the
 * payment code screen opens. From pay settings it changes the password in three entries (old, new,
 * confirm). An SMS reset goes through ForgetPwdTwoAct using the code the stub server recorded.
 * Results are checked against the password the server stores.
 */
package com.telbelix.wallet.psw;

import android.content.Intent;
import android.widget.EditText;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.asset.pay.center.PayCenterAct;
import com.telbelix.asset.pay.control.PayControlAct;
import com.telbelix.asset.paycode.PayCodeAct;
import com.telbelix.myself.safe.forgetpwd.ForgetPwdTwoAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayPasswordTest extends WalletBase {

    @Test
    public void walletMakesANewUserSetThePayPasswordThenChecksIt() throws Exception {
        Store.User u = account(null);
        WalletAct w = openWallet(u);
        // Opening the wallet for a user with no pay password starts the set-up screen right away,
        // so next(w) finds it without a click.
        SafePswAct set = next(w);
        assertEquals(w.getString(R.string.news_safepsw_tx4_1), text(set, R.id.tv2));
        type(set, "135790");
        // After six digits the prompt shows the confirmation text; typing the same six digits
        // again saves the password and closes the screen.
        assertEquals(w.getString(R.string.news_safepsw_tx4_2), text(set, R.id.tv2));
        type(set, "135790");
        Wait.until(set::isFinishing);
        assertTrue(server.store.checkPayPassword(u, "135790"));

        w.findViewById(R.id.receipt_ll).performClick();
        SafePswAct check = next(w);
        type(check, "111111");
        // A wrong password shows a toast and keeps the screen open for another try.
        Wait.until(() -> w.getString(R.string.news_safepsw_tx5_41).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(check.isFinishing());
        type(check, "135790");
        Wait.until(check::isFinishing);
        // On success the check screen itself starts the payment code screen and then finishes.
        assertEquals(PayCodeAct.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mismatchedConfirmationAndWrongOldPasswordAreRefused() throws Exception {
        Store.User u = account(null);
        WalletAct w = openWallet(u);
        SafePswAct set = next(w);
        type(set, "135790");
        type(set, "135791");
        Wait.until(() -> "The passwords differ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(u.hasPayPwd());
        // After a mismatch nothing is saved, and the screen asks for the first entry again.
        assertEquals(w.getString(R.string.news_safepsw_tx4_1), text(set, R.id.tv2));

        // The password is set directly on the server, so the change flow starts from a known old
        // password without the set-up screen.
        server.store.setPayPassword(u, "135790");
        w.findViewById(R.id.right_img).performClick();
        PayCenterAct center = next(w);
        center.findViewById(R.id.paycontrol_ll).performClick();
        PayControlAct control = next(center);
        control.findViewById(R.id.change_ll).performClick();
        SafePswAct change = next(control);
        type(change, "000000");
        type(change, "246802");
        type(change, "246802");
        Wait.until(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong old password is reported only after all three entries, and the screen then
        // goes back to asking for the old one.
        assertEquals(w.getString(R.string.news_safepsw_tx5_1), text(change, R.id.tv2));
        type(change, "135790");
        type(change, "246802");
        type(change, "246802");
        Wait.until(change::isFinishing);
        assertTrue(server.store.checkPayPassword(u, "246802"));
    }

    @Test
    public void resetThePayPasswordBySms() throws Exception {
        Store.User u = account("135790");
        loginAtStart(u, "secret1");
        // With this extra set, submitting the screen changes the pay password, as the final
        // assertion checks.
        ForgetPwdTwoAct f = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwdTwoAct.class).putExtra("ForgetPwdTwoAct", true));
        ((EditText) f.findViewById(R.id.phone_et)).setText(u.mobile);
        f.findViewById(R.id.btn_getcode).performClick();
        // Waits until the stub server has recorded an SMS code for the number, then types that
        // code as the user would.
        Wait.until(() -> server.store.smsCodes.containsKey(u.mobile));
        ((EditText) f.findViewById(R.id.getcode_et)).setText(server.store.smsCodes.get(u.mobile));
        ((EditText) f.findViewById(R.id.new_pwd_et)).setText("864200");
        ((EditText) f.findViewById(R.id.re_pwd_et)).setText("864200");
        f.findViewById(R.id.next_btn).performClick();
        Wait.until(f::isFinishing);
        assertTrue(server.store.checkPayPassword(u, "864200"));
    }
}
