/*
 * Drives the personal tab. It shows the logged-in user's nickname, id, app version and avatar, and
 * sends taps to the profile, about, help, wallet, album, settings and own QR card screens.
 * onCreate builds the views and listeners and, if no local user is cached, warns and logs out.
 * onResume then reloads the user into the field u and redraws the labels and avatar each time the
 * screen returns. A ShowUserAvatar wrapper and the tryGetAvatarFromServer flag together decide
 * whether a resume asks for the avatar from the server. The screen also toggles the message tone
 * preference, logs out, checks for updates in the background and sends the back key to the home
 * screen.
 */
package com.raltatec.intalk.logic.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.db.ACache;
import com.common.entity.FElementEntity;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.eva.android.AutoUpdateDaemon;
import com.eva.android.widget.ActivityRoot;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.AppStart;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.PreferencesToolkits;
import com.telbelix.myself.card.SelfCardAct;
import com.telbelix.myself.setting.SettingAct;
import com.telbelix.wallet.base.WalletAct;
import com.telbelix.webalbums.base.WebAlbumsAct;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;

import java.util.Observable;
import java.util.Observer;

public class MoreActivity extends ActivityRoot {
    private static final String TAG = MoreActivity.class.getSimpleName();

    @Override
    public void onBackPressed() {
        // Hands back handling to LoginActivity.doLogout, passing the embedding activity from
        // getParent() instead of this one.
        LoginActivity.doLogout(this.getParent(), true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();

        // This is a local copy. The field u is filled only later by refreshDatas in onResume,
        // which runs after onCreate.
        FElementEntity u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        // 需要此view里去刷新头像缓存图片
        if (u != null) {
            // The anonymous subclass records that a server download replaced the avatar, which
            // stops refreshDatas from requesting another server fetch on later resumes.
            showUserAvatarWrapper = new ShowUserAvatar(this, u.getUser_uid(), viewlocalUserAvatar, true, 120, 120) {
                @Override
                protected void avatarUpdateForDownload(Bitmap cachedAvatar) {
                    super.avatarUpdateForDownload(cachedAvatar);
                    tryGetAvatarFromServer = true;
                }
            };
        }

        //用户信息为空 退出登录
        if (u == null) {
            // Without a cached user nothing can be shown, so the screen warns and forces a logout.
            // The avatar wrapper stays null, and refreshDatas checks for that.
            T.showLong(this, getString(R.string.erro_msg_1));
            logout();
        }
    }
    //重新登录取消登录状态
    public void logout() {
        // Logs out without a confirmation dialog. The observer then clears local login data and
        // relaunches AppStart. FLAG_ACTIVITY_NEW_TASK is required because the start goes through
        // the application context, not an activity.
        LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
            @Override
            public void update(Observable arg0, Object arg1) {
                ToolUtils.doLogOut(MoreActivity.this);
                final Context ctx = MyApplication.getInstance2();
                Intent iLogin = new Intent(MoreActivity.this, AppStart.class);
                iLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(iLogin);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up nickname or avatar changes made on other screens.
        refreshDatas();
    }

    private ViewGroup currentUserBtn;

    private Button msgToneBtn;

    private CheckBox msgToneChkBox;

    /**
     * Request code for UserActivity; onActivityResult matches it to redraw the avatar.
     */
    public final int REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY = 1;
    private Button aboutUsBtn = null;
    private Button exitBtn = null;
    private Button helpBtn = null;
    private Button versionBtn = null;
    private ImageView viewlocalUserAvatar = null;
    private ImageView selfqrcode_iv = null;
    /**
     * Starts false, so each resume keeps asking the wrapper to try the server until one download
     * has replaced the avatar.
     */
    private boolean tryGetAvatarFromServer = false;
    private ShowUserAvatar showUserAvatarWrapper = null;

    private void initViews() {
        goHomeOnBackPressed = true;
        customeTitleBarResId = R.id.main_more_titleBar;
        setContentView(R.layout.main_more);

        // The title bar's back button is hidden, and the back key is handled in onKeyDown instead.
        getCustomeTitleBar().getLeftBackButton().setVisibility(View.GONE);

        setTitle($$(R.string.portal_activity_myself));

        currentUserBtn = (ViewGroup) this.findViewById(R.id.main_more_settings_currentUserBtn);
        msgToneChkBox = (CheckBox) this.findViewById(R.id.sms_block_info_switch);
        msgToneBtn = (Button) this.findViewById(R.id.main_more_settings_recordLoginNameBtn);
        exitBtn = (Button) this.findViewById(R.id.main_more_settings_exitSystemBtn);
        aboutUsBtn = (Button) this.findViewById(R.id.main_more_settings_aboutBtn);
        helpBtn = (Button) this.findViewById(R.id.main_more_settings_helpBtn);
        viewlocalUserAvatar = (ImageView) this.findViewById(R.id.main_more_settings_avatarView);
        versionBtn = (Button) this.findViewById(R.id.main_more_settings_currentVersionBtn);
        // The checkbox gets its state from the stored preference here, before initListeners
        // attaches its listener. Because of that order, this initial state neither rewrites the
        // preference nor shows a toast.
        msgToneChkBox.setChecked(PreferencesToolkits.isAPPMsgToneOpen(this));
        gotowallet_rl = this.findViewById(R.id.gotowallet_rl);
        gotocollect_rl = this.findViewById(R.id.gotocollect_rl);
        gotoalbum_rl = this.findViewById(R.id.gotoalbum_rl);
        gotoface_rl = this.findViewById(R.id.gotoface_rl);
        gotosetting_rl = this.findViewById(R.id.gotosetting_rl);
        selfqrcode_iv = (ImageView)this.findViewById(R.id.selfqrcode_iv);
    }

    private void initListeners() {
        viewlocalUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again at click time rather than taken from the field, so a null
                // user simply makes the tap do nothing.
                FElementEntity u = MyApplication.getInstance(MoreActivity.this).getIMClientManager().getLocalUserInfo();
                if (u != null)
                    AvatarHelper.showAvatarImage(MoreActivity.this, u.getUser_uid(), null);
            }
        });

        currentUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, UserActivity.class);
                // Started for a result, so an OK return from UserActivity can refresh the avatar
                // here.
                startActivityForResult(intent, REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY);
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike logout(), this starts the login screen with NEW_TASK and CLEAR_TASK, so
                // every earlier activity in the task is removed before it appears.
                LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false,
                        new Observer() {
                            @Override
                            public void update(Observable arg0, Object arg1) {

                                Context ctx = MyApplication.getInstance2();
                                ToolUtils.doLogOut(ctx);
                                Intent iLogin = IntentFactory.createLoginIntent(ctx);
                                iLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                ctx.startActivity(iLogin);

                            }
                        });

            }
        });
        aboutUsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        msgToneBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the row only flips the checkbox. The checkbox listener does the saving
                // and the toast, so both paths behave the same.
                MoreActivity.this.msgToneChkBox.setChecked(!MoreActivity.this.msgToneChkBox.isChecked());
            }
        });

        msgToneChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton v, boolean isCheck) {
                // 选中时在调整提示框是否可见
                if (isCheck) {
                    // The choice is saved at once: true enables the message tone and false
                    // disables it, and each case shows its own confirming toast.
                    PreferencesToolkits.setAPPMsgToneOpen(MoreActivity.this, true);
                    WidgetUtils.showToast(MoreActivity.this, MoreActivity.this.getString(R.string.MoreActivity_open_remind), WidgetUtils.ToastType.OK);

                }
                // 取消选中时去掉提示框
                else {
                    PreferencesToolkits.setAPPMsgToneOpen(MoreActivity.this, false);
                    WidgetUtils.showToast(MoreActivity.this, MoreActivity.this.getString(R.string.MoreActivity_close_remind), WidgetUtils.ToastType.OK);
                }

            }
        });

        helpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.createHelpActivityIntent(MoreActivity.this, 0, true);
                MoreActivity.this.startActivity(intent);
            }
        });

        // Runs the update check in a background task, which is given a loading message to show
        // while the server is queried.
        versionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查自动更新
                new MoreActivity.VersionCheckAsyncTask().execute();
            }
        });

        //支付 产品信息
        gotowallet_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, WalletAct.class));
            }
        });

        gotocollect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T.showShort(MoreActivity.this,getString(R.string.o_unopen));
            }
        });

        gotoalbum_rl .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the field u set in refreshDatas; if no user was loaded, the tap does
                // nothing.
                if(u != null){
                    WebAlbumsAct.startById(u.getUser_uid(),MoreActivity.this);
                }

            }
        });

        gotoface_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ACache.get(MoreActivity.this).put("AAA","123");

            }
        });


        gotosetting_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, SettingAct.class));
            }
        });

        selfqrcode_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoreActivity.this, SelfCardAct.class));
            }
        });
    }

    private FElementEntity u;

    private void refreshDatas() {
        // Reloaded on every resume, and the album click handler reads this field.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        if (u != null) {
            // 当前用户名称显示
            TextView currentUserInfoView = (TextView) this.findViewById(R.id.main_more_settings_currentUserInfoView);
            currentUserInfoView.setText(u.getNickname());

            // 号码显示
            TextView kchatIdView = (TextView) this.findViewById(R.id.main_more_settings_kchatIdView);
            // The uid is inserted into the localized MoreActivity_id format string.
            kchatIdView.setText(String.format(getString(R.string.MoreActivity_id), u.getUser_uid()));
        }

        TextView currentVersionInfoView = (TextView) this.findViewById(R.id.main_more_settings_currentVersionInfoView);
        // Uses the same name(code) format as the About screen, for example 2.1(21).
        currentVersionInfoView.setText(String.format("%s(%d)", LoginActivity.getAPKVersionName(), LoginActivity.getAPKVersionCode()));

        // 需要刷新头像缓存图片
        if (showUserAvatarWrapper != null) {
            // Until a server download has replaced the avatar, the wrapper is told to try the
            // server; after that only the cached image is shown. So an early resume shows the
            // cache and requests a fetch, while resumes after a successful download skip the
            // fetch.
            if (!tryGetAvatarFromServer) {
                showUserAvatarWrapper.setNeedTryGerAvatarFromServer(true);
            } else {
                showUserAvatarWrapper.setNeedTryGerAvatarFromServer(false);
            }

            showUserAvatarWrapper.showCahedAvatar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A return from UserActivity rebuilds the avatar from
        // cache with a new wrapper that passes false where the onCreate wrapper passes true.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_GO_TO_USER$ACTIVITY) {
                // 刷新用户头像
                FElementEntity u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

                // 需要此view里去刷新头像缓存图片
                if (u != null) {
                    new ShowUserAvatar(this, u.getUser_uid(), viewlocalUserAvatar
                            , false, 120, 120).showCahedAvatar();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * Asks the server whether a newer APK exists and answers with a dialog.
     */
    protected class VersionCheckAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        public VersionCheckAsyncTask() {
            super(MoreActivity.this, MoreActivity.this.$$(R.string.main_more_version_check_loading));
        }

        @Override
        protected DataFromServer doInBackground(Object... parems) {
            // The current version code is sent as a decimal string, so code 21 becomes "21".
            return HttpRestHelper.submitCheckUpdateToServer(LoginActivity.getAPKVersionCode() + "");
        }

        @Override
        protected void onPostExecuteImpl(Object jsonOfResult) {
            // A result that is not a String means no usable reply came back, and it is only
            // logged.
            if (jsonOfResult instanceof String) {
                final AutoUpdateInfoFromServer aui = HttpRestHelper.parseCheckUpdateFromServer((String) jsonOfResult);

                // When an update is needed, the dialog offers to download it now or ignore it.
                // Otherwise a plain dialog says the app is already current.
                if (aui.isNeedUpdate()) {
                    Log.d(TAG, "isNeedUpdate?" + aui.isNeedUpdate()
                            + ",getLatestClientAPKVercionCode=" + aui.getLatestClientAPKVercionCode()
                            + ",getLatestClientAPKFileSize=" + aui.getLatestClientAPKFileSize()
                            + ",getLatestClientAPKURL" + aui.getLatestClientAPKURL());

                    new AlertDialog.Builder(MoreActivity.this)
                            .setTitle(MoreActivity.this.$$(R.string.login_form_have_latest_version))
                            .setMessage(MoreActivity.this.$$(R.string.login_form_have_latest_version_descrption))
                            .setPositiveButton(MoreActivity.this.$$(R.string.login_form_have_latest_version_update_now), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The daemon gets the latest version code, file size and
                                    // download URL from the parsed reply. Any exception from
                                    // doUpdate is shown as an error toast and logged.
                                    AutoUpdateDaemon up = new AutoUpdateDaemon(MoreActivity.this, aui.getLatestClientAPKVercionCode(), aui.getLatestClientAPKFileSize(), aui.getLatestClientAPKURL());
                                    try {
                                        up.doUpdate();
                                    } catch (Exception e) {
                                        WidgetUtils.showToast(MoreActivity.this, MoreActivity.this.$$(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);
                                        Log.d(TAG, "新版检查和下载时遇到错误，" + e.getMessage(), e);
                                    }
                                }
                            })
                            .setNegativeButton(MoreActivity.this.$$(R.string.login_form_have_latest_version_ignore), null).show();
                } else {
                    new AlertDialog.Builder(MoreActivity.this)
                            .setTitle(R.string.general_prompt)
                            .setMessage(R.string.main_more_version_check_is_latest)
                            .setPositiveButton(R.string.general_ok, null).show();
                }
            } else {
                Log.e(TAG, "服务端返回了无效的登录反馈信息，result=" + jsonOfResult);
            }
        }
    }

    private View gotowallet_rl;
    private View gotocollect_rl;
    private View gotoalbum_rl;
    private View gotoface_rl;
    private View gotosetting_rl;
    private int comparisonType;
    private String livenessType;
    private String bizToken;
    private String mSignVersion;
    private String mSign;
    private String mNum;
    private String mName;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;
    private static final int EXTERNAL_STORAGE_REQ_WRITE_EXTERNAL_STORAGE_CODE = 101;

    public void ceshi_MiningStep1Activity(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键回到桌面而不是关闭界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back launches the home screen instead of finishing, so this activity stays in its
            // task. Other keys keep their default handling.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
