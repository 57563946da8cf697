/*
 * Runs fingerprint authentication through FingerprintManagerCompat on API 23 and above, and turns
 * its results into calls on a BiometricPromptManager.OnBiometricIdentifyCallback. The
 * support-library authenticate overload stores the caller's callback and cancellation signal in
 * fields. The inner FingerprintManageCallbackImpl reads those fields when the system reports a
 * result, so a later authenticate call replaces both for any pending attempt. The overload that
 * takes the framework signal does nothing. The manager is resolved in the constructor and cached
 * for the hardware and enrollment checks.
 */
package com.telbelix.asset.pay.finger.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

@RequiresApi(23)
public class BiometricPromptApi23 implements IBiometricPromptImpl {

    private static final String TAG = "BiometricPromptApi23";

    private Activity mActivity;

    /**
     * One callback instance serves every authenticate call and reports to whatever
     * mManagerIdentifyCallback holds at that moment.
     */
    private FingerprintManagerCompat.AuthenticationCallback mFmAuthCallback = new
            FingerprintManageCallbackImpl();

    private CancellationSignal mCancellationSignal;

    private BiometricPromptManager.OnBiometricIdentifyCallback mManagerIdentifyCallback;

    private FingerprintManagerCompat managerCompat;

    public BiometricPromptApi23(Activity activity) {
        mActivity = activity;
        managerCompat = getFingerprintManagerCompat(activity);
    }

    @Override
    public void authenticate(@NonNull android.os.CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback) {

    }

    @Override
    public void authenticate(@Nullable CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        mManagerIdentifyCallback = callback;
        mCancellationSignal = cancel;
        // A null signal is replaced with a new one, so both the cancel listener and the failure
        // path have a signal to act on.
        if (mCancellationSignal == null) {
            mCancellationSignal = new CancellationSignal();

        }
        // Cancelling the signal, whether the caller does it or onAuthenticationFailed does, is
        // reported as onCancel.
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                mManagerIdentifyCallback.onCancel();
            }
        });
        try {
            CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();

            // Passes flags 0 and a null handler. Any exception from building the crypto object or
            // from starting authentication is only printed, so the callback then gets no result.
            getFingerprintManagerCompat(mActivity).authenticate(cryptoObjectHelper.buildCryptoObject(), 0,
                    mCancellationSignal, mFmAuthCallback, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isHardwareDetected() {
        // Returns false instead of throwing when no manager could be obtained.
        return managerCompat != null ? managerCompat.isHardwareDetected() : false;
    }

    public boolean hasEnrolledFingerprints() {
        return managerCompat != null ? managerCompat.hasEnrolledFingerprints() : false;
    }

    private FingerprintManagerCompat getFingerprintManagerCompat(Context context) {
        // Resolves the manager once and reuses it afterwards.
        if (managerCompat == null) managerCompat = FingerprintManagerCompat.from(context);
        return managerCompat;
    }

    /**
     * 指纹认证回调
     */
    private class FingerprintManageCallbackImpl extends FingerprintManagerCompat.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // The error code is passed on unchanged and the text is converted to a String.
            mManagerIdentifyCallback.onError(errMsgId, errString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // One rejected finger ends the whole attempt. Cancelling fires the listener set in
            // authenticate, so onCancel is reported before onFailed.
            mCancellationSignal.cancel();
            mManagerIdentifyCallback.onFailed();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Help messages are not forwarded to the manager callback.
            super.onAuthenticationHelp(helpMsgId, helpString);
        }


        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            mManagerIdentifyCallback.onSucceeded();
        }
    }
}
