/*
 * Lists what the identity presenter can read from or report to the screen: entered name, code,
 * sex, city and address, plus image-upload, result and success callbacks.
 */
package com.telbelix.myself.safe.realname.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.IdentityResultEntity;
import com.common.entity.IndentityImgEntity;

public interface IUserIdentifyView extends BaseView {


    String getCode();
    String getCity();
    String getSex();
    String getAddress();
    String getName();

    void successUpImg(int resType, IndentityImgEntity data) ;

    void identityResult(IdentityResultEntity data) ;

    void identifySuccese();

}
