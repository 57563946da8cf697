/*
 * Runs a biometric check and reports the outcome to the activity that started it through result
 * codes. viewInitialization asks a BiometricPromptManager to authenticate with a callback. Success
 * sets the success code and finishes. Choosing the password sets the jump code, cancels the
 * pending operation and finishes. Failure finishes without a code. The password text and the back
 * button also act through the operation handle that authenticate returns, which is kept in a
 * field.
 */
package com.telbelix.asset.pay.finger.fingerverify;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.common.base.mvp.MvpActivity;
import com.common.util.T;
import com.raltatec.intalk.R;
import com.telbelix.asset.pay.finger.fingerverify.model.IFingerVerifyModel;
import com.telbelix.asset.pay.finger.fingerverify.presenter.FingerVerifyPresenter;
import com.telbelix.asset.pay.finger.fingerverify.view.IFingerVerifyView;
import com.telbelix.asset.pay.finger.utils.BiometricPromptManager;

public class FingerVerifyAct extends MvpActivity<IFingerVerifyView, IFingerVerifyModel, FingerVerifyPresenter> implements IFingerVerifyView {

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public FingerVerifyPresenter initPresenter() {
        return new FingerVerifyPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.paychat_act_finger_verify;
    }

    @Override
    public void viewInitialization() {
        setTitleTx(getString(R.string.SwitchFingerAct_title));

        mManager = BiometricPromptManager.from(this);
        //顶部布局
        final View backView = findViewById(R.id.leftTx);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FingerVerifyAct.this.onBackPressed();
            }
        });
        // The listener reads authenticate only when tapped, so the field is already assigned by
        // the authenticate call below.
        $(R.id.pwd_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticate.onUsePassword();
            }
        });
        authenticate = mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
            @Override
            public void onUsePassword() {
                // setResult must run before finish for this code to reach the caller.
                setResult(FINGER_RESULT_JUMP_CODE);
                authenticate.onCancel();
                finish();
            }

            @Override
            public void onSucceeded() {
                Toast.makeText(getMContext(), "onSucceeded", Toast.LENGTH_SHORT).show();
                setResult(FINGER_RESULT_SUCCESS_CODE);
                finish();
            }

            @Override
            public void onFailed() {
                Toast.makeText(getMContext(), "onFailed", Toast.LENGTH_SHORT).show();
                // No setResult here, so the caller gets Android's default RESULT_CANCELED.
                finish();
            }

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


    /**
     * These are request and result codes for starting this screen and reading its outcome. 2002
     * means the user chose the password path, and 2003 means the check succeeded.
     */
    public static final int FINGER_REQUEST_CODE = 2001;
    public static final int FINGER_RESULT_JUMP_CODE = 2002;
    public static final int FINGER_RESULT_SUCCESS_CODE = 2003;

    private BiometricPromptManager mManager;
    private BiometricPromptManager.OnUserOperation authenticate;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The superclass starts finishing first; the toast and the cancel of the pending
        // authentication still run afterwards in this call.
        super.onBackPressed();
        T.showShort(getMContext(), getString(R.string.SwitchOpenAct_cancel));
        authenticate.onCancel();
    }

}
