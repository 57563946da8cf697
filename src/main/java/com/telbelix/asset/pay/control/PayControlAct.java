/*
 * Shows the payment-management screen with one visible action. Tapping the change row opens the
 * safe-password activity in its change-password mode, while the forget row is hidden. The activity
 * hands its layout, presenter and context to the MVP base and does all its setup in
 * viewInitialization. The other hooks are empty.
 */
package com.telbelix.asset.pay.control;

import android.content.Context;
import android.view.View;

import com.common.base.mvp.MvpActivity;
import com.raltatec.intalk.R;
import com.telbelix.asset.pay.control.model.IPayControlModel;
import com.telbelix.asset.pay.control.presenter.PayControlPresenter;
import com.telbelix.asset.pay.control.view.IPayControlView;
import com.telbelix.wallet.psw.SafePswAct;

/**
 * 支付管理
 */
public class PayControlAct extends MvpActivity<IPayControlView, IPayControlModel, PayControlPresenter> implements IPayControlView {

    @Override
    public Context getMContext() {
        return PayControlAct.this;
    }

    @Override
    public PayControlPresenter initPresenter() {
        return new PayControlPresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_paycontrol;
    }


    private View change_ll, forget_ll;

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_paycontrol_tx1));
        change_ll = $(R.id.change_ll);
        forget_ll = $(R.id.forget_ll);
        change_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafePswAct.startByChangePassWord(PayControlAct.this);
            }
        });

        // GONE also drops the forget row from the layout's space, so its empty listener below
        // cannot be tapped while the row stays hidden.
        forget_ll.setVisibility(View.GONE);
        forget_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void doBusiness() {
    }


}
