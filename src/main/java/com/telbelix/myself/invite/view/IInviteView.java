/*
 * Callbacks for the invite screen: showing the QR code and logo with the response they came from,
 * and reporting whether saving succeeded.
 */
package com.telbelix.myself.invite.view;

import android.graphics.Bitmap;

import com.common.base.mvp.BaseView;
import com.common.net.res.GET_SELF_QRCODE_RES;

/**
 * 邀请界面：显示带头像 logo 的邀请二维码，报告保存到相册的结果
 */
public interface IInviteView extends BaseView {
    void setQRCodeImage(Bitmap qrcode, Bitmap logo, GET_SELF_QRCODE_RES res);

    void saveQRCodeResult(Boolean success);
}
