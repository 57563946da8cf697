/*
 * Screen that pays an order in a user-chosen coin after a payment password check, wiring its
 * dialogs to SecurePaymentPresenter. When opened through a link, it copies merchant_id and
 * trade_no into the presenter and starts the login screen if getToken fails. doBusiness asks for
 * the order details and coin list, which come back through getPaymentDataSuccess and
 * setCoinPayList. Tapping the confirm title opens the password dialog, which can pass to a coin
 * dialog and back; a submitted password goes to checkPayPsw and its answer returns through
 * checkPwdSuccess. Back presses close the order on the server, and the screen finishes when the
 * presenter calls clossActivity.
 */
package com.telbelix.start_new_app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.dialog.PassWordDialog2;
import com.common.dialog.SelectCoinTypeDialog;
import com.common.entity.ThrithPaymentEntity;
import com.common.entity.ThrithPaymentListEntity;
import com.common.exception.NeedLoginException;
import com.common.util.ToolUtils;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.telbelix.start_new_app.base.model.ISecurePaymentModel;
import com.telbelix.start_new_app.base.presenter.SecurePaymentPresenter;
import com.telbelix.start_new_app.base.view.ISecurePaymentView;
import com.telbelix.start_new_app.paySuccess.PaymentSuccessAct;

import java.io.Serializable;
import java.util.List;

public class SecurePaymentAct extends MvpActivity<ISecurePaymentView, ISecurePaymentModel, SecurePaymentPresenter> implements ISecurePaymentView {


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
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_secure_payment;
    }

    private CustomeTitleBar customeTitleBar;

    private Button getLeftBackButton;
    private TextView confirm_login_title, need_pay_money_tv, user_name_tv;
    /**
     * Amount to pay, copied from the order details and passed to both dialogs; it stays null until
     * getPaymentDataSuccess receives an entity.
     */
    String needPayCny;
    PassWordDialog2 passWordDialog2;
    private boolean isThirdLogin;//是否是第三方登陆

    @Override
    public void viewInitialization() {
        customeTitleBar = (CustomeTitleBar) findViewById(R.id.customeTitleBar);
        customeTitleBar.getTitleView().setText(getString(R.string.SecurePaymentAct_string_fukuan));
        // The title bar's back button asks the server to close the order instead of finishing
        // directly; clossActivity finishes the screen once that request ends, whether it succeeded
        // or failed.
        customeTitleBar.getLeftBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.closeOrder();
            }
        });
        confirm_login_title = (TextView) findViewById(R.id.confirm_login_title);
        need_pay_money_tv = (TextView) findViewById(R.id.need_pay_money_tv);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);

        passWordDialog2 = new PassWordDialog2();
        passWordDialog2.setOnConfirmListener(new PassWordDialog2.OnTipsListener() {
            @Override
            public void onCancel() {

            }


            @Override
            public void onSucceed(Dialog mDialog, final String pawString) {
                // Kept so that checkPwdSuccess can dismiss this dialog after a successful payment.
                dialog = mDialog;
                presenter.checkPayPsw(pawString);
            }

            @Override
            public void selectCoin(Dialog mDialog) {
                showSelectCoin();
            }
        });
        confirm_login_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are rebuilt on each show, so the dialog gets the coin currently
                // held by the presenter and the latest amount.
                Bundle arguments = new Bundle();
                arguments.putSerializable("coin", presenter.entity);
                arguments.putSerializable("needPayCny", needPayCny);
                passWordDialog2.setArguments(arguments);
                passWordDialog2.setCancelable(false);
                passWordDialog2.show(getFragmentManager(), "");
            }
        });

        /**初始化判断 有没有第三方调用*/
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A data URI means another app opened this screen; the merchant and trade numbers in its
        // query become the identifiers that doGetPaymentData and closeOrder send, so they must be
        // set before those calls.
        if (uri != null) {
            isThirdLogin = true;
            String uri_string = uri.toString();
            String uri_scheme = uri.getScheme();
            String uri_schemeSpecificPart = uri.getHost();
            int uri_port = uri.getPort();
            String uri_path = uri.getPath();
            List<String> uri_pathSegments = uri.getPathSegments();
            String uri_query = uri.getQuery();
            String merchant_id = uri.getQueryParameter("merchant_id");
            String trade_no = uri.getQueryParameter("trade_no");
            presenter.merchant_id = merchant_id;
            presenter.trade_no = trade_no;
            try {
                // If getToken throws NeedLoginException, the login screen is started for a result
                // with the SecureLoginAct flag, and onActivityResult decides whether the payment
                // continues.
                ToolUtils.getToken(this, false);
            } catch (NeedLoginException e) {
                Intent intent2 = new Intent(this, LoginActivity.class);
                intent2.putExtra("SecureLoginAct", true);
                startActivityForResult(intent2, THRID_LOGIN_REQUEST);
                e.printStackTrace();
            }
        }
    }

    /**
     * Coin options from the server, set by setCoinPayList and passed whole to the coin selection
     * dialog.
     */
    private List<ThrithPaymentListEntity> listEntities;

    private void showSelectCoin() {
        SelectCoinTypeDialog selectCoinTypeDialog = new SelectCoinTypeDialog();
        Bundle arguments = new Bundle();
        if (presenter.entity != null)
            arguments.putString("coinName", presenter.entity.getName());
        arguments.putSerializable("coinList", (Serializable) listEntities);
        selectCoinTypeDialog.setArguments(arguments);
        selectCoinTypeDialog.setCancelable(false);
        selectCoinTypeDialog.show(getFragmentManager(), "");
        selectCoinTypeDialog.setOnConfirmListener(new SelectCoinTypeDialog.OnTipsListener() {
            @Override
            public void onCancel() {
                // Cancelling the coin choice reopens the password dialog by replaying the confirm
                // title's click.
                confirm_login_title.performClick();
            }

            @Override
            public void onSucceed(Dialog mDialog, final ThrithPaymentListEntity itemEntity) {
                // A null choice keeps the previous coin; in either case the password dialog is
                // shown again with the current coin and amount.
                if (itemEntity != null)
                    presenter.entity = itemEntity;
                Bundle arguments = new Bundle();
                arguments.putSerializable("needPayCny", needPayCny);
                arguments.putSerializable("coin", presenter.entity);
                passWordDialog2.setArguments(arguments);
                passWordDialog2.setCancelable(false);
                passWordDialog2.show(getFragmentManager(), "");
            }
        });
    }


    @Override
    public void doBusiness() {
        // checkPayPsw later reads the results of both requests, so a password can only be checked
        // after both have arrived.
        presenter.doGetPaymentData();
        presenter.doGetPaymentDataList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Dialog dialog;

    public static final int THRID_LOGIN_REQUEST = 120;
    public static final int THRID_LOGIN_RESULT_Code = 210;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the login request with THRID_LOGIN_RESULT_Code reloads the payment
        // data; any other request or result code finishes the screen, for example a login that
        // returns a different code.
        if (requestCode == THRID_LOGIN_REQUEST && resultCode == THRID_LOGIN_RESULT_Code) {
            presenter.doGetPaymentData();
            presenter.doGetPaymentDataList();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press also goes through closeOrder, so the order is closed on the server
        // before the screen finishes.
        presenter.closeOrder();
    }

    @Override
    public void getPaymentDataSuccess(ThrithPaymentEntity entity) {
        if (entity != null) {
            // Example: a fee type of CNY gives the label text followed by (CNY).
            user_name_tv.setText(getString(R.string.SecurePaymentAct_string_need_fukuan) + "(" + entity.getFee_type() + ")");
            need_pay_money_tv.setText(entity.getAmount());
            needPayCny = entity.getAmount();
        }
    }

    @Override
    public void setCoinPayList(List<ThrithPaymentListEntity> listEntities) {
        this.listEntities = listEntities;
        // The first coin becomes the default selection, so the list must hold at least one entry.
        presenter.entity = listEntities.get(0);

    }

    @Override
    public void checkPwdSuccess(String msg) {
        com.common.util.T.showShort(getMContext(), msg);
        // "1010" marks a failed check, including the value the presenter sends on a request error,
        // and the input is cleared for another try; any other message counts as success. The toast
        // shows the message in both cases.
        if (msg.equals("1010")) {
            if (passWordDialog2 != null) {
                passWordDialog2.cleanInputNumber();
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            Bundle bundle = new Bundle();
            // The loaded order details go to the success screen under the key PaymentSuccessAct.
            bundle.putSerializable("PaymentSuccessAct", presenter.thrithPaymentEntity);
            gotoActivity(PaymentSuccessAct.class, true, bundle);
        }

    }

    @Override
    public void clossActivity() {
        finish();
    }
}
