/*
 * Account security screen with two rows, one opening the password change screen and one the
 * real-name verification screen, and a label showing the verification state. The presenter is
 * asked for that state in every onResume, so coming back from verification refreshes it. The
 * answer arrives through identityResult.
 */
package com.telbelix.myself.safe.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.IdentityResultEntity;
import com.raltatec.intalk.R;
import com.telbelix.myself.safe.base.model.ISafeModel;
import com.telbelix.myself.safe.base.presenter.SafePresenter;
import com.telbelix.myself.safe.base.view.ISafeView;
import com.telbelix.myself.safe.changepwd.ChangePwdAct;
import com.telbelix.myself.safe.realname.base.UserIdentifyAct;

/**
 * 账号安全：修改登录密码、实名认证（显示审核状态，每次回到本页刷新）
 */
public class SafeAct extends MvpActivity<ISafeView, ISafeModel, SafePresenter> implements ISafeView {

    private TextView identify_state_tv;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SafePresenter initPresenter() {
        return new SafePresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.telbelix_act_safe;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.telbelix_safe_title));
        // The label is filled only by identityResult.
        identify_state_tv = $(R.id.identify_state_tv);
        $(R.id.changepwd_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(ChangePwdAct.class);
            }
        });
        $(R.id.identify_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(UserIdentifyAct.class);
            }
        });
    }

    @Override
    public void doBusiness() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also covers the first display, because onResume follows creation.
        presenter.IdentifyResultInfo();
    }

    @Override
    public void identityResult(IdentityResultEntity result) {
        // 状态 "0" 审核中，"1" 已认证，"2" 未通过；没有记录时为未认证
        String status = result == null ? "" : result.getStatus();
        // Any status other than the three listed also shows telbelix_identify_none. For example,
        // "3" displays the not-verified text.
        identify_state_tv.setText("0".equals(status) ? R.string.UseriDentify_waite_sh
                : "1".equals(status) ? R.string.UseriDentify_yes
                : "2".equals(status) ? R.string.UseriDentify_no : R.string.telbelix_identify_none);
    }
}
