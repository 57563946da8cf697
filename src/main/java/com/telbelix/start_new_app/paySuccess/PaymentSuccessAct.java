/*
 * Shows the details of a finished payment. baseInitialization passes the payment entity from the
 * launching intent's "PaymentSuccessAct" extra to the presenter, and viewInitialization binds the
 * text views and sets the title. doBusiness then asks the presenter to fetch the payment record,
 * and the presenter answers through getPaymentDataSuccess, which fills five text views. The
 * presenter's entity field is the state these steps share, so it must be set before doBusiness
 * runs.
 */
package com.telbelix.start_new_app.paySuccess;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.MvpActivity;
import com.common.entity.ThrithPaymentEntity;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;
import com.telbelix.start_new_app.paySuccess.model.ISecurePaymentModel;
import com.telbelix.start_new_app.paySuccess.presenter.SecurePaymentPresenter;
import com.telbelix.start_new_app.paySuccess.view.ISecurePaymentView;

/**
 * 支付成功
 */
public class PaymentSuccessAct extends MvpActivity<ISecurePaymentView, ISecurePaymentModel, SecurePaymentPresenter> implements ISecurePaymentView {
    private CustomeTitleBar customeTitleBar;

    @BindView(R.id.dingdanhao_tv)
    TextView dingdanhaoTv;
    @BindView(R.id.shagnping_tv)
    TextView shagnpingTv;
    @BindView(R.id.renmingbi_tv)
    TextView renmingbiTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.payment_coin_tv)
    TextView payment_coin_tv;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SecurePaymentPresenter initPresenter() {
        return new SecurePaymentPresenter();
    }

    @Override
    public void baseInitialization() {
        // Only this entity's trade number and merchant id are read, by doGetPaymentData; the
        // screen itself is filled from the server's reply, not from this extra.
        presenter.entity = (ThrithPaymentEntity) getIntent().getSerializableExtra("PaymentSuccessAct");

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_success_payment;
    }

    @Override
    public void viewInitialization() {
        // Must run before any of the five @BindView fields is used; it fills them through
        // PaymentSuccessAct_ViewBinding.
        ButterKnife.bind(this);

        customeTitleBar = (CustomeTitleBar) findViewById(R.id.customeTitleBar);
        customeTitleBar.getTitleView().setText(getString(R.string.SecurePaymentAct_string_detail));

    }

    @Override
    public void doBusiness() {
        presenter.doGetPaymentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getPaymentDataSuccess(ThrithPaymentEntity entity) {
        // A null entity leaves every text view as the layout set it.
        if (entity != null) {
            payment_coin_tv.setText(entity.getPay_money() + "  " + entity.getAssets());
            dingdanhaoTv.setText(entity.getTrade_no());
            shagnpingTv.setText(entity.getProduct_name());
            // Amount and fee type get a leading "≈" and two spaces between them, so an amount of
            // 10 with fee type X shows as "≈10  X".
            renmingbiTv.setText("≈" + entity.getAmount() + "  " + entity.getFee_type());
            timeTv.setText(entity.getFinish_time());
        }
    }


}
