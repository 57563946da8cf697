/*
 * Checks fingerprint payment with Robolectric's fingerprint shadow. One test turns it on through
 * the pay center; the other checks the result codes FingerVerifyAct sets when a finger matches or
 * fails. reader() has to run before the screens start so they find fingerprint hardware, an
 * enrolled finger and a secure keyguard. The shadow it returns is then used to trigger
 * authentication results.
 */
package com.telbelix.asset.pay.finger;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.raltatec.intalk.R;
import com.telbelix.asset.pay.center.PayCenterAct;
import com.telbelix.asset.pay.finger.fingerverify.FingerVerifyAct;
import com.telbelix.asset.pay.finger.openfinger.SwitchOpenAct;
import com.telbelix.asset.pay.finger.switchfinger.SwitchFingerAct;
import com.telbelix.wallet.WalletBase;
import com.telbelix.wallet.base.WalletAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FingerprintTest extends WalletBase {

    /**
     * Declares the fingerprint feature, marks the keyguard secure, reports the hardware present
     * and enrolls one fingerprint.
     */
    private static ShadowFingerprintManager reader() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager f = Shadow.extract(app.getSystemService(FingerprintManager.class));
        f.setIsHardwareDetected(true);
        f.setDefaultFingerprints(1);
        return f;
    }

    @Test
    public void turnOnFingerprintPaymentWithAFinger() throws Exception {
        ShadowFingerprintManager finger = reader();
        WalletAct w = openWallet(account("135790"));
        w.findViewById(R.id.right_img).performClick();
        PayCenterAct center = next(w);
        center.findViewById(R.id.fingerprint_ll).performClick();
        SwitchFingerAct sw = next(center);
        sw.findViewById(R.id.open_iv).performClick();
        SwitchOpenAct open = next(sw);
        // Delivers a successful read to the callback the open screen registered. The screen then
        // shows the "onSucceeded" toast and finishes.
        finger.authenticationSucceeds();
        assertEquals("onSucceeded", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
    }

    @Test
    public void payByFingerprint() throws Exception {
        ShadowFingerprintManager finger = reader();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FingerVerifyAct.class);
        // The same intent is used for the success case and the failure case, each in its own
        // activity.
        Activity ok = open(i);
        finger.authenticationSucceeds();
        assertEquals(FingerVerifyAct.FINGER_RESULT_SUCCESS_CODE, shadowOf(ok).getResultCode());
        Activity wrong = open(i);
        // A failed read finishes the screen with RESULT_CANCELED instead of the success code.
        finger.authenticationFails();
        assertTrue(wrong.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wrong).getResultCode());
    }
}
