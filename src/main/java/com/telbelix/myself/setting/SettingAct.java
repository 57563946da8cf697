/*
 * Builds the settings screen. After binding views, it wires a notification-settings shortcut, a
 * message-tone switch kept in preferences, and the installed version label. Taps on the listed
 * rows go to other screens, an update check or logout. The switch-account and exit rows both run
 * the same logout. That logout finishes asynchronously through a java.util.Observer callback,
 * which clears local session state and restarts the launch activity in a new task.
 */
package com.telbelix.myself.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.MvpActivity;
import com.common.util.CheckUpdatesVersionUtil;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupVersionSelectView;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.AppStart;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.utils.PreferencesToolkits;
import com.telbelix.myself.about.AboutAct;
import com.telbelix.myself.help_feedback.HelpFeedbackAct;
import com.telbelix.myself.language.LunguageAct;
import com.telbelix.myself.safe.base.SafeAct;
import com.telbelix.myself.setting.model.ISettingModel;
import com.telbelix.myself.setting.presenter.SettingPresenter;
import com.telbelix.myself.setting.view.ISettingView;

import java.util.Observable;
import java.util.Observer;

public class SettingAct extends MvpActivity<ISettingView, ISettingModel, SettingPresenter> implements ISettingView {


    @BindView(R.id.ps_ll)
    View ps_ll;
    @BindView(R.id.account_name_tv)
    TextView account_name_tv;
    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.switch_cb)
    CheckBox switch_cb;
    @BindView(R.id.switch_tz)
    CheckBox switch_tz;
    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_setting;
    }

    @Override
    public void viewInitialization() {

        // Binding must come first: the @BindView fields stay null until then and the setup below
        // would throw; it also attaches the @OnClick handler to the listed row ids.
        ButterKnife.bind(this);

        setBackPress();
        setTitleTx(getString(R.string.jnchat_my_setting));


        /**
         * 通知相关
         */
        ps_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();

                    // The first attempt opens the app details settings action with package and uid
                    // passed only as extras, with no data URI set on the intent.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);

                    // The same package name and uid are added again under plain string keys
                    // alongside the platform extras.
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);

                    startActivity(intent);

                } catch (Exception e) {
                    // If the first launch throws, for instance with ActivityNotFoundException, the
                    // fallback retries with a package: URI built from this app's package name,
                    // which points the details screen at this app.
                    e.printStackTrace();
                    //失败时打开应用详情设置页，让用户自己手动设置
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });


        // The saved tone state is applied before the listener is attached, so restoring it does
        // not write the preference back; each later toggle stores the new value at once.
        switch_cb.setChecked(PreferencesToolkits.isAPPMsgToneOpen(getMContext()));
        switch_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesToolkits.setAPPMsgToneOpen(getMContext(), isChecked);
            }
        });


        // 获取packagemanager的实例
        PackageManager packageManager = MyApplication.getInstance2().getContext().getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = null;
        // versionName is formatted into the setting_nowversion string; if the package lookup
        // throws NameNotFoundException it is swallowed and the label keeps whatever text the
        // layout gave it.
        try {
            packInfo = packageManager.
                    getPackageInfo(MyApplication.getInstance2().getContext().getPackageName(), 0);
            if (packInfo != null) {

                String nowVersion = packInfo.versionName;
                version_tv.setText(getString(R.string.setting_nowversion, nowVersion));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }


    }


    @OnClick({R.id.safe_ll, R.id.Language_ll, R.id.exchange_ll, R.id.message_ll, R.id.current_ll, R.id.privacy_ll, R.id.help_ll, R.id.about_ll, R.id.checkversion_ll, R.id.exit_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkversion_ll:


                // The check receives this activity and version_tv; an error and a declined update
                // both end in the doNotUpdate toast, agreeing starts the download through the same
                // utility instance, and disagreeUpdate does nothing.
                CheckUpdatesVersionUtil.getInstance().doVersionCheck(this, version_tv, new PopupVersionSelectView.ISelectUpdate() {
                    @Override
                    public void erro() {
                        SettingAct.this.doNotUpdate();
                    }

                    @Override
                    public void doNotUpdate() {
                        SettingAct.this.doNotUpdate();
                    }

                    @Override
                    public void agreeUpdate() {
                        CheckUpdatesVersionUtil.getInstance().readyDownload(SettingAct.this);
                    }

                    @Override
                    public void disagreeUpdate() {
                    }
                });
                break;
            case R.id.Language_ll:
                //语言切换
                gotoActivity(LunguageAct.class);
                break;
            // Current, privacy and message rows are bound but have no action, so a tap on them
            // does nothing and shows no toast.
            case R.id.current_ll:
                break;


            case R.id.privacy_ll:
                break;


            case R.id.help_ll:
                gotoActivity(HelpFeedbackAct.class);
                break;


            case R.id.about_ll:
                gotoActivity(AboutAct.class);
                break;

            case R.id.message_ll://消息通知，未实现
                break;


            // Switch account and exit share one logout with no confirmation step; either way the
            // user ends at the launch screen.
            case R.id.exchange_ll:
                logout();//切换账号
                break;

            case R.id.exit_ll:
                logout();//退出登录
                break;

            case R.id.safe_ll:
                gotoActivity(SafeAct.class);
                break;

            // Only reached for an id outside the cases above; every id in the @OnClick list has
            // its own case, so the bound rows never show this toast.
            default:
                com.common.util.T.showShort(getMContext(), getString(R.string.SafeAct_no_open));
                break;
        }
    }

    @Override
    public void doBusiness() {

    }


    /**
     * Shared by the erro and doNotUpdate callbacks of the version check, showing the
     * setting_thislast string as a long toast.
     */
    public void doNotUpdate() {
        com.common.util.T.showLong(this, getString(R.string.setting_thislast));
    }


    //用户退出
    public void logout() {
        // The Observer is handed to LoginActivity.doLogoutNoConfirm, so the cleanup and restart
        // below run only when that method calls update, not when logout() returns.
        LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ToolUtils.doLogOut(SettingAct.this);
                // The restart uses the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept the intent.
                Context ctx = MyApplication.getInstance2();
                Intent iLogin = new Intent(SettingAct.this, AppStart.class);
                iLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(iLogin);
            }
        });

    }


}
