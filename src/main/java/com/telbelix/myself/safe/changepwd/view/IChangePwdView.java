/*
 * Contract through which the presenter reads the three password fields and reports success.
 */
package com.telbelix.myself.safe.changepwd.view;

import com.common.base.mvp.BaseView;

public interface IChangePwdView extends BaseView {

    String getOldPwd();

    String getNewPwd();

    String getRePwd();

    void success();
}
