package com.telbelix.asset.pay.finger.utils;

import android.app.Activity;
import android.support.v4.os.CancellationSignal;

/**
 * 指纹认证入口：用 FingerprintManagerCompat 识别，返回的 OnUserOperation 可取消识别或改用密码
 */
public class BiometricPromptManager {

    private IBiometricPromptImpl mImpl;

    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    public interface OnUserOperation {
        void onUsePassword();

        void onCancel();
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    public BiometricPromptManager(Activity activity) {
        mImpl = new BiometricPromptApi23(activity);
    }

    /**
     * 立即开始识别，结果回调到 callback
     */
    public OnUserOperation authenticate(final OnBiometricIdentifyCallback callback) {
        final CancellationSignal cancel = new CancellationSignal();
        mImpl.authenticate(cancel, callback);
        return new OnUserOperation() {
            @Override
            public void onUsePassword() {
                callback.onUsePassword();
            }

            @Override
            public void onCancel() {
                cancel.cancel();
            }
        };
    }
}
