/*
 * Payment-center menu screen linking to the change-record list, payment controls, help center and
 * fingerprint settings. viewInitialization gives each row a click listener. Verify then decides
 * what the fingerprint row does, based on the API level, enrolled fingerprints, sensor presence
 * and lock-screen security. baseInitialization and doBusiness are empty here.
 */
package com.telbelix.asset.pay.center;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;

import com.common.base.mvp.MvpActivity;
import com.common.util.T;
import com.raltatec.intalk.R;
import com.telbelix.asset.pay.center.model.IPayCenterModel;
import com.telbelix.asset.pay.center.presenter.PayCenterPresenter;
import com.telbelix.asset.pay.center.view.IPayCenterView;
import com.telbelix.asset.pay.control.PayControlAct;
import com.telbelix.asset.pay.finger.switchfinger.SwitchFingerAct;
import com.telbelix.myself.change_detail.ChangeDetailAct;
import com.telbelix.myself.help_center.HelpCenterAct;

public class PayCenterAct extends MvpActivity<IPayCenterView, IPayCenterModel, PayCenterPresenter> implements IPayCenterView {
    private View record_ll;
    private View paycontrol_ll;
    private View help_ll;
    private View fingerprint_ll;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public PayCenterPresenter initPresenter() {
        return new PayCenterPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_paycenter;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_paycenter_tx1));
        record_ll = $(R.id.record_ll);
        paycontrol_ll = $(R.id.paycontrol_ll);
        help_ll = $(R.id.help_ll);
        fingerprint_ll = $(R.id.fingerprint_ll);
        record_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PayCenterAct.this, ChangeDetailAct.class));
            }
        });
        paycontrol_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(PayControlAct.class);
            }
        });
        help_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivity(HelpCenterAct.class);
            }
        });
        Verify();
    }

    @Override
    public void doBusiness() {

    }

    /**
     * Runs once from viewInitialization, so the chosen listener reflects device state at that
     * moment. Below API 23 the fingerprint row is hidden and FingerprintManagerCompat is never
     * consulted.
     */
    public void Verify() {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManagerCompat manager = FingerprintManagerCompat.from(getMContext());
            // Any one failed condition sends the row to the warning path: no enrolled fingerprint,
            // no sensor, or no secure lock screen. For example, a phone that has a sensor but no
            // lock-screen PIN fails isKeyguardSecure and ends up there.
            if (!manager.hasEnrolledFingerprints() || !manager.isHardwareDetected() || !isKeyguardSecure()) {
                fingerprint_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        T.showShort(getMContext(), getString(R.string.SafePswAct_warning));
                        //判断是否做了设置指纹或基本的屏幕锁屏，否则无法开启指纹管理
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // Opens the top-level system Settings screen, where the user can set up a
                        // screen lock or a fingerprint before returning.
                        startActivity(intent);
                    }
                });
            } else {
                fingerprint_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivity(SwitchFingerAct.class);
                    }
                });
            }
        } else {
            fingerprint_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Reports what KeyguardManager says: true when the device lock is protected by a PIN, pattern
     * or password, or a SIM card is locked.
     */
    public boolean isKeyguardSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }
}
