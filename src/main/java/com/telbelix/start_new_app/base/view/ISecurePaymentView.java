/*
 * Callbacks the secure payment presenter uses to push order details, the coin list, password check
 * results and a close request to the screen.
 */
package com.telbelix.start_new_app.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.ThrithPaymentEntity;
import com.common.entity.ThrithPaymentListEntity;

import java.util.List;

public interface ISecurePaymentView extends BaseView {

    void getPaymentDataSuccess(ThrithPaymentEntity entity);

    void setCoinPayList(List<ThrithPaymentListEntity> listEntities);

    void checkPwdSuccess(String entity);

    void clossActivity();

}
