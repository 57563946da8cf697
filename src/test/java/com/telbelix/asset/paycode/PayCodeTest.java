package com.telbelix.asset.paycode;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.start_new_app.base.SecurePaymentAct;
import com.telbelix.start_new_app.paySuccess.PaymentSuccessAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;
import com.telbelix.wallet.psw.SafePswAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayCodeTest extends WalletBase {

    @Test
    public void aMerchantChargesMyPayCodeAndIPayByTheLink() throws Exception {
        Store.User u = account("135790", "usdt", "10"), shop = account(null);
        WalletAct w = openWallet(u);
        w.findViewById(R.id.receipt_ll).performClick();
        SafePswAct check = next(w);
        type(check, "135790");
        Wait.until(check::isFinishing);
        PayCodeAct pay = next(check);
        ImageView qr = pay.findViewById(R.id.qrcode_iv);
        Wait.until(() -> qr.getDrawable() != null);
        String trade = server.wallet.order(shop.uid, "5", scan(qr));
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pay.isFinishing();
        });
        Intent link = shadowOf(pay).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SecurePaymentAct.class.getName(), target.activityInfo.name);

        SecurePaymentAct sp = open(link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
        Wait.until(() -> "5".equals(text(sp, R.id.need_pay_money_tv)) && sp.presenter.entity != null);
        sp.findViewById(R.id.confirm_login_title).performClick();
        Wait.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.edt_pw) != null));
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.edt_pw) != null).findFirst().get();
        ((EditText) d.findViewById(R.id.edt_pw)).setText("135790");
        Wait.until(() -> shadowOf(sp).peekNextStartedActivity() != null);
        assertEquals(PaymentSuccessAct.class.getName(), shadowOf(sp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", balance(u, "usdt"));
        assertEquals("5", balance(shop, "usdt"));
        assertEquals("1", server.wallet.orders.get(trade).status);
    }
}
