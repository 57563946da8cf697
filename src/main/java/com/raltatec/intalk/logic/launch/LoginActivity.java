/*
 * Runs the sign-in screen: it checks the account and password fields, posts a login request,
 * stores the returned user and token, and then logs in to the chat server over UDP before opening
 * the main portal. Control goes from the submit button or the cached-credential auto-login through
 * doLogin, postDoLogin and doLoginIMServer. It ends in afterLoginIMServerSucess once the chat
 * server reports code 0. A shared progress dialog from OnLoginIMServerDialogProgress is shown and
 * hidden at each stage. Static helpers handle logout with or without a confirmation popup, and app
 * exit, for use from other screens.
 */
package com.raltatec.intalk.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.FElementEntity;
import com.common.entity.FToken;
import com.common.exception.PopWindwoExcpetion;
import com.common.net.req.POST_DO_LOGIN;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupErrorTipView;
import com.eva.android.AppManager;
import com.eva.android.widget.Action;
import com.eva.android.widget.ActivityRoot;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.LogoutInfo;
import com.google.gson.Gson;
import com.raltatec.hunxin.helper.HxHepler;
import com.raltatec.intalk.IMClientManager;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.BusinessIntelligence;
import com.raltatec.intalk.logic.chat_friend.utils.NotificationPromptHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.quavinex.net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import com.telbelix.chat.alias.FidAliasProvider;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends ActivityRoot {

    public LoginActivity() {
    }

    /**
     * Only the register screen's result is handled here: on RESULT_OK (-1) the returned intent
     * holds the new account name at index 0 and the password at index 1, which fill the two
     * fields. Their text watchers then enable the submit button. Any other request code or a
     * cancelled result leaves the form unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 3:
                if (resultCode != -1) {
                    return;
                }

                ArrayList datas = IntentFactory.parseLoginFormIntent(data);
                this.txtUid.setText((String)datas.get(0));
                this.txtLoginPsw.setText((String)datas.get(1));
            default:
        }
    }

    private TextView txtUid = null;
    private TextView txtLoginPsw = null;
    private CheckBox cbSaveDefaultLoginName = null;
    private Button btnSubmit = null;
    private TextView goto_register_tv = null;
    private TextView forget_psw_tv = null;

    private String mobileNumber;//用于登录界面自动填充号码

    private PopupErrorTipView popupErrorTipView;

    /**
     * Filled by initProgrammVersion when the screen is created, and read through the static
     * getters. Until then they stay 0 and "", which is also what remains if the package lookup
     * fails.
     */
    static int versionCode = 0;
    static String versionName = "";
    public static final String TAG = LoginActivity.class.getSimpleName();
    public static final int REQUEST_CODE_FOR_REGISTER = 3;
    private RelativeLayout close_rl;
    private TextView title;


    private View leftImg_ly;
    private String LoginName;
    private int type;

    /**
     * The launching intent can prefill the account field ("LoginName" or "LoginNumberAct") and can
     * ask to go straight to registration ("isToRegister" == 1). init runs first, so the views
     * exist before the register screen is started.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolUtils.setStatusBarFullTransparent(this);
        mobileNumber = getIntent().getStringExtra("LoginNumberAct");
        type = getIntent().getIntExtra("isToRegister", 0);
        LoginName = getIntent().getStringExtra("LoginName");
        init();


        // With type 1, initListeners has already skipped the cached auto-login, because that needs
        // type 0, so the user lands on the register screen without a login attempt.
        if (type == 1) {
            startActivityForResult(IntentFactory.createRegisterIntent2(this), LoginActivity.REQUEST_CODE_FOR_REGISTER);

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void init() {
        initProgrammVersion();
        this.initViews();
        this.initListeners();

    }

    /**
     * Reads versionCode and versionName of this package into the static fields. On failure it
     * shows a warning toast and logs, and the defaults stay in place.
     */
    protected void initProgrammVersion() {
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            WidgetUtils.showToast(this, this.$$(R.string.login_form_version_error), WidgetUtils.ToastType.WARN);
            Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
        }

    }

    /**
     * Binds the form, attaches the shared text watcher to both fields and the whitespace filter to
     * the password, and writes the version label.
     */
    protected void initViews() {
        this.setContentView(R.layout.login_form2);

        this.txtUid = (TextView) this.findViewById(R.id.login_form_uidEdit);
        this.txtLoginPsw = (TextView) this.findViewById(R.id.login_form_passwordEdit);
        this.cbSaveDefaultLoginName = (CheckBox) this.findViewById(R.id.login_form_rememberPswCb);
        this.btnSubmit = (Button) this.findViewById(R.id.login_form_submigBtn);
        goto_register_tv = (TextView) findViewById(R.id.goto_register_tv);
        forget_psw_tv = (TextView) findViewById(R.id.forget_psw_tv);
        close_rl = findViewById(R.id.close_rl);

        // Prefills with LoginName. A non-null mobileNumber is applied later in this method, so it
        // wins when both extras are present.
        if (!ToolUtils.isNull(LoginName)) {
            this.txtUid.setText(LoginName);
        }

        this.txtUid.addTextChangedListener(textWatcher);
        this.txtLoginPsw.addTextChangedListener(textWatcher);
        this.txtLoginPsw.setFilters(new InputFilter[]{filter});
        forget_psw_tv.setText(getString(R.string.LoginNumberAct_string6));


        TextView versionView = (TextView) this.findViewById(R.id.login_form_versionView);
        // The label shows versionName and versionCode through the login_form_version_info pattern.
        versionView.setText(MessageFormat.format(this.$$(R.string.login_form_version_info), this.getAPKVersionName(), Integer.valueOf(this.getAPKVersionCode())));
        if (mobileNumber != null) {
            txtUid.setText(mobileNumber);
        }
        // Sets the initial button state. At this point the password is empty, so the button starts
        // disabled.
        check();
        
    }

    /**
     * Enables submit only when both trimmed fields are non-empty. For example, an account of "  "
     * with any password gives a disabled button at 0.5 alpha.
     */
    private void check() {
        if (ToolUtils.isNull(txtLoginPsw.getText().toString().trim()) || ToolUtils.isNull(txtUid.getText().toString().trim())) {
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha((float) 0.5);return;
        }

        btnSubmit.setEnabled(true);
        btnSubmit.setAlpha(1f);
    }

    /**
     * Besides wiring the four clicks, this method is where cached-credential auto-login happens,
     * so it must run after initViews has bound the fields.
     */
    protected void initListeners() {
        this.btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoginActivity.this.doLogin();
            }
        });
        goto_register_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = IntentFactory.createRegisterIntent2(LoginActivity.this);
                LoginActivity.this.startActivityForResult(intent, REQUEST_CODE_FOR_REGISTER);

            }
        });
        forget_psw_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(IntentFactory.createForgetPassWordIntent(LoginActivity.this));

            }
        });
        close_rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoginActivity.this.finish();

            }
        });


        /*此处为自动登录*/
        String acrName = ACache.get(this).getAsString(ACEConstant.ACR_JNCHAT_USER_NAME);
        String acrPsw = ACache.get(this).getAsString(ACEConstant.ACR_JNCHAT_USER_PSW);
        // When both the cached account and password exist and the screen was not opened for
        // registration, the fields are filled and login starts at once. setText also fires the
        // text watcher, so the button becomes enabled first.
        if (!ToolUtils.isNull(acrName) && !ToolUtils.isNull(acrPsw)&&type==0) {
            txtUid.setText(acrName);
            txtLoginPsw.setText(acrPsw);
            doLogin();
        }
    }


    /**
     * Only afterTextChanged acts. It re-runs check so the submit button follows every edit in
     * either field.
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
     * Applied to the password field. An insertion whose trimmed text is empty, such as typed
     * spaces, is replaced by "" and so dropped. Any other input is kept as typed, because
     * returning null accepts the source unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String result = source.toString().trim();
            if (ToolUtils.isNull(result)) {

                return "";

            }

            return null;
        }
    };

    /**
     * A fresh popup is built for each attempt. If PopupErrorTipView cannot be created, validation
     * messages fall back to a long toast.
     */
    private void doLogin() {
        try {
            popupErrorTipView = new PopupErrorTipView(this, new PopupErrorTipView.ConfirmClickListener() {
                @Override
                public void setConfirm() {

                }
            }, false);
        } catch (PopWindwoExcpetion e) {

            popupErrorTipView = null;
        }
        // The account is checked trimmed, but the password is only checked for zero length. Both
        // messages are anchored to the account field, and only when both pass does the network
        // login start.
        if (String.valueOf(this.txtUid.getText()).trim().length() <= 0) {
            if (popupErrorTipView != null) {
                popupErrorTipView.showPop(txtUid);
                popupErrorTipView.setContext(getString(R.string.LoginActivity_login_failer), getString(R.string.login_form_validate_login_name_empty));
            } else {
                T.showLong(this, getString(R.string.login_form_validate_login_name_empty));
            }
        } else if (this.txtLoginPsw.getText().length() <= 0) {
            if (popupErrorTipView != null) {
                popupErrorTipView.showPop(txtUid);
                popupErrorTipView.setContext(getString(R.string.LoginActivity_login_failer), getString(R.string.login_form_validate_login_psw_length_less_six));
            } else {
                T.showLong(this, getString(R.string.login_form_validate_login_psw_length_less_six));
            }
        } else {

            postDoLogin();
        }
    }

    /**
     * Reads and writes use this activity's private preferences (mode 0) under the key "name". They
     * are separate from the ACache entries used for auto-login.
     */
    protected String getDefaultLoginName() {
        SharedPreferences settings = this.getPreferences(0);
        return settings.getString("name", "");
    }

    protected void saveDefaultLoginName(String loginName) {
        SharedPreferences settings = this.getPreferences(0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("name", loginName);
        editor.commit();
    }

    protected void removeDefaultLoginName() {
        SharedPreferences settings = this.getPreferences(0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("name");
        editor.commit();
    }

    private POST_DO_LOGIN constructLoginInfo() {
        BusinessIntelligence bi = new BusinessIntelligence(this);

        String biObj = JSONObject.toJSONString(bi);
        String uidOrMail = String.valueOf(this.txtUid.getText()).trim().toLowerCase();
        uidOrMail.replace("\\n", "");
        uidOrMail.replace("\\t", "");
        POST_DO_LOGIN ai = new POST_DO_LOGIN();
        ai.setLoginName(uidOrMail);
        ai.setLoginPsw(String.valueOf(this.txtLoginPsw.getText()).trim());
        ai.setClientVersion(getAPKVersionCode() + "");
        ai.setDeviceInfo(biObj);
        ai.setOsType("0");
        return ai;
    }

    /**
     * Sends the chat-server login on a background task. Code 0 from fireAfterSendLogin only means
     * the packet was sent. The real result arrives later through the login-ok observer registered
     * below. Any other code shows an error toast and closes the progress dialog.
     */
    protected void doLoginIMServer(String loginUserId, String loginToken) {
        (new LocalUDPDataSender.SendLoginDataAsync(this, loginUserId, loginToken) {
            protected void fireAfterSendLogin(int code) {

                if (code == 0) {
                    OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(true);
                    // Offer a retry when connecting to the chat server times out
                    OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).setRetryObsrver(new Observer() {
                        @Override
                        public void update(Observable observable, Object data) {
                            if (!LoginActivity.this.isFinishing()) {
                                try {
                                    (new AlertDialog.Builder(LoginActivity.this)).setTitle(LoginActivity.this.$$(R.string.login_form_connect_to_chatserver_timeout_title)).setMessage(LoginActivity.this.$$(R.string.login_form_connect_to_chatserver_timeout_content)).setPositiveButton(LoginActivity.this.$$(R.string.login_form_connect_to_chatserver_timeout_retry), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            LoginActivity.this.doLoginIMServer(loginUserId, loginToken);
                                        }
                                    }).setNegativeButton(LoginActivity.this.$$(R.string.general_cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(false);
                                        }
                                    }).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    // Receives the chat server's answer as an Integer code. 0 completes the login
                    // flow; any other value closes the progress dialog and shows that code in an
                    // error dialog, unless the activity is finishing.
                    MyApplication.getInstance(LoginActivity.this).getIMClientManager().getBaseEventListener().setLoginOkForLaunchObserver(new Observer() {
                        @Override
                        public void update(Observable observable, Object data) {

                            OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(false);
                            int code = (Integer) data;
                            if (code == 0) {
                                LoginActivity.this.afterLoginIMServerSucess();
                            } else if (!LoginActivity.this.isFinishing()) {
                                try {
                                    (new AlertDialog.Builder(LoginActivity.this)).setTitle(R.string.general_error).setMessage(LoginActivity.this.getString(R.string.LoginActivity_connected_failure, new Object[]{Integer.valueOf(code)})).setPositiveButton(R.string.general_ok, null).show();
                                } catch (Exception e) {
                                }
                            }

                        }
                    });
                    Log.d(LoginActivity.TAG, "登录IM服务器的信息已成功发出！");
                } else {
                    WidgetUtils.showToast(context, LoginActivity.this.getString(R.string.LoginActivity_connected_warning), WidgetUtils.ToastType.ERROR);
                    OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(false);
                }

            }
        }).execute(new Void[0]);
    }

    protected boolean needSaveDefaultLoginName() {
        return this.cbSaveDefaultLoginName.isChecked();
    }

    /**
     * Runs after the chat server accepts the login. It saves or clears the remembered account
     * name, kept as typed (trimmed, not lowercased), according to the checkbox. It then broadcasts
     * LOGIN_SUCCESS_ACTION.
     */
    protected void afterLoginIMServerSucess() {

        final String uidOrMail = String.valueOf(this.txtUid.getText()).trim();
        if (this.needSaveDefaultLoginName()) {
            this.saveDefaultLoginName(uidOrMail);
        } else {
            this.removeDefaultLoginName();
        }

        this.sendBroadcast(new Intent("LOGIN_SUCCESS_ACTION"));

        // When started with "SecureLoginAct" true, the caller gets result code 210 and this screen
        // closes. Otherwise the portal opens, the secondary messaging login and alias data are
        // started for the local user, and this screen closes.
        boolean isThirdLogin = this.getIntent().getBooleanExtra("SecureLoginAct", false);
        if (isThirdLogin) {
            this.setResult(210);
            this.finish();
        } else {
            this.startActivity(IntentFactory.createPortalIntent(this));
            HxHepler.getInstance().doRegisterAndLogin(MyApplication.getInstance2(), MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid());
            FidAliasProvider.getInstance().initData(this);
            this.finish();
        }

    }

    /**
     * Static so other classes can read the version. The values stay at their defaults until a
     * LoginActivity has run initProgrammVersion.
     */
    public static int getAPKVersionCode() {
        return versionCode;
    }

    public static String getAPKVersionName() {
        return versionName;
    }

    /**
     * Inverts dontExitJVM into exitJVM and passes no cancel action.
     */
    public static void doLogout(Activity activity, boolean dontExitJVM, Observer obsAfterLogoutIMServer) {
        doLogout(activity, null, !dontExitJVM, obsAfterLogoutIMServer);
    }


    /**
     * Asks for confirmation before logging out. Nothing happens for a null, finishing or destroyed
     * activity. Only the popup's confirm button calls doLogoutNoConfirm. If the popup cannot be
     * built, only the exit tip is shown as a toast and no logout is started.
     */
    public static void doLogout(final Activity activity, final Action cancelAction, final boolean exitJVM, final Observer obsAfterLogoutIMServer) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PopupErrorTipView popupErrorTipView = null;
        try {
            popupErrorTipView = new PopupErrorTipView(activity, new PopupErrorTipView.ConfirmClickListener() {
                @Override
                public void setConfirm() {
                    LoginActivity.doLogoutNoConfirm(activity, exitJVM, obsAfterLogoutIMServer);
                }
            }, true);
        } catch (PopWindwoExcpetion popWindwoExcpetion) {
            popupErrorTipView = null;

        }
        if (popupErrorTipView != null) {
            popupErrorTipView.setContext(activity.getResources().getString(R.string.general_prompt), activity.getResources().getString(R.string.login_form_exit_app_tip));
            // The popup needs an anchor view, so a new, unattached TextView is passed.
            popupErrorTipView.showPop(new TextView(activity));
        } else {
            T.showLong(activity, activity.getString(R.string.login_form_exit_app_tip));
        }
    }

    /**
     * Starts two logouts that do not wait for each other. The HTTP logout for the current uid runs
     * on a background task, and its errors are ignored. The chat-server logout calls back when it
     * finishes, and that callback runs the exit.
     */
    public static void doLogoutNoConfirm(final Context context, final boolean exitJVM, final Observer obsAfterLogoutIMServer) {
        (new AsyncTask() {
            protected Object doInBackground(Object... params) {
                try {
                    LogoutInfo ae = new LogoutInfo();
                    ae.setUid(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid());
                    ae.setDeviceInfo("just in android!");
                    ae.setOsType("0");
                    HttpRestHelper.submitLogoutToServer(ae);
                } catch (Exception e) {
                }
                return null;
            }
        }).execute(new Object[]{null});
        IMClientManager.doLogoutIMServer(context, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // The exit runs before the caller's observer, which is then called with null
                // arguments.
                LoginActivity.systemExit(context, exitJVM);
                if (obsAfterLogoutIMServer != null) {
                    obsAfterLogoutIMServer.update((Observable) null, (Object) null);
                }

            }
        });
    }


    /**
     * Always clears the app's notifications first. With exitJVM the app manager exits the
     * application; otherwise it only finishes all tracked activities, and a failure there is
     * logged as a warning.
     */
    public static void systemExit(Context context, boolean exitJVM) {
        NotificationPromptHelper.cancalAllNotification(context);
        if (exitJVM) {
            AppManager.getAppManager().AppExit(context);
        } else {
            try {
                AppManager.getAppManager().finishAllActivity();

            } catch (Exception e) {
                Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
            }
        }

    }

    /**
     * The request is built on the calling thread and kept in req. That lets the cached credentials
     * be taken from it when the response arrives.
     */
    public void postDoLogin() {
        final POST_DO_LOGIN req = constructLoginInfo();
        API_Factory.API_doLogin(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Runs on subscription, so the progress dialog shows as soon as the request
                // starts.
                OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<BaseResponse, JSONObject>() {
            @Override
            public JSONObject call(BaseResponse baseResponse) {

                // Turns the response's datas string into a JSON object, which the subscriber below
                // reads on the main thread.
                return JSONObject.parseObject(baseResponse.datas);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                // Network or parse failures close the progress dialog and hand the throwable to
                // the shared net-error display.
                OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(false);
                ToolUtils.doNetErroMsg(LoginActivity.this, e, true, true);
            }

            @Override
            public void onNext(JSONObject o) {
                OnLoginIMServerDialogProgress.getInstance(LoginActivity.this).showProgressDialogForPairing(false);
                String updateInfoJson = o.getString("update_info");
                String userInfoJson = o.getString("authed_info");
                // A missing authed_info means the login was refused. A password error dialog is
                // shown, and nothing is stored or sent to the chat server.
                if (userInfoJson == null) {
                    if (!LoginActivity.this.isFinishing()) {
                        try {
                            (new AlertDialog.Builder(LoginActivity.this)).setTitle(R.string.login_form_error_psw_tip).setMessage(R.string.login_form_error_psw_message).setPositiveButton(R.string.general_ok, null).show();
                        } catch (Exception e) {
                        }
                    }
                    return;
                }


                AutoUpdateInfoFromServer updateInfo = JSONObject.parseObject(updateInfoJson, AutoUpdateInfoFromServer.class);
                FElementEntity temp = new Gson().fromJson(userInfoJson, FElementEntity.class);
                if (req != null)
                {
                    // The account and password are cached exactly as sent, so the lowercased name
                    // goes in. initListeners reads these two entries for the next auto-login.
                    ACache.get(LoginActivity.this).put(ACEConstant.ACR_JNCHAT_USER_NAME, req.getLoginName());
                    ACache.get(LoginActivity.this).put(ACEConstant.ACR_JNCHAT_USER_PSW, req.getLoginPsw()); }

                MyApplication.getInstance(LoginActivity.this).getIMClientManager().setLocalUserInfo(temp);
                String mobile = o.getString("mobile");
                String country = o.getString("country");
                // sec_pwd stays false when the key is absent or cannot be read as a boolean.
                boolean sec_pwd = false;
                try {
                    sec_pwd = o.getBoolean("sec_pwd");
                } catch (Exception e) {

                }

                // The saved FToken takes its token from the top-level "token" field. The
                // chat-server login below uses the token inside the parsed user info.
                ToolUtils.saveToken(LoginActivity.this, new FToken(o.getString("token"), temp.getUser_uid(), temp.getNickname(), mobile, sec_pwd, country));

                String token = temp.getToken();
                // Starts the second stage. The progress dialog closed above is shown again by
                // doLoginIMServer once the packet is sent.
                LoginActivity.this.doLoginIMServer(temp.getUser_uid(), token);


            }
        });
    }


}
