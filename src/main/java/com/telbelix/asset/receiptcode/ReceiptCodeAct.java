/*
 * Shows a receipt code as a QR image. On start it asks its presenter to create a code, and the
 * presenter's creatSuccess callback renders that string into a 600 by 600 bitmap in qrcode_iv. The
 * activity is both the MVP view and the context its presenter uses.
 */
package com.telbelix.asset.receiptcode;

import android.content.Context;
import android.widget.ImageView;

import com.common.base.mvp.MvpActivity;
import com.common.util.QRCodeUtil;
import com.common.util.ToolUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.raltatec.intalk.R;
import com.telbelix.asset.receiptcode.model.IReceiptCodeModel;
import com.telbelix.asset.receiptcode.presenter.ReceiptCodePresenter;
import com.telbelix.asset.receiptcode.view.IReceiptCodeView;

/**
 * 收款码：向服务器生成收款码并显示成二维码，别人扫码即可付款
 */
public class ReceiptCodeAct extends MvpActivity<IReceiptCodeView, IReceiptCodeModel, ReceiptCodePresenter> implements IReceiptCodeView {

    private ImageView qrcode_iv;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public ReceiptCodePresenter initPresenter() {
        return new ReceiptCodePresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.telbelix_act_receipt_code;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.telbelix_receiptcode_title));
        // creatSuccess draws into this field, so it must be assigned before the code arrives.
        qrcode_iv = $(R.id.qrcode_iv);
    }

    @Override
    public void doBusiness() {
        presenter.createCode();
    }

    @Override
    public void creatSuccess(String code) {
        // A null or empty code leaves the current image in place.
        if (!ToolUtils.isNull(code)) {
            try {
                qrcode_iv.setImageBitmap(QRCodeUtil.createCode(code, BarcodeFormat.QR_CODE, 600, 600));
            } catch (WriterException e) {
                // An encoding failure is only logged, and the image view keeps what it showed.
                e.printStackTrace();
            }
        }
    }
}
