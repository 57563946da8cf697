/*
 * Package-private contract for authentication back ends, with one overload for each cancellation
 * signal type. BiometricPromptApi23 implements both overloads but acts only on the support-library
 * one.
 */
package com.telbelix.asset.pay.finger.utils;

import android.os.CancellationSignal;
import android.support.annotation.NonNull;

interface IBiometricPromptImpl {

    //授权认证方式，交给系统处理
    void authenticate(@NonNull CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback);

    //APP内部快捷认证方式，配合FingerprintManager使用
    void authenticate(@NonNull android.support.v4.os.CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback);

}
