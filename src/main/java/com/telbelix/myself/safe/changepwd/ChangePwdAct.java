/*
 * Screen where a signed-in user changes their password. The right title button triggers
 * ChangePwdPresenter, which reads the trimmed field values through the IChangePwdView getters and
 * calls success() once the server accepts. Success logs the user out without confirmation,
 * finishes this screen and restarts the app at AppStart. A separate link opens ForgetPwdTwoAct.
 */
package com.telbelix.myself.safe.changepwd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.util.ToolUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.AppStart;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.telbelix.myself.safe.changepwd.model.IChangePwdModel;
import com.telbelix.myself.safe.changepwd.presenter.ChangePwdPresenter;
import com.telbelix.myself.safe.changepwd.view.IChangePwdView;
import com.telbelix.myself.safe.forgetpwd.ForgetPwdTwoAct;

import java.util.Observable;
import java.util.Observer;

/**
 * 修改密码
 */
public class ChangePwdAct extends MvpActivity<IChangePwdView, IChangePwdModel, ChangePwdPresenter> implements IChangePwdView {


    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public ChangePwdPresenter initPresenter() {
        return new ChangePwdPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_changepwd;
    }

    private TextView right_tv;
    private EditText old_pwd_et, new_pwd_et, re_pwd_et;
    private TextView forget_tv;

    /**
     * The fields are assigned here, so the getters below only work after this method has run.
     */
    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.ChangePwdAct_title));
        setTitleRight(getString(R.string.ChangePwdAct_curry_out));

        right_tv = $(R.id.right_tv);
        old_pwd_et = $(R.id.old_pwd_et);
        new_pwd_et = $(R.id.new_pwd_et);
        re_pwd_et = $(R.id.re_pwd_et);
        forget_tv = $(R.id.forget_tv);
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation lives in the presenter; the click only starts it.
                presenter.doChange();
            }
        });
        forget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(ForgetPwdTwoAct.class);
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public String getOldPwd() {
        // Values are trimmed, so leading or trailing spaces are not seen by validation or sent to
        // the server.
        return old_pwd_et.getText().toString().trim();
    }

    @Override
    public String getNewPwd() {
        return new_pwd_et.getText().toString().trim();
    }

    @Override
    public String getRePwd() {
        return re_pwd_et.getText().toString().trim();
    }

    @Override
    public void success() {
        // Logout starts before finish(); the restart happens later in the logout callback, which
        // starts the activity from the application context rather than this finishing activity.
        logout();
        finish();
    }

    public void logout() {
        LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // 关闭主界面
                ToolUtils.doLogOut(ChangePwdAct.this);
                // 重构一个主界面
                Context ctx = MyApplication.getInstance2();
                // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
                // application context, not from an activity.
                Intent iLogin = new Intent(ChangePwdAct.this, AppStart.class);
                iLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(iLogin);
            }
        });
    }
}
