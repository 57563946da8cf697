/*
 * Wallet home screen. It loads the wallet's feature groups through the presenter and shows them in
 * a three-column grid with a title row before each group, or shows a no-data layout when there are
 * none. Tapping a feature stores its URL in presenter.webUrl. With a login, the tap exchanges the
 * login code for a token, and getExchagneToken then opens the URL in XcxAct; without one, it opens
 * SecureLoginAct with the URL. Header entries open the asset list, the payment-password check and
 * a QR scanner whose result goes to QRCodeUtil. doBusiness also starts password setup when the
 * token reports no security password.
 */
package com.telbelix.wallet.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.common.base.MBaseAdapter;
import com.common.base.mvp.MvpActivity;
import com.common.dialog.CheckInDialog;
import com.common.entity.CheckInEntity;
import com.common.entity.FToken;
import com.common.entity.LoginExchangeEntity;
import com.common.entity.WalletFeaturesEntity;
import com.common.exception.NeedLoginException;
import com.common.util.QRCodeUtil;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.raltatec.intalk.R;
import com.raltatec.jchat.util.PermissionUtils;
import com.telbelix.asset.list.AssetListAct;
import com.telbelix.asset.pay.center.PayCenterAct;
import com.telbelix.wallet.base.adapter.WalletAdatper;
import com.telbelix.wallet.base.model.IWalletModel;
import com.telbelix.wallet.base.presenter.WalletPresenter;
import com.telbelix.wallet.base.view.IWalletView;
import com.telbelix.wallet.psw.SafePswAct;
import com.telbelix.wallet.secure_login.SecureLoginAct;
import com.telbelix.xcx.XcxAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包首页
 */
public class WalletAct extends MvpActivity<IWalletView, IWalletModel, WalletPresenter> implements IWalletView, View.OnClickListener {

    private LinearLayout nodata_ly;
    private RecyclerView more_recycle;
    private WalletAdatper adatper;


    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public WalletPresenter initPresenter() {
        return new WalletPresenter();
    }

    @Override
    public void baseInitialization() {
        ToolUtils.setStatusBarFullTransparent(this);
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_wallet;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleRightImg(R.drawable.jnchat_ic_getmore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(PayCenterAct.class);
            }
        });
        nodata_ly = (LinearLayout) findViewById(R.id.nodata_ly);
        more_recycle = (RecyclerView) findViewById(R.id.more_recycle);
        more_recycle.setLayoutManager(new GridLayoutManager(getMContext(), 3));

        $(R.id.myasset_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(AssetListAct.class);
            }
        });
        $(R.id.receipt_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafePswAct.startByCheckPayPassWord(WalletAct.this);
            }
        });
        $(R.id.more_receipt_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when the camera permission check passes; otherwise the
                // tap does nothing. Its request code 3 matches no branch in onActivityResult and
                // so reaches QRCodeUtil.
                if (PermissionUtils.check2dCameraPermission(getMContext())) {
                    Intent intent = new Intent(getMContext(), CaptureActivity.class);
                    startActivityForResult(intent, 3);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is ignored. Every other code except 20001 reaches
        // QRCodeUtil.onScanActivityResult, and that includes 30001 after its finish check below.
        if (requestCode != 0) {
            // Only this exact pair closes the wallet; any other result for 30001 just falls
            // through to the scan handler.
            if (requestCode == 30001 && resultCode == 30003) {
                finish();
            }
            if (requestCode == 20001) {
                // This result shows the failure toast and closes the wallet; any other result for
                // 20001 is dropped.
                if (resultCode == 20003) {

                    T.showShort(WalletAct.this, getString(R.string.o_safepassword_fail));
                    finish();
                }
            } else {
                QRCodeUtil.onScanActivityResult(this, requestCode, resultCode, data, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void doBusiness() {
        // The list request goes out before the token check, so it is sent even when no login
        // exists.
        presenter.getWalletList();
        try {
            // If getToken throws NeedLoginException, the exception is swallowed, so password setup
            // starts only when a token is returned whose isSec_pwd is false.
            FToken t = ToolUtils.getToken(this, false);
            if (!t.isSec_pwd()) {
                SafePswAct.startBySettingPassWord(this);
            }
        } catch (NeedLoginException e) {
        }
    }

    /**
     * 点击事件处理
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }

    @Override
    public void getExchagneToken(LoginExchangeEntity exchangeEntity) {
        // Opens XcxAct only when ToolUtils.isNull accepts the URL that a feature tap stored;
        // otherwise the exchange result is dropped. The bundle carries both the URL and the
        // exchange result.
        if (!ToolUtils.isNull(presenter.webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("XcxUrl", presenter.webUrl);
            bundle.putSerializable("SecureLoginAct", exchangeEntity);
            gotoActivity(XcxAct.class, false, bundle);

        }

    }

    @Override
    public void setgotoSecureLoginAct() {
        gotoActivity(SecureLoginAct.class);
    }

    @Override
    public void setWalletFeaturesList(final List<WalletFeaturesEntity> entities) {
        // Flattens every group's items into one list, in group order, for the adapter.
        List<WalletFeaturesEntity.ListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            listBeans.addAll(entities.get(i).getList());
        }
        // No groups, or groups that are all empty, count as no data.
        if (listBeans.size() > 0) {
            more_recycle.setVisibility(View.VISIBLE);
            nodata_ly.setVisibility(View.GONE);
            adatper = new WalletAdatper(getMContext(), listBeans, presenter);
            // jj is each group's title position in the combined list: every earlier group adds its
            // item count plus one for its own title. For groups of 2, 3 and 4 items, the titles go
            // at 0, 3 and 7.
            int jj = 0;
            for (int i = 0; i < entities.size(); i++) {
                if (i != 0) {
                    jj = jj + entities.get(i - 1).getList().size() + 1;
                }
                adatper.addTitle(jj, entities.get(i).getName());

            }
            adatper.setOnItemClick(new MBaseAdapter.MOnItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    // webUrl must be set before the exchange starts, because getExchagneToken
                    // reads it when the presenter answers.
                    presenter.webUrl = ((WalletFeaturesEntity.ListBean) o).getUrl();
                    try {
                        String exchangeCode = ToolUtils.getExchangeCode(getMContext());//判断是否登录，如果登陆直接兑换用户token
                        presenter.doConfirmLoginExchange(exchangeCode);

                    } catch (NeedLoginException e) {  //如果没有登录跳转到安全登录页
                        // Without a login, the URL is not opened here; it goes to SecureLoginAct
                        // under the extra "SecureLoginAct".
                        e.printStackTrace();
                        Intent intent = new Intent(getMContext(), SecureLoginAct.class);
                        intent.putExtra("SecureLoginAct", presenter.webUrl);
                        startActivity(intent);
                    }
                }
            });
            more_recycle.setAdapter(adatper);
        } else {
            more_recycle.setVisibility(View.GONE);
            nodata_ly.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setCheckInSuccess(CheckInEntity entity) {
        // A null result shows nothing. Otherwise a CheckInDialog that cannot be cancelled is
        // shown, with the entity under the "Check_information" argument.
        if (entity != null) {
            CheckInDialog checkInDialog = new CheckInDialog();
            Bundle args = new Bundle();
            args.putSerializable("Check_information", entity);
            checkInDialog.setArguments(args);
            checkInDialog.setCancelable(false);
            checkInDialog.show(getFragmentManager(), "");
        }
    }
}
