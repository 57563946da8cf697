/*
 * Callback the presenter uses to hand the fetched payment record to the screen.
 */
package com.telbelix.start_new_app.paySuccess.view;

import com.common.base.mvp.BaseView;
import com.common.entity.ThrithPaymentEntity;

public interface ISecurePaymentView extends BaseView {
    void getPaymentDataSuccess(ThrithPaymentEntity entity);

}
