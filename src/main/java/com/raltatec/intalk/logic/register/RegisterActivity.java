/*
 * Collects a new user's nickname, email, password, sex and licence consent and submits them for
 * registration. fireSave checks the fields in a fixed order and reports only the first problem, in
 * a popup or, if the popup cannot be built, a toast. When every check passes,
 * RegisterSubmitAsyncTask disables the submit button, sends getFormData() in the background and
 * parses the returned uid. A non-empty uid other than "0" opens the success screen with request
 * code 3, and a RESULT_OK from that screen is passed back up before this activity finishes.
 */
package com.raltatec.intalk.logic.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.exception.PopWindwoExcpetion;
import com.common.util.T;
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
import com.raltatec.intalk.utils.LaguageHelper;
import com.renvovan.rainbowchat.http.logic.dto.UserRegisterDTO;

/**
 * 新用户注册界面.
 */
public class RegisterActivity extends DataLoadableActivity {


    private PopupErrorTipView popupErrorTipView;
    private TextView txtNickname = null;
    private TextView txtEmail = null;
    private TextView txtPassword = null;
    private TextView txtConformPassword = null;
    private RadioButton cbMan = null;
    private RadioButton cbWomen = null;
    private CheckBox cbAgreeLisence = null;
    private Button btnLookCaluse = null;
    private Button btnSubmit = null;
    private Button btnCancel = null;

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.register_form_titleBar;

        setContentView(R.layout.register_form);
        // 在setContentView(...)之后
        setTitle(R.string.register_form_title);
        // Turns off loading on create; queryData returns null, so this screen has nothing to load.
        setLoadDataOnCreate(false);


        txtNickname = (TextView) findViewById(R.id.resigter_form_nicknameEdit);
        txtEmail = (TextView) findViewById(R.id.register_form_emailEdit);
        txtPassword = (TextView) findViewById(R.id.register_form_passwordEdit);
        txtConformPassword = (TextView) findViewById(R.id.register_form_conformPswEdit);
        cbMan = (RadioButton) findViewById(R.id.register_form_manCb);
        cbWomen = (RadioButton) findViewById(R.id.register_form_womanCb);
        cbAgreeLisence = (CheckBox) findViewById(R.id.register_form_agreeLisenseCb);
        btnLookCaluse = (Button) findViewById(R.id.register_form_to_clause);
        btnSubmit = (Button) findViewById(R.id.register_form_submitBtn);
        btnCancel = (Button) findViewById(R.id.register_form_cancelBtn);

    }

    @Override
    protected void initListeners() {
        btnLookCaluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simplified-Chinese locale gets the Chinese agreement page, and every other
                // locale gets the default page, both on MyApplication.HTTP_SERVER_ROOT_URL.
                startActivity(IntentFactory.createCommonWebActivityIntent(RegisterActivity.this,
                        LaguageHelper.isChinese_SimplifiedChinese() ? "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/1902OZChatServer/clause/agreement_cn.html" : "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/1902OZChatServer/clause/agreement.html"));

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireSave();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The email is lower-cased but not trimmed, and the nickname and password are sent exactly as
     * typed. The sex is "1" only when the man button is checked, so leaving both buttons unchecked
     * also gives "0". The confirmation field is not part of the DTO.
     */
    public UserRegisterDTO getFormData() {
        UserRegisterDTO u = new UserRegisterDTO();

        u.setNickname(String.valueOf(txtNickname.getText()));
        u.setUser_mail(String.valueOf(txtEmail.getText()).toLowerCase());
        u.setUser_psw(String.valueOf(txtPassword.getText()));
        u.setUser_sex(cbMan.isChecked() ? "1" : "0");

        return u;
    }

    private void fireSave() {

        try {
            // A new popup is built on each submit. If its constructor throws PopWindwoExcpetion,
            // the null left here makes every branch below fall back to T.showLong.
            popupErrorTipView = new PopupErrorTipView(this, new PopupErrorTipView.ConfirmClickListener() {
                @Override
                public void setConfirm() {

                }
            }, false);
        } catch (PopWindwoExcpetion excpetion) {
            popupErrorTipView = null;
        }
        // The emptiness checks trim the text, but the password comparison further down uses the
        // raw text.
        if (String.valueOf(txtNickname.getText()).trim().length() <= 0) {

            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_nick_name));
                popupErrorTipView.showPop(txtNickname);
            } else {
                T.showLong(this, getString(R.string.register_form_valid_nick_name));
            }

        } else if (String.valueOf(txtEmail.getText()).trim().length() <= 0) {

            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_mail));
                popupErrorTipView.showPop(txtEmail);
            } else {
                T.showLong(this, getString(R.string.register_form_valid_mail));
            }
        } else if (String.valueOf(txtPassword.getText()).trim().length() <= 0) {

            if (popupErrorTipView != null) {
                popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_psw));
                popupErrorTipView.showPop(txtNickname);
            } else {
                T.showLong(this, getString(R.string.register_form_valid_psw));
            }

        } else {
            String password = String.valueOf(txtPassword.getText());
            if (password != null) {
                // The comparison is exact and untrimmed, so "abc " and "abc" count as different
                // passwords.
                if (!password.equals(String.valueOf(txtConformPassword.getText()))) {

                    if (popupErrorTipView != null) {
                        popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_psw));
                        popupErrorTipView.showPop(txtNickname);
                        txtConformPassword.setError($$(R.string.register_form_valid_psw_not_same));
                    } else {
                        T.showLong(this, getString(R.string.register_form_valid_psw));
                    }

                } else if (!cbAgreeLisence.isChecked()) {

                    if (popupErrorTipView != null) {
                        popupErrorTipView.setContext(getString(R.string.RegisterActivity_register_fear), getString(R.string.register_form_valid_agree_role));
                        popupErrorTipView.showPop(txtNickname);
                        cbAgreeLisence.setError($$(R.string.register_form_valid_agree_role));
                    } else {
                        T.showLong(this, getString(R.string.register_form_valid_agree_role));
                    }

                } else {
                    //to submit to server
                    new RegisterSubmitAsyncTask().execute();
                }
            }
        }
    }

    @Override
    protected DataFromServer queryData(String... arg0) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    /**
     * 提交数据到服务器的异步线程实现.
     */
    protected class RegisterSubmitAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
        /**
         * Filled in doInBackground and read later in onPostExecuteImpl, where the new uid is
         * stored in it before it goes to the success screen.
         */
        private UserRegisterDTO registerData = null;

        public RegisterSubmitAsyncTask() {
            super(RegisterActivity.this, $$(R.string.general_submitting));
        }

        /**
         * 在主线程中执行.
         */
        @Override
        protected void onPreExecute() {
            // The button stays disabled until onPostExecute, so a second tap cannot start another
            // submission while one is in progress.
            super.onPreExecute();

            // 禁用UI
            btnSubmit.setEnabled(false);
        }

        @Override
        protected DataFromServer doInBackground(String... parems) {
            // 获得表单数据
            registerData = getFormData();
            // 提交数据到服务器上
            return HttpRestHelper.submitRegisterToServer(registerData);
        }

        /**
         * 在主线程中执行.
         */
        @Override
        protected void onPostExecute(DataFromServer result) {
            super.onPostExecute(result);

            // 还原可用UI
            btnSubmit.setEnabled(true);
        }

        /**
         * 在base类中，本方法在主线程中执行.
         */
        @Override
        protected void onPostExecuteImpl(Object jsonOfResult) {
            // A null result, or a uid that parses empty, gives the generic error dialog. Only a
            // non-empty uid can reach the "0" check below.
            if (jsonOfResult != null) {
                // 服务端返回过来的注册成功后的uid
                String uid = HttpRestHelper.parseRegisterFromServer((String) jsonOfResult);
                if (CommonUtils.isStringEmpty(uid) == false) {
                    // uid等于0表示是邮箱已存在了
                    if (!uid.equals("0")) {
                        // 更新注册成功后的用户uid到注册数据对象中
                        registerData.setUser_uid(uid);
                        //打开注册成功页
                        Intent i = IntentFactory.createRegisterSuccessIntent(RegisterActivity.this, registerData);
                        // Request code 3 is matched in onActivityResult.
                        startActivityForResult(i, 3);
                    } else {
                        // The dialog is shown only while the task's context is an Activity that is
                        // not finishing, so it is not shown on a closing window.
                        if(this.context instanceof Activity
                                && (((Activity)this.context) != null && !((Activity)this.context).isFinishing()))
                            new AlertDialog.Builder(RegisterActivity.this).setTitle(R.string.general_error)
                                    .setMessage(R.string.register_form_error_mail_exist)
                                    .setPositiveButton(R.string.general_ok, null)
                                    .setNegativeButton(R.string.general_cancel, null).show();
                    }
                } else {
                    if(this.context instanceof Activity
                            && (((Activity)this.context) != null && !((Activity)this.context).isFinishing()))
                        new AlertDialog.Builder(RegisterActivity.this).setTitle(R.string.general_error)
                                .setMessage(R.string.register_form_error_message)
                                .setPositiveButton(R.string.general_ok, null)
                                .setNegativeButton(R.string.general_cancel, null).show();
                }
            } else {
                if(this.context instanceof Activity
                        && (((Activity)this.context) != null && !((Activity)this.context).isFinishing()))
                    new AlertDialog.Builder(RegisterActivity.this).setTitle(R.string.general_error)
                            .setMessage(R.string.register_form_error_message)
                            .setPositiveButton(R.string.general_ok, null)
                            .setNegativeButton(R.string.general_cancel, null).show();
            }
        }
    }

    /**
     * Only RESULT_OK for request code 3 passes the returned data up and closes this form. Any
     * other result leaves the form open for another try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    this.setResult(RESULT_OK, data);
                    this.finish();
                }
                break;
        }
    }

}
