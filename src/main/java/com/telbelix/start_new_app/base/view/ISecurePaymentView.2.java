package com.telbelix.start_new_app.base.view;

import com.common.base.mvp.BaseView;
import com.common.entity.ThrithPaymentEntity;
import com.common.entity.ThrithPaymentListEntity;

import java.util.List;

/**
 * View contract for the secure payment screen; each callback delivers one presenter result to the
 * UI.
 */
public interface ISecurePaymentView extends BaseView {
    void getPaymentDataSuccess(ThrithPaymentEntity entity);

    void checkPwdSuccess(String paymentCoinNum);

    void setCoinPayList(List<ThrithPaymentListEntity> entities);

    void clossActivity();
}
