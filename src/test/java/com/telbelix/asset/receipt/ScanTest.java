/*
 * Uses two wallets. The first shows a pay code and a receipt code; the second scans each one
 * through CaptureActivity's static frame and confirms. It pays 2 to the receipt code and is paid 4
 * from the pay code. A reused pay code and a wrong password must then be refused, with both
 * balances unchanged.
 */
package com.telbelix.asset.receipt;

import android.app.Activity;
import android.widget.ImageView;

import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.common.view.thirdview.ercode.zxing.activity.CodeUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.telbelix.asset.paycode.PayCodeAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.*;

public class ScanTest extends WalletBase {

    /**
     * The frame is static, so it is cleared after each test to keep a later scan from decoding a
     * leftover image.
     */
    @After
    public void nothingToScan() {
        CaptureActivity.frame = null;
    }

    /**
     * Waits for the code image to be drawn before decoding it.
     */
    private static String qr(Activity a) throws Exception {
        ImageView v = a.findViewById(R.id.qrcode_iv);
        Wait.until(() -> v.getDrawable() != null);
        return scan(v);
    }

    /** Scans a code from the wallet and fills the screen it opens. */
    private static ReceiptAct scanAndConfirm(WalletAct w, String code, String num, String pwd) throws Exception {
        // The capture screen decodes this static image, so it must be set before the scan screen
        // opens.
        CaptureActivity.frame = CodeUtils.createImage(code, 300, 300, null);
        w.findViewById(R.id.more_receipt_ll).performClick();
        // Hands the capture screen's result back to the wallet, which then starts ReceiptAct.
        result(w, next(w));
        ReceiptAct r = next(w);
        TransferTest.confirm(r, num, pwd);
        return r;
    }

    @Test
    public void payToAReceiptCodeAndCollectFromAPayCode() throws Exception {
        Store.User u = account("135790", "usdt", "10"), v = account("246802", "usdt", "5");
        WalletAct w = openWallet(u);
        w.findViewById(R.id.receipt_ll).performClick();
        Activity check = next(w);
        type(check, "135790");
        Wait.until(check::isFinishing);
        PayCodeAct pay = next(check);
        String payCode = qr(pay);
        pay.findViewById(R.id.receiptcode_ll).performClick();
        String receiptCode = qr(next(pay));

        WalletAct other = openWallet(v);
        ReceiptAct r = scanAndConfirm(other, receiptCode, "2", "246802");
        // The two kinds of code show different labels on the send button.
        assertEquals(r.getString(R.string.receipt_tx2), text(r, R.id.send_tv));
        Wait.until(r::isFinishing);
        r = scanAndConfirm(other, payCode, "4", "246802");
        assertEquals(r.getString(R.string.receipt_tx4), text(r, R.id.send_tv));
        Wait.until(r::isFinishing);
        // First user: 10 + 2 − 4 = 8. Second user: 5 − 2 + 4 = 7.
        assertEquals("8", balance(u, "usdt"));
        assertEquals("7", balance(v, "usdt"));

        // 付款码只能收一次；密码错误不付款
        scanAndConfirm(other, payCode, "1", "246802");
        Wait.until(() -> "The code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        scanAndConfirm(other, receiptCode, "1", "000000");
        Wait.until(() -> "Wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt moved any funds.
        assertEquals("8", balance(u, "usdt"));
        assertEquals("7", balance(v, "usdt"));
    }
}
