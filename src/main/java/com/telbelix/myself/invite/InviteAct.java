/*
 * Shows the user's invite QR code and lets them save the screen as an image. doBusiness asks the
 * presenter for the code, and the presenter calls back setQRCodeImage. That method stores the
 * bitmap and response, which the long-press handler checks before opening the code's URL in
 * WebViewAct. The save button captures the whole window, not just the code, and writes it as a PNG
 * on a worker thread, reporting the result through showInLocal.
 */
package com.telbelix.myself.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.common.base.mvp.MvpActivity;
import com.common.net.res.GET_SELF_QRCODE_RES;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.myself.invite.model.IInviteModel;
import com.telbelix.myself.invite.presenter.InvitePresenter;
import com.telbelix.myself.invite.view.IInviteView;
import com.telbelix.webview.WebViewAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 邀请界面
 */
public class InviteAct extends MvpActivity<IInviteView, IInviteModel, InvitePresenter> implements IInviteView {
    private ImageView rqcode_iv;
    private View save_ll;
    /**
     * Set only together with a non-null QR bitmap. The long press stays inert until both this and
     * bitmap are set.
     */
    private GET_SELF_QRCODE_RES res;
    private Bitmap bitmap;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public InvitePresenter initPresenter() {
        return new InvitePresenter();
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_invite;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        rqcode_iv = (ImageView) $(R.id.rqcode_iv);
        save_ll = $(R.id.save_ll);
        rqcode_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Before a code has arrived, or when the response url is empty, the long press
                // does nothing but is still consumed by returning true.
                if (bitmap != null && res != null && !ToolUtils.isNull(res.url)) {
                    Intent intent = new Intent(getMContext(), WebViewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", res.url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                return true;
            }
        });

        save_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveIntoLocal();
            }
        });
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {
        // Starts the load; the image arrives later through setQRCodeImage.
        presenter.getSelfQrCode();
    }

    @Override
    public void setQRCodeImage(Bitmap res, Bitmap resource, GET_SELF_QRCODE_RES r) {
        if (res != null) {
            //带logo的二维码
            bitmap = res;
            this.res = r;
            rqcode_iv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void saveQRCodeResult(Boolean b) {
        if (b) {
            //二维码成功保存到手机相册
            T.showShort(this, getString(R.string.o_invate_qrcode_save_success));
        } else {
            //二维码保存到手机失败，请稍后重试
            T.showShort(this, getString(R.string.o_invate_qrcode_save_fail));
        }
    }

    /**
     * 将截屏后的图片存入手机
     */
    public void saveIntoLocal() {
        // The screen is captured on the main thread; writing the file runs on a worker thread, and
        // the result toast goes back through showInLocal.
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap cache = rootView.getDrawingCache();
        // The drawing cache is copied on the main thread so the worker writes its own bitmap. If
        // there is no cache, the copy is null, compress then throws, and the catch shows the
        // failure message.
        final Bitmap temBitmap = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream foStream = null;
                try {
                    Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(),
                            getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
                    // Saved in a fixed folder in external storage, created on first use. The file
                    // name adds the current time in milliseconds and a suffix from a string
                    // resource.
                    File sdCardDir = new File(Environment.getExternalStorageDirectory(), "JnChat");
                    if (!sdCardDir.exists()) {
                        sdCardDir.mkdir();
                    }
                    File file = new File(sdCardDir, "JnChat " + (new Date().getTime()) + getString(R.string.InviteAct_string));
                    foStream = new FileOutputStream(file);
                    temBitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
                    // The media scan broadcast makes the new file show up in the gallery.
                    InviteAct.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    showInLocal(getString(R.string.o_invate_qrcode_save_success));
                } catch (Exception e) {
                    e.printStackTrace();
                    showInLocal(getString(R.string.o_invate_qrcode_save_fail));
                } finally {
                    // Flush and close run whether or not the write succeeded. A failure here is
                    // only logged, after the toast has already been queued.
                    if (foStream != null) {
                        try {
                            foStream.flush();
                            foStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 在主线程中操作控件
     *
     * @param message
     */
    public void showInLocal(final String message) {
        // Toasts must be shown from the main thread, so the worker posts its message here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showShort(getMContext(), message);
            }
        });
    }
}
