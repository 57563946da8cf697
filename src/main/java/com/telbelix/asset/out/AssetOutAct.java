/*
 * Screen for sending a coin to an external address. Its presenter loads the coin's name, icon,
 * available balance and own address, and the screen shows them. The user types or scans a
 * destination and enters an amount and a memo, then passes a safe-password check before the
 * presenter submits the transfer. Control runs from viewInitialization to doBusiness, which starts
 * the coin lookup. The password result comes back through onActivityResult, which triggers the
 * transfer, and transferSuccess closes the screen.
 */
package com.telbelix.asset.out;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.AssetCoinEntity;
import com.common.entity.MemoEntity;
import com.common.util.GlideUtils;
import com.common.util.QRCodeUtil;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.raltatec.intalk.R;
import com.telbelix.asset.out.model.IAssetOutModel;
import com.telbelix.asset.out.presenter.AssetOutPresenter;
import com.telbelix.asset.out.view.IAssetOutView;
import com.telbelix.wallet.psw.SafePswAct;

public class AssetOutAct extends MvpActivity<IAssetOutView, IAssetOutModel, AssetOutPresenter> implements IAssetOutView {
    private TextView coin_name_tv;
    private TextView coinname_tv;
    private TextView allcoin_tv;
    private TextView all_choose_tv;
    private TextView asset_address_tv;
    private TextView send_tv;
    private EditText asset_address_et;
    private EditText send_num_et;
    private EditText input_memo_et;
    private ImageView coin_url_iv;
    private View scan_ll;

    @Override
    public AssetOutPresenter initPresenter() {
        return new AssetOutPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_asset_out;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_asset_out_tx1));
        coin_name_tv = (TextView) $(R.id.coin_name_tv);
        coinname_tv = (TextView) $(R.id.coinname_tv);
        allcoin_tv = (TextView) $(R.id.allcoin_tv);
        all_choose_tv = (TextView) $(R.id.all_choose_tv);
        asset_address_tv = (TextView) $(R.id.asset_address_tv);
        send_tv = (TextView) $(R.id.send_tv);

        asset_address_et = (EditText) $(R.id.asset_address_et);
        send_num_et = (EditText) $(R.id.send_num_et);
        input_memo_et = (EditText) $(R.id.input_memo_et);
        coin_url_iv = (ImageView) $(R.id.coin_url_iv);
        scan_ll = $(R.id.scan_ll);

        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address and the amount are checked, both after trimming, so input made
                // only of whitespace counts as empty and the memo may stay blank. When both are
                // present the password check opens, and its result returns in onActivityResult.
                if (ToolUtils.isNull(getAddressTx())) {
                    T.showShort(getMContext(), getString(R.string.news_asset_out_tx9));
                    return;
                }
                if (ToolUtils.isNull(getNumTx())) {
                    T.showShort(getMContext(), getString(R.string.AssetOutAct_trun_out_null));
                    return;
                }
                SafePswAct.startByCheckPassWord(getMContext());
            }
        });
        scan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AssetOutAct.this, CaptureActivity.class);
                // Request code 3 marks the scanner, and the switch in onActivityResult has no case
                // for it, so its result is handled by the QRCodeUtil call that follows the switch.
                AssetOutAct.this.startActivityForResult(intent, 3);
            }
        });
        all_choose_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed available-balance text exactly as shown, so the amount
                // becomes whatever getAble() last supplied through bindData.
                send_num_et.setText(allcoin_tv.getText());
            }
        });
    }

    @Override
    public void doBusiness() {
        // 获取币种信息
        presenter.getCoinInfo();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void bindData(AssetCoinEntity entity) {
        allcoin_tv.setText(entity.getAble());
        asset_address_tv.setText(entity.getAddress());
    }

    @Override
    public void setCoinName(String name) {
        // Calls toUpperCase on the name, so it needs a non-null value, and the same uppercased
        // text fills both coin labels.
        coin_name_tv.setText(name.toUpperCase());
        coinname_tv.setText(name.toUpperCase());
    }

    @Override
    public void setCoinIcon(String logo) {
        // A null or empty logo URL skips Glide and shows the bundled placeholder drawable instead.
        if (!ToolUtils.isNull(logo)) {
            GlideUtils.loadImageDefult(getMContext(), logo, coin_url_iv);
        } else {
            coin_url_iv.setImageResource(R.drawable.jnchat_ic_bexample);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns early, before both the password handling and the scan handling.
        if (requestCode == 0) {
            return;
        }
        switch (requestCode) {
            // result of the safe password check: 20003 cancels, 20002 carries the password
            case 20001:
                if (resultCode == 20003) {
                    finish();
                } else if (resultCode == 20002) {
                    // The password read from this extra goes to the presenter unchanged, and the
                    // presenter builds the request from the current field values.
                    String pwd = data.getStringExtra("REQUEST_CHECKSAFEPSW_KEY");
                    presenter.doTransferOut(pwd);
                }
                break;
            default:
                break;
        }
        // Reached for every nonzero request code, so QRCodeUtil is also handed the password
        // result; whenever it calls back, the scanned URL replaces the address field.
        QRCodeUtil.onScanActivityResult(getMContext(), requestCode, resultCode, data, new QRCodeUtil.ScanReslutType() {
            @Override
            public void erroType(MemoEntity entity) {
                if (asset_address_et != null) {
                    asset_address_et.setText(entity.getUrl());
                }

            }
        });
    }

    /**
     * These three getters return trimmed field text, which the presenter reads when it builds the
     * transfer request.
     */
    @Override
    public String getNumTx() {
        return send_num_et.getText().toString().trim();
    }

    @Override
    public String getAddressTx() {
        return asset_address_et.getText().toString().trim();
    }

    @Override
    public String getMemo() {
        return input_memo_et.getText().toString().trim();
    }

    @Override
    public void transferSuccess() {
        finish();
    }

    /**
     * Lets other code fill the destination directly; nothing in this class calls it.
     */
    public void setAddress(String s) {
        asset_address_et.setText(s);
    }
}
