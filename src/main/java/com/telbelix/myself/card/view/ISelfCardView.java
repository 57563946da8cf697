/*
 * View callbacks that receive the self QR-code response data and a pair of bitmaps to display.
 */
package com.telbelix.myself.card.view;

import android.graphics.Bitmap;

import com.common.base.mvp.BaseView;
import com.common.net.res.GET_SELF_QRCODE_RES;

public interface ISelfCardView extends BaseView {
    void setSelfInfo(GET_SELF_QRCODE_RES data);

    void setQRCodeImage(Bitmap mBitmap, Bitmap why);
}
