/*
 * Collects a numeric password through a CodeView fed by a KeyboardView, then acts according to
 * doType, which is read from the launching intent. It can return the entered value, set a new
 * password over two entries, change it over three entries, or check it with the server before
 * opening the pay-code screen. Static start methods put doType in the intent and launch for a
 * result under a matching request code. The CodeView completion listener drives the flow: it
 * stores each entry in fields, advances the step counter, and either prompts again or passes the
 * values to the presenter. The presenter's callbacks then finish the activity or restart the flow.
 */
package com.telbelix.wallet.psw;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FToken;
import com.common.exception.NeedLoginException;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsActivity;
import com.raltatec.jchat.view.codeview.CodeView;
import com.raltatec.jchat.view.codeview.KeyboardView;
import com.telbelix.asset.paycode.PayCodeAct;
import com.telbelix.wallet.psw.model.ISafePswModel;
import com.telbelix.wallet.psw.presenter.SafePswPresenter;
import com.telbelix.wallet.psw.view.ISafePswView;

public class SafePswAct extends MvpActivity<ISafePswView, ISafePswModel, SafePswPresenter> implements ISafePswView {
    /**
     * tv2 carries the prompt for the current step and is rewritten at every step change; the other
     * text views are only looked up here.
     */
    private TextView tv1, tv2, finger_tv;
    private TextView leftTx;
    private CodeView codeView;
    private KeyboardView keyboardView;

    /**
     * Request codes that the static starters pass to startActivityForResult, and result codes this
     * activity sets before finishing, for callers to compare against.
     */
    public static final int REQUEST_CHECKSAFEPSW = 20001;
    public static final int RESPONSE_CHECKSAFEPSW_SUCCESS = 20002;
    public static final int RESPONSE_CHECKSAFEPSW_SUCCESS1 = 200021;
    public static final int RESPONSE_CHECKSAFEPSW_FAIL = 20003;

    public static final int REQUEST_SETTINGSAFEPSW = 30001;
    public static final int RESPONSE_SETTINGSAFEPSW_SUCCESS = 30002;
    public static final int RESPONSE_SETTINGSAFEPSW_FAIL = 30003;

    public static final int REQUEST_CHANGEGSAFEPSW = 40001;
    public static final int RESPONSE_CHANGESAFEPSW_SUCCESS = 40002;
    public static final int RESPONSE_SCHANGESAFEPSW_FAIL = 40003;

    public static final int PAYCODE_ACT = 10011;
    public static final int PAYCODE_ACT_ERROR = 10011;

    /**
     * Extra key under which mode 0 returns the entered password string itself to the caller.
     */
    public static final String REQUEST_CHECKSAFEPSW_KEY = "REQUEST_CHECKSAFEPSW_KEY";

    /**
     * 0 returns the entered value, 1 sets a new password, 2 changes it, and 3 verifies it with the
     * server; settingPswResult can switch mode 1 to 3 while the screen stays open.
     */
    public int doType = 0;
    /**
     * Set flow: the step is 1 or 2, and the first entry is kept here until the second entry
     * completes.
     */
    public int doSettingStep = 1;
    public String doSettingStep_1_r = "";

    /**
     * Change flow: the step runs 1 to 3; the first two entries are stored, and the third goes
     * straight to the presenter.
     */
    public int doChangeStep = 1;
    public String doChangeStep_1_o = "";
    public String doChangeStep_2_r = "";

    /**
     * mContext is cast to Activity, so passing a non-Activity context throws ClassCastException;
     * the same applies to every starter below.
     */
    public static void startByCheckPayPassWord(Context mContext) {
        Intent intent = new Intent(mContext, SafePswAct.class);
        intent.putExtra("doType", 3);
        ((Activity) mContext).startActivityForResult(intent, PAYCODE_ACT);
    }

    public static void startByCheckPassWord(Context mContext) {
        Intent intent = new Intent(mContext, SafePswAct.class);
        intent.putExtra("doType", 0);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CHECKSAFEPSW);
    }

    /**
     * Only when launched from AlarmsActivity does the flag make a successful set continue into
     * verify mode instead of finishing.
     */
    public static void startBySettingPassWord(Context mContext) {
        Intent intent = new Intent(mContext, SafePswAct.class);
        intent.putExtra("doType", 1);
        if (mContext instanceof AlarmsActivity) {

            intent.putExtra("isGotoCheckPsw", true);//是否要进入输入交易密码页面.(跳转进来的是交易密码设置,设置完成后跳转去交易密码验证.)

        }

        ((Activity) mContext).startActivityForResult(intent, REQUEST_SETTINGSAFEPSW);
    }

    public static void startByChangePassWord(Context mContext) {
        Intent intent = new Intent(mContext, SafePswAct.class);
        intent.putExtra("doType", 2);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CHANGEGSAFEPSW);
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SafePswPresenter initPresenter() {
        return new SafePswPresenter();
    }

    /**
     * Read in baseInitialization; checked only after a successful set.
     */
    private boolean isGotoCheckPsw = false;//为了验证密码跳转

    @Override
    public void baseInitialization() {
        // A missing extra yields 0, so a bare launch behaves as the plain check mode.
        this.doType = this.getIntent().getIntExtra("doType", 0);
        isGotoCheckPsw = this.getIntent().getBooleanExtra("isGotoCheckPsw", false);
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_safepsw;
    }

    @Override
    public void viewInitialization() {
        leftTx = (TextView) $(R.id.leftTx);


        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);
        finger_tv = (TextView) $(R.id.finger_tv);

        codeView = (CodeView) $(R.id.codeview);
        keyboardView = (KeyboardView) $(R.id.keyboardView);
        // If the caller supplies nothing, the display type defaults to 2 and the code length to 6.
        codeView.setShowType(this.getIntent().getIntExtra("showType", 2));
        codeView.setLength(this.getIntent().getIntExtra("length", 6));
        // Links the keyboard to the code view so key presses write into it.
        keyboardView.setCodeView(codeView);

        // Tapping the code field brings the keyboard back after it has been hidden.
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.show();
            }
        });
        codeView.setListener(new CodeView.Listener() {
            @Override
            public void onValueChanged(String value) {

            }

            @Override
            public void onComplete(String value) {
                if (doType == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(REQUEST_CHECKSAFEPSW_KEY, value);
                    setResult(RESPONSE_CHECKSAFEPSW_SUCCESS, intent);
                    finish();
                } else if (doType == 1) {
                    if (doSettingStep == 1) {
                        doSettingStep_1_r = value;
                        doSettingStep = 2;
                        doSettingStep2();
                    } else if (doSettingStep == 2) {
                        presenter.doSettingPsw(doSettingStep_1_r, value);
                    }
                } else if (doType == 2) {
                    if (doChangeStep == 1) {
                        doChangeStep_1_o = value;
                        doChangeStep = 2;
                        doChangeStep2();
                    } else if (doChangeStep == 2) {
                        doChangeStep_2_r = value;
                        doChangeStep = 3;
                        doChangeStep3();
                    } else {
                        presenter.doChangePsw(doChangeStep_1_o, doChangeStep_2_r, value);
                    }
                } else if (doType == 3) {
                    // The outcome arrives asynchronously in checkPayPwdSuccess, so nothing more
                    // happens here.
                    presenter.checkPsw(value);
                }
            }
        });


        leftTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // viewInitialization switches on doType, so baseInitialization must already have read the
        // extra; mode 3 has no case, so tv2 keeps the text from the layout.
        switch (doType) {
            case 0:
                tv2.setText(getString(R.string.news_safepsw_tx3));
                Verify();
                break;
            case 1:
                doSettingRest();
                break;
            case 2:
                doChangeRest();
                break;
        }
    }

    public void Verify() {
    }

    /**
     * Asks KeyguardManager whether the device has a secure lock screen set.
     */
    public boolean isKeyguardSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

    // ************************************** 设置 start ******************************************* //
    private void doSettingRest() {
        codeView.deleteAll();
        doSettingStep = 1;
        doSettingStep_1_r = "";
        tv2.setText(getString(R.string.news_safepsw_tx4_1));
    }

    private void doSettingStep2() {
        // If called out of step, the whole set flow restarts rather than showing the confirm
        // prompt.
        if (doSettingStep != 2) {
            doSettingRest();
        } else {
            codeView.deleteAll();
            tv2.setText(getString(R.string.news_safepsw_tx4_2));
        }
    }
    // ************************************** 设置 end ********************************************* //

    // ************************************** 修改 start ******************************************* //
    private void doChangeRest() {
        codeView.deleteAll();
        doChangeStep = 1;
        doChangeStep_1_o = "";
        doChangeStep_2_r = "";
        tv2.setText(getString(R.string.news_safepsw_tx5_1));
    }

    /**
     * Same guard as the set flow: a step mismatch restarts the change flow from its first entry.
     */
    private void doChangeStep2() {
        if (doChangeStep != 2) {
            doChangeRest();
        } else {
            codeView.deleteAll();
            tv2.setText(getString(R.string.news_safepsw_tx5_2));
        }
    }

    /**
     * Shows the prompt for the last entry only while the step is 3; otherwise the change flow
     * resets.
     */
    private void doChangeStep3() {
        if (doChangeStep != 3) {
            doChangeRest();
        } else {
            codeView.deleteAll();
            tv2.setText(getString(R.string.news_safepsw_tx5_3));
        }
    }
    // ************************************** 修改 end ********************************************* //

    @Override
    public void doBusiness() {
    }

    @Override
    public void onBackPressed() {
        // The result code is chosen by mode before super finishes the activity; for mode 3 it is
        // PAYCODE_ACT, which is 10011.
        if (doType == 0) {
            setResult(RESPONSE_CHECKSAFEPSW_FAIL);
        } else if (doType == 1) {
            setResult(RESPONSE_SETTINGSAFEPSW_FAIL);
        } else if (doType == 2) {
            setResult(RESPONSE_CHECKSAFEPSW_FAIL);
        } else if (doType == 3) {
            setResult(PAYCODE_ACT);
        }
        super.onBackPressed();
    }


    @Override
    public void settingPswResult(boolean flag) {
        if (flag) {
            // Marks the cached token as having a secondary password; a NeedLoginException is
            // swallowed, so the toast and the next step still run.
            try {
                FToken t = ToolUtils.getToken(this, false);
                t.setSec_pwd(true);
                ToolUtils.saveToken(this, t);
            } catch (NeedLoginException e) {

            }
            T.showShort(this, getString(R.string.news_safepsw_tx4_3));
            // The screen stays open in mode 3, so the next completed entry goes to
            // presenter.checkPsw instead of finishing here.
            if (isGotoCheckPsw) {
                doType = 3;
                codeView.deleteAll();
                tv2.setText(getString(R.string.news_safepsw_tx3));
            } else {
                setResult(RESPONSE_SETTINGSAFEPSW_SUCCESS);
                finish();
            }
        } else {
            // On failure both entries are discarded and the user starts again from the first
            // prompt.
            doSettingRest();
        }
    }

    @Override
    public void changePswResult(boolean flag) {
        if (flag) {
            T.showShort(this, getString(R.string.news_safepsw_tx5_4));
            setResult(RESPONSE_CHANGESAFEPSW_SUCCESS);
            finish();
        } else {
            // On failure the change flow returns to step 1, dropping all stored entries.
            doChangeRest();
        }
    }

    @Override
    public void checkPayPwdSuccess(boolean success) {
        // On success the pay-code screen opens with needCheck=1 and this screen closes without
        // setting a result; on failure the field is cleared for another try in the same mode.
        if (success) {
            Intent intent = new Intent(getMContext(), PayCodeAct.class);
            intent.putExtra("needCheck", 1);
            startActivity(intent);
            finish();
        } else {
            T.showShort(getMContext(), getString(R.string.news_safepsw_tx5_41));
            codeView.deleteAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from request 2001 with any result other than 2002 backs out through
        // onBackPressed, so the caller still receives this mode's result code.
        if (requestCode == 2001) {
            if (resultCode != 2002) {
                onBackPressed();
            }
        }
    }
}
