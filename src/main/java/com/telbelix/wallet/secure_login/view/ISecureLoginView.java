/*
 * Callbacks through which the login presenter delivers the exchanged token and the third-party
 * login outcome.
 */
package com.telbelix.wallet.secure_login.view;

import com.common.base.mvp.BaseView;
import com.common.entity.LoginExchangeEntity;

public interface ISecureLoginView extends BaseView {
    void getExchagneToken(LoginExchangeEntity entity);
    void thridLoginSucess(String msg);
}
