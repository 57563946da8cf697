/*
 * Input getters and success callbacks that the password-reset presenter uses to read fields and
 * report results.
 */
package com.telbelix.myself.safe.forgetpwd.view;

import com.common.base.mvp.BaseView;

public interface IForgetPwdView extends BaseView {
    void success(String msg);

    void success();

    String getPwd();

    String getCode();

    String getPhone();

    String getRPwd();
}
