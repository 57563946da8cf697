/*
 * Receives the boolean outcome of setting, changing or checking the payment password.
 */
package com.telbelix.wallet.psw.view;

import com.common.base.mvp.BaseView;

/**
 * 支付密码界面：设置、修改、校验的结果
 */
public interface ISafePswView extends BaseView {
    void settingPswResult(boolean flag);

    void changePswResult(boolean flag);

    void checkPayPwdSuccess(boolean success);
}
