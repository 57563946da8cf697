/*
 * Shows the fingerprint payment settings screen and opens SwitchOpenAct when its switch image is
 * tapped. The MVP base class takes the presenter from initPresenter and the layout from
 * setR_Layout. doBusiness uses open_iv, which viewInitialization looks up, so viewInitialization
 * must run before doBusiness.
 */
package com.telbelix.asset.pay.finger.switchfinger;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.base.mvp.MvpActivity;
import com.raltatec.intalk.R;
import com.telbelix.asset.pay.finger.openfinger.SwitchOpenAct;
import com.telbelix.asset.pay.finger.switchfinger.model.ISwitchFingerModel;
import com.telbelix.asset.pay.finger.switchfinger.presenter.SwitchFingerPresenter;
import com.telbelix.asset.pay.finger.switchfinger.view.ISwitchFingerView;

/**
 * 指纹支付设置,开启\关闭
 */
public class SwitchFingerAct extends MvpActivity<ISwitchFingerView, ISwitchFingerModel,
        SwitchFingerPresenter> implements ISwitchFingerView {

    /**
     * Switch image that leads to SwitchOpenAct; null until viewInitialization sets it.
     */
    private ImageView open_iv;

    @Override
    public Context getMContext() {
        // The activity itself serves as the context that BaseView callers receive.
        return this;
    }

    @Override
    public SwitchFingerPresenter initPresenter() {
        return new SwitchFingerPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.paychat_act_fingerprint;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.SwitchFingerAct_title));

        open_iv = (ImageView) $(R.id.open_iv);
    }

    @Override
    public void doBusiness() {

        // Tapping the image only navigates; the switch state is not changed here.
        open_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(SwitchOpenAct.class);
            }
        });
    }
}
