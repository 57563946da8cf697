/*
 * Runs a biometric check on the open-fingerprint screen and closes when the check ends.
 * viewInitialization gets a BiometricPromptManager, wires the back view and starts authentication
 * with a callback. The success, failure and use-password cases each show a short toast and finish
 * the activity without setting any result. The operation handle returned by authenticate is kept
 * so that onBackPressed can cancel it.
 */
package com.telbelix.asset.pay.finger.openfinger;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.common.base.mvp.MvpActivity;
import com.common.util.T;
import com.raltatec.intalk.R;
import com.telbelix.asset.pay.finger.openfinger.model.ISwitchOpenModel;
import com.telbelix.asset.pay.finger.openfinger.presenter.SwitchOpenPresenter;
import com.telbelix.asset.pay.finger.openfinger.view.ISwitchOpenView;
import com.telbelix.asset.pay.finger.utils.BiometricPromptManager;

public class SwitchOpenAct extends MvpActivity<ISwitchOpenView, ISwitchOpenModel, SwitchOpenPresenter> implements ISwitchOpenView {

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SwitchOpenPresenter initPresenter() {
        return new SwitchOpenPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.paychat_act_open_fingerprint;
    }

    @Override
    public void viewInitialization() {
        setTitleTx(getString(R.string.SwitchFingerAct_title));

        mManager = BiometricPromptManager.from(this);
        //顶部布局
        final View backView = findViewById(R.id.leftImg_ly);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchOpenAct.this.onBackPressed();
            }
        });
        authenticate = mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onUsePassword() {
                Toast.makeText(getMContext(), "onUsePassword", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSucceeded() {
                Toast.makeText(getMContext(), "onSucceeded", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed() {
                Toast.makeText(getMContext(), "onFailed", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Errors and cancellations neither show a toast nor finish the activity.
            @Override
            public void onError(int code, String reason) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    private BiometricPromptManager mManager;
    private BiometricPromptManager.OnUserOperation authenticate;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending authentication after the superclass has begun finishing the
        // activity, then shows the cancel message.
        authenticate.onCancel();
        T.showShort(getMContext(), getString(R.string.SwitchOpenAct_cancel));
    }
}
