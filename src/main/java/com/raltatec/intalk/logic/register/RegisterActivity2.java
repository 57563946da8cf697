/*
 * Drives a phone-number sign-up form: the user picks an area code on another screen, enters a
 * phone number, requests a verification code, then enters that code and a password twice before
 * submitting. initViews connects every input to one shared TextWatcher, so check() re-evaluates
 * the submit button after each edit, and focus changes move the highlighted underline through
 * setLineLight. The chosen AreaEntity is stored by onActivityResult and is shared state: both the
 * code request and fireSave refuse to send anything while it is null. Code requests go through
 * CountDownMsgUtils and JnChatCommPresenter. A successful registration opens the login screen with
 * the phone number filled in and closes this one.
 */
package com.raltatec.intalk.logic.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.api.API_Factory;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.AreaEntity;
import com.common.exception.PopWindwoExcpetion;
import com.common.net.req.POST_DO_REGISTER;
import com.common.net.req.POST_SEND_CODE;
import com.common.util.CountDownMsgUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupErrorTipView;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.telbelix.myself.area.AreaAct;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;

public class RegisterActivity2 extends DataLoadableActivity {
    private TextView title;                 // 头标题
    private View leftImg_ly;                // 返回
    private TextView registration_agreement;//用户鉴定协议
    private TextView goto_login_tv; //已有账号
    private TextView forget_psw_tv; //忘记密码
    private View line1, line2, line3, line4, line5;
    private TextView txtEmail = null;
    private TextView getarea_tv; // 区号
    private EditText getcode_et; // 验证码输入框
    private TextView txtPassword = null;
    private TextView txtConformPassword = null;
    private Button btnSubmit = null;
    private TextView btn_getcode;
    /**
     * Stays null until an area is returned through onActivityResult, and every send path checks it
     * first.
     */
    private AreaEntity areaEntity; // 区号Ent
    private JnChatCommPresenter presenter;
    /**
     * Created only at the end of initViews, because it needs btn_getcode; onDestroy null-checks it
     * for that reason.
     */
    private CountDownMsgUtils utils;                // 验证码倒计时类
    /**
     * Null when construction threw PopWindwoExcpetion; every error branch then shows its message
     * with T.showLong instead.
     */
    private PopupErrorTipView popupErrorTipView;

    @Override
    protected void initViews() {

        // The confirm callback is empty, so the popup only displays a message; a failure here is
        // swallowed and handled by the null fallback.
        try {
            popupErrorTipView = new PopupErrorTipView(RegisterActivity2.this, new PopupErrorTipView.ConfirmClickListener() {
                @Override
                public void setConfirm() {
                }
            }, false);
        } catch (PopWindwoExcpetion excpetion) {
            popupErrorTipView = null;
        }

        setContentView(R.layout.register_form2);

        // Passed false because this screen has nothing to query: queryData returns null and
        // refreshToView is empty.
        setLoadDataOnCreate(false);
        presenter = new JnChatCommPresenter();

        txtEmail = (TextView) findViewById(R.id.register_form_emailEdit);
        txtPassword = (TextView) findViewById(R.id.register_form_passwordEdit);
        txtConformPassword = (TextView) findViewById(R.id.register_form_conformPswEdit);
        getcode_et = (EditText) findViewById(R.id.getcode_et);
        getarea_tv = (TextView) findViewById(R.id.getarea_tv);

        // All five inputs share one watcher. getarea_tv is included because its text is replaced
        // when an area is picked, and check() compares that text against the placeholder.
        txtEmail.addTextChangedListener(textWatcher);
        txtPassword.addTextChangedListener(textWatcher);
        txtConformPassword.addTextChangedListener(textWatcher);
        getcode_et.addTextChangedListener(textWatcher);
        getarea_tv.addTextChangedListener(textWatcher);

        // Focus maps each field to an underline index: phone 2, code 3, password 4, confirmation
        // 5. Index 1 is only set once, at startup.
        txtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineLight(2);
                }
            }
        });
        txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineLight(4);
                }
            }
        });
        txtConformPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineLight(5);
                }
            }
        });
        getcode_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLineLight(3);
                }
            }
        });
        btnSubmit = (Button) findViewById(R.id.register_form_submitBtn);
        btn_getcode = (TextView) findViewById(R.id.btn_getcode);
        goto_login_tv = (TextView) findViewById(R.id.goto_login_tv);
        forget_psw_tv = (TextView) findViewById(R.id.forget_psw_tv);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);

        registration_agreement = (TextView) findViewById(R.id.registration_agreement);
        leftImg_ly = findViewById(R.id.leftImg_ly);
        // The agreement line is the plain register_tx15 text followed by register_tx16, which is
        // coloured and made clickable over its whole length so that any tap opens
        // RegistrationAgreementAct.
        String protocol2 = getString(R.string.register_tx16);
        SpannableString span = new SpannableString(protocol2);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#e6be85"));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#a8a8a8"));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(RegisterActivity2.this, RegistrationAgreementAct.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour and underline are not applied,
                // and the ForegroundColorSpan colours stay visible.
                ds.setUnderlineText(false); //去掉下划线
            }
        };

        span.setSpan(colorSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only for the cached "zh_cn" language (compared case-insensitively), the single character
        // after the first "》" gets the grey span. For example, in "《A》B" indexOf gives 2, so index
        // 3 ('B') is covered.
        if (ACache.get(MyApplication.getInstance2()).getAsString(ACEConstant.CURRENTLANGUAGE_ID).equalsIgnoreCase("zh_cn")) {
            span.setSpan(colorSpan1, protocol2.indexOf("》") + 1, protocol2.indexOf("》") + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(clickableSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        registration_agreement.setText(getString(R.string.register_tx15));
        registration_agreement.append(span);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        registration_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        leftImg_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read and trimmed at tap time; the request itself is only
                // built inside the allowToRequestCode callback passed to utils.
                final String phone = String.valueOf(txtEmail.getText()).trim();
                utils.requestCheckCode(phone, new CountDownMsgUtils.ICountDownPostCode() {
                    @Override
                    public void allowToRequestCode() {
                        POST_SEND_CODE req = new POST_SEND_CODE();
                        // The area is checked before the phone number, so when both are missing
                        // only the area message appears; the popup is anchored to the code button.
                        if (areaEntity == null) {
                            if (popupErrorTipView != null) {
                                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear1), getString(R.string.registerAct_areacode_null));
                                popupErrorTipView.showPop(btn_getcode);
                            } else {
                                T.showLong(RegisterActivity2.this, getString(R.string.registerAct_areacode_null));
                            }
                        } else if (ToolUtils.isNull(phone)) {
                            if (popupErrorTipView != null) {
                                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear1), getString(R.string.register_form_valid_mail));
                                popupErrorTipView.showPop(btn_getcode);
                            } else {
                                T.showLong(RegisterActivity2.this, getString(R.string.register_form_valid_mail));
                            }
                        } else {
                            req.area = areaEntity.getCode();
                            req.mobile = phone;
                            // Fixed request flags; type "0" is also sent with the registration
                            // request in fireSave.
                            req.send = "1";
                            req.type = "0";
                            presenter.postGetCode(RegisterActivity2.this, API_Factory.API_sendCode(req), new JnChatCommPresenter.DoCommResponse() {
                                @Override
                                public void result(boolean success, Object args) {
                                    // The server message in args is shown for both outcomes.
                                    // utils.requestSuccess is reached only when success is true
                                    // and args is non-null.
                                    if (args != null) {
                                        T.showLong(RegisterActivity2.this, (String) args);
                                        if (success) {
                                            utils.requestSuccess();
                                        }
                                    }

                                }
                            });
                        }

                    }
                });
            }
        });
        getarea_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen area is read back in onActivityResult under request code 50000 with
                // result code 50001.
                AreaAct.startSelectArea(RegisterActivity2.this);
            }
        });
        forget_psw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentFactory.createForgetPassWordIntent(RegisterActivity2.this));
            }
        });

        goto_login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Already have an account" just closes this screen, returning to whatever started
                // it.
                finish();
            }
        });
        // Runs after btn_getcode is bound, since utils drives that view; check() then sets the
        // initial disabled state of submit.
        utils = new CountDownMsgUtils("PHONE_MOBILECODE_TIMECOUNT_REG", RegisterActivity2.this, 60L, btn_getcode);
        setLineLight(1);
        check();
    }

    /**
     * Submit stays disabled at half opacity while any of the four trimmed text fields is empty, or
     * while the area label still equals the register_tx2 placeholder. Password rules and matching
     * are left to fireSave. For example, with everything filled except the area, alpha stays 0.5.
     */
    private void check() {
        if (ToolUtils.isNull(txtEmail.getText().toString().trim()) || ToolUtils.isNull(txtPassword.getText().toString().trim()) || ToolUtils.isNull(txtConformPassword.getText().toString().trim()) || ToolUtils.isNull(getcode_et.getText().toString().trim()) || getarea_tv.getText().toString().equalsIgnoreCase(getString(R.string.register_tx2))) {
            btnSubmit.setAlpha(0.5f);
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setAlpha(1f);
            btnSubmit.setEnabled(true);
        }
    }

    /**
     * A field initialiser, so the watcher already exists when initViews registers it. Programmatic
     * setText on the area label also triggers check().
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    /**
     * 设置当前光标
     *
     * @param i
     */
    private void setLineLight(int i) {
        switch (i) {
            case 1:
                line1.setSelected(true);
                line2.setSelected(false);
                line3.setSelected(false);
                line4.setSelected(false);
                line5.setSelected(false);
                break;
            case 2:
                line1.setSelected(false);
                line2.setSelected(true);
                line3.setSelected(false);
                line4.setSelected(false);
                line5.setSelected(false);
                break;
            case 3:
                line1.setSelected(false);
                line2.setSelected(false);
                line3.setSelected(true);
                line4.setSelected(false);
                line5.setSelected(false);
                break;
            case 4:
                line1.setSelected(false);
                line2.setSelected(false);
                line3.setSelected(false);
                line4.setSelected(true);
                line5.setSelected(false);
                break;
            case 5:
                line1.setSelected(false);
                line2.setSelected(false);
                line3.setSelected(false);
                line4.setSelected(false);
                line5.setSelected(true);
                break;
        }
    }

    class MyClickSpan extends ClickableSpan {


        @Override
        public void onClick(View v) {

        }
    }

    @Override
    protected void initListeners() {
        // The button can only be tapped while check() has enabled it; fireSave then does the
        // detailed validation.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireSave();
            }
        });
    }

    /**
     * Reads the form through getFormData on the background side and submits it with
     * HttpRestHelper. The submit button is disabled for the whole run and re-enabled when it
     * finishes, whatever the outcome.
     */
    protected class RegisterSubmitAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
        private UserRegisterDTO registerData = null;

        public RegisterSubmitAsyncTask() {
            super(RegisterActivity2.this, $$(R.string.general_submitting));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            btnSubmit.setEnabled(false);
        }

        @Override
        protected DataFromServer doInBackground(String... params) {
            // 提取表单数据对象
            registerData = getFormData();

            // 向服务端提交数据
            return HttpRestHelper.submitRegisterToServer(registerData);
        }

        @Override
        protected void onPostExecute(DataFromServer result) {
            super.onPostExecute(result);
            btnSubmit.setEnabled(true);
        }

        @Override
        protected void onPostExecuteImpl(final Object jsonOfResult) {
            // A parsed uid of exactly "0" shows the account-exists message and returns. Any other
            // uid, or a null result, falls through to the general registration error dialog.
            if (jsonOfResult != null) {
                String uid = HttpRestHelper.parseRegisterFromServer((String) jsonOfResult);

                if (!CommonUtils.isStringEmpty(uid) && uid.equals("0")) {
                    new AlertDialog.Builder(RegisterActivity2.this)
                            .setTitle(R.string.general_error)
                            .setMessage(R.string.register_form_error_mail_exist)
                            .setPositiveButton(R.string.general_ok, null)
                            .setNegativeButton(R.string.general_cancel, null)
                            .show();
                    return;
                }
            }
            new AlertDialog.Builder(RegisterActivity2.this)
                    .setTitle(R.string.general_error)
                    .setMessage(R.string.register_form_error_message)
                    .setPositiveButton(R.string.general_ok, null)
                    .setNegativeButton(R.string.general_cancel, null)
                    .show();
        }
    }

    /**
     * The raw phone text is lowercased without the trim that fireSave applies. It fills both the
     * mail field and, through PhoneSpecReplace, the nickname. Sex is fixed to "1".
     */
    public UserRegisterDTO getFormData() {
        UserRegisterDTO u = new UserRegisterDTO();
        String phone = txtEmail.getText().toString().toLowerCase();
        u.setNickname(ToolUtils.PhoneSpecReplace(phone));
        u.setUser_mail(phone);
        u.setUser_psw(txtPassword.getText() + "");
        u.setUser_sex("1");

        return u;
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object data) {

    }

    /**
     * Validation stops at the first failure, in this order: area, phone, code, empty password,
     * password format, confirmation format, and finally mismatch. For example, "abc12345" and
     * "abc12346" both pass isPassword and then fail equals, which shows the not-same message.
     */
    private void fireSave() {
        final String phone = String.valueOf(txtEmail.getText()).trim();
        String pwd = String.valueOf(txtPassword.getText()).trim();
        String rpwd = String.valueOf(txtConformPassword.getText()).trim();
        String code = String.valueOf(getcode_et.getText()).trim();


        if (areaEntity == null) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.registerAct_areacode_null));
                popupErrorTipView.showPop(getcode_et);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.registerAct_areacode_null));
            }
        } else if (ToolUtils.isNull(phone)) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_mail));
                popupErrorTipView.showPop(txtEmail);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.register_form_valid_mail));
            }
        } else if (ToolUtils.isNull(code)) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.registerAct_code_null));
                popupErrorTipView.showPop(getcode_et);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.registerAct_code_null));
            }
        } else if (ToolUtils.isNull(pwd)) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_psw));
                popupErrorTipView.showPop(txtPassword);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.register_form_valid_psw));
            }
        } else if (!ToolUtils.isPassword(pwd)) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.ChangePwdAct_string3));
                popupErrorTipView.showPop(txtPassword);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.ChangePwdAct_string3));
            }
        } else if (!ToolUtils.isPassword(rpwd)) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.ChangePwdAct_string4));
                popupErrorTipView.showPop(txtPassword);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.ChangePwdAct_string4));
            }
        } else if (ToolUtils.isNull(rpwd) || !pwd.equals(rpwd)) {
            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_psw_not_same));
                popupErrorTipView.showPop(txtPassword);
            } else {
                T.showLong(RegisterActivity2.this, getString(R.string.register_form_valid_psw_not_same));
            }
        } else {
            // Both the password and its repetition are sent. area comes from the entity's code and
            // country from its id.
            POST_DO_REGISTER register = new POST_DO_REGISTER();
            register.area = areaEntity.getCode();
            register.username = phone;
            register.pwd = pwd;
            register.re_pwd = rpwd;
            register.code = code;
            register.type = "0";
            register.country = areaEntity.getId();
            new JnChatCommPresenter().postDoComm(this, API_Factory.API_doRegister(register), new JnChatCommPresenter.DoCommResponse() {
                @Override
                public void result(boolean success, Object args) {
                    // On success the login screen receives the trimmed phone number as
                    // "LoginName", and this screen closes; a failed result does nothing in this
                    // callback.
                    if (success) {
                        Intent intent = IntentFactory.createLoginIntent1(RegisterActivity2.this);
                        intent.putExtra("LoginName", phone);
                        startActivity(intent);
                        T.showShort(RegisterActivity2.this, getString(R.string.register_form_tips));
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // doDestory is guarded because utils is only assigned at the end of initViews.
        if (utils != null) {
            utils.doDestory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_CANCELED)
            ;
        else {
            switch (requestCode) {
                case 50000:
                    if (resultCode == 50001) {
                        // Stores the area, then recolours the label and sets it to the Chinese
                        // name plus code, for example "X +44". That text change also fires check()
                        // through the watcher.
                        areaEntity = (AreaEntity) data.getSerializableExtra("AreaEntity");

                        if (areaEntity != null) {
                            getarea_tv.setTextColor(getResources().getColor(R.color.c_e6be85));
                            getarea_tv.setText(areaEntity.getChinese() + " +" + areaEntity.getCode());
                        }
                    }
                    break;

                case 3:
                    // Forwards an OK result and its data to this screen's caller, then closes.
                    if (resultCode == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }
}
