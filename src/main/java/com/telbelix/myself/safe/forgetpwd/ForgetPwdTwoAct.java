/*
 * Screen for resetting a password with a verification code. The caller passes a phone number under
 * FORGET_PHONE and a boolean under the key "ForgetPwdTwoAct". That boolean is stored on the
 * presenter as zhaoType and switches the title, the hint and a six-character limit on both
 * password fields. Requesting a code goes through CountDownMsgUtils, which decides whether the
 * presenter's doFirst may run, and the next button calls doSecond. success() forwards to the
 * helper's requestSuccess, while success(String) shows the message and closes the screen.
 */
package com.telbelix.myself.safe.forgetpwd;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.util.CountDownMsgUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.myself.safe.forgetpwd.model.IForgetPwdModel;
import com.telbelix.myself.safe.forgetpwd.presenter.ForgetPwdPresenter;
import com.telbelix.myself.safe.forgetpwd.view.IForgetPwdView;

/**
 * 忘记密码第二步
 */
public class ForgetPwdTwoAct extends MvpActivity<IForgetPwdView, IForgetPwdModel, ForgetPwdPresenter> implements IForgetPwdView {

    public static final String FORGET_PHONE = "FORGET_PHONE";
    private String phone;

    private TextView next_btn;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public ForgetPwdPresenter initPresenter() {
        return new ForgetPwdPresenter();
    }

    @Override
    public void baseInitialization() {
        // Both extras are read here; a missing boolean defaults to false, which gives the
        // forgot-password title and hint.
        phone = getIntent().getStringExtra(FORGET_PHONE);
        presenter.zhaoType = getIntent().getBooleanExtra("ForgetPwdTwoAct", false);
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_forgetpwd;
    }

    private TextView btn_getcode;
    private EditText getcode_et, new_pwd_et, re_pwd_et;
    private CountDownMsgUtils utils;
    private EditText phone_et;
    private View forget_two_ll;

    @Override
    public void viewInitialization() {
        setBackPress();
        next_btn = $(R.id.next_btn);
        btn_getcode = $(R.id.btn_getcode);
        getcode_et = $(R.id.getcode_et);
        new_pwd_et = $(R.id.new_pwd_et);
        re_pwd_et = $(R.id.re_pwd_et);
        phone_et = $(R.id.phone_et);
        getcode_et.addTextChangedListener(textWatcher);
        new_pwd_et.addTextChangedListener(textWatcher);
        re_pwd_et.addTextChangedListener(textWatcher);
        phone_et.addTextChangedListener(textWatcher);
        if (presenter.zhaoType) {
            setTitleTx(getString(R.string.Find_safe_psw_title));
            new_pwd_et.setHint(R.string.Find_safe_psw_tips);
            // setFilters replaces any filters already on the fields, so in zhaoType mode both
            // password fields accept at most six characters.
            new_pwd_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            re_pwd_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            new_pwd_et.setHint(R.string.ChangePwdAct_get_psw);
            setTitleTx(getString(R.string.ForgetPwdTwoAct_forget_psw));
        }
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.doSecond();
            }
        });
        utils = new CountDownMsgUtils("PHONE_FORGET_PWD_REG", this, 60L, btn_getcode);
        btn_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code request uses the phone from the intent, not the phone field. The
                // presenter's doFirst runs only when the helper calls allowToRequestCode.
                utils.requestCheckCode(phone, new CountDownMsgUtils.ICountDownPostCode() {
                    @Override
                    public void allowToRequestCode() {
                        presenter.doFirst();
                    }
                });
            }
        });
        // Runs once at start so the button reflects the initial field contents, because the
        // watchers fire only on later edits.
        check();
    }

    private void check() {
        // Any empty field disables the button and dims it to half opacity, and only all four
        // filled restores full opacity. Example: phone and code filled but passwords empty gives a
        // disabled button at 0.5.
        if (ToolUtils.isNull(getPhone()) || ToolUtils.isNull(getPwd()) || ToolUtils.isNull(getRPwd()) || ToolUtils.isNull(getCode())) {
            next_btn.setEnabled(false);
            next_btn.setAlpha(0.5f);
        } else {
            next_btn.setEnabled(true);
            next_btn.setAlpha(1.0f);
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public String getPhone() {
        return phone_et.getText().toString().trim();
    }

    @Override
    public void success() {
        utils.requestSuccess();
    }

    @Override
    public void success(String msg) {
        T.showShort(getMContext(), msg);
        finish();
    }

    @Override
    public String getPwd() {
        return new_pwd_et.getText().toString().trim();
    }

    @Override
    public String getRPwd() {
        return re_pwd_et.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return getcode_et.getText().toString().trim();
    }

    /**
     * One watcher is shared by all four fields, so any edit re-runs check().
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            check();
        }
    };
}
