/*
 * Signs a third-party web page in with the user's account. doBusiness first checks for a login
 * and, when none exists, opens LoginActivity for a result; once logged in, it asks the presenter
 * for a login exchange. getExchagneToken keeps the entity it receives and asks the presenter for
 * thridLogin. thridLoginSucess then opens the intent's URL in XcxAct together with that entity, or
 * finishes when no URL was given. The confirm button separately asks the presenter to confirm the
 * exchange.
 */
package com.telbelix.wallet.secure_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.base.mvp.MvpActivity;
import com.common.entity.LoginExchangeEntity;
import com.common.exception.NeedLoginException;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.telbelix.start_new_app.base.SecurePaymentAct;
import com.telbelix.wallet.secure_login.model.ISecureLoginModel;
import com.telbelix.wallet.secure_login.presenter.SecureLoginPresenter;
import com.telbelix.wallet.secure_login.view.ISecureLoginView;
import com.telbelix.xcx.XcxAct;

/**
 * 安全登录：用本 app 账号授权登录第三方页面（extra "SecureLoginAct" 为要打开的地址）；
 * 未登录时先登录，确认后兑换登录凭证并打开该页面
 */
public class SecureLoginAct extends MvpActivity<ISecureLoginView, ISecureLoginModel, SecureLoginPresenter> implements ISecureLoginView {

    /**
     * Null until getExchagneToken runs; XcxAct treats a null entity as having no token to hand to
     * the page.
     */
    private LoginExchangeEntity exchangeEntity;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SecureLoginPresenter initPresenter() {
        return new SecureLoginPresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.telbelix_act_secure_login;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.telbelix_secure_login_title));
        $(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doConfirmLoginExchange();
            }
        });
        $(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness() {
        try {
            // The return value is unused: the call serves only as the login check, and it throws
            // NeedLoginException when a login is needed.
            ToolUtils.getToken(this, false);
            presenter.doLoginExchange();
        } catch (NeedLoginException e) {
            Intent intent = new Intent(this, LoginActivity.class);
            // A boolean goes under the same key that this activity's own intent uses for the
            // target URL string.
            intent.putExtra("SecureLoginAct", true);
            startActivityForResult(intent, SecurePaymentAct.THRID_LOGIN_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than THRID_LOGIN_RESULT_Code, such as backing out of the login screen,
        // closes this screen, so no exchange is requested without a login.
        if (requestCode == SecurePaymentAct.THRID_LOGIN_REQUEST) {
            if (resultCode == SecurePaymentAct.THRID_LOGIN_RESULT_Code) {
                presenter.doLoginExchange();
            } else {
                finish();
            }
        }
    }

    @Override
    public void getExchagneToken(LoginExchangeEntity entity) {
        // The entity is stored before thridLogin is asked for, so it is already set when
        // thridLoginSucess forwards it.
        exchangeEntity = entity;
        presenter.thridLogin();
    }

    @Override
    public void thridLoginSucess(String msg) {
        // A message of "1" only adds a failure toast; the code below still opens the URL or
        // finishes.
        if ("1".equals(msg)) {
            T.showShort(this, getString(R.string.telbelix_secure_login_fail));
        }
        String url = getIntent().getStringExtra("SecureLoginAct");
        if (ToolUtils.isNull(url)) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("XcxUrl", url);
            bundle.putSerializable("SecureLoginAct", exchangeEntity);
            gotoActivity(XcxAct.class, true, bundle);
        }
    }
}
