/*
 * Shows a receiving address for one coin as text and as a QR code, and lets the user save a
 * screenshot of it. The coin arrives as a serializable intent extra, and doBusiness has the
 * presenter read it. If the coin has no address, the screen offers a button that asks the server
 * for one; otherwise the presenter builds the QR bitmaps. The presenter then calls
 * getQRCodeSucccess on the main thread, which reveals the QR area and fills it through setQrcode.
 * The presenter's public showType field picks which of its two bitmaps is shown, and the title-bar
 * right button flips it and redraws.
 */
package com.telbelix.asset.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.AssetCoinEntity;
import com.common.util.GlideUtils;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.in.model.IAssetInModel;
import com.telbelix.asset.in.presenter.AssetInPresenter;
import com.telbelix.asset.in.view.IAssetInView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class AssetInAct extends MvpActivity<IAssetInView, IAssetInModel, AssetInPresenter> implements IAssetInView {
    /**
     * Extra key for the coin entity; the presenter reads the same literal "ASSETADDRESS" in init,
     * so both must change together.
     */
    public static final String ASSETADDRESS = "ASSETADDRESS";

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public AssetInPresenter initPresenter() {
        return new AssetInPresenter();
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_asset_in;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException. The entity travels as a serializable extra.
     */
    public static void startByCoin(Context mContext, AssetCoinEntity coinEntity) {
        Intent intent = new Intent(mContext, AssetInAct.class);
        intent.putExtra(ASSETADDRESS, coinEntity);
        ((Activity) mContext).startActivity(intent);
    }

    private TextView right_tv;
    private TextView save_tv;
    private LinearLayout save_ll;
    private LinearLayout adress_tv_ll;
    private TextView open_address_btn;
    private TextView wallet_address_tv;
    private TextView wallet_address_biaoqian_tv;
    private View qrcode_ll;
    private TextView coin_name_tv;
    private ImageView coin_url_iv;
    private ImageView qrcode_iv;

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_asset_in_tx2));
        right_tv = $(R.id.right_tv);

        // The right title-bar text is the toggle between the two QR views; its label and click
        // handler are set later in setQrcode.
        right_tv.setVisibility(View.VISIBLE);
        save_tv = $(R.id.save_tv);
        save_ll = findViewById(R.id.save_ll);
        adress_tv_ll = findViewById(R.id.adress_tv_ll);
        open_address_btn = $(R.id.open_address_btn);
        wallet_address_tv = $(R.id.wallet_address_tv);
        coin_name_tv = $(R.id.coin_name_tv);
        wallet_address_biaoqian_tv = $(R.id.wallet_address_biaoqian_tv);
        qrcode_ll = $(R.id.qrcode_ll);
        coin_url_iv = $(R.id.coin_url_iv);
        qrcode_iv = $(R.id.qrcode_iv);
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIntoLocal();
            }
        });
    }

    @Override
    public void doBusiness() {
        // init must run first: it fills presenter.coinEntity from the intent, and every line below
        // reads it.
        presenter.init();
        // Without an address the QR area stays hidden and the button requests one from the server;
        // the presenter then replaces coinEntity with the reply and calls getQRCodeSucccess.
        if (ToolUtils.isNull(presenter.coinEntity.getAddress())) {
            noData();
            open_address_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.setAddress();
                }
            });
        } else {
            // With an address already present, the two logo QR codes are built off the main thread
            // and shown once ready.
            presenter.bulidQRCodeBitmap();
        }
        if (ToolUtils.isNull(presenter.coinEntity.getLogo())) {
            coin_url_iv.setImageResource(R.drawable.jnchat_ic_bexample);
        } else {
            GlideUtils.loadImageDefult(getMContext(), presenter.coinEntity.getLogo(), coin_url_iv);
        }
    }

    /**
     * Used once QR bitmaps exist: hides the request button and shows the QR and save areas; noData
     * is the exact reverse.
     */
    public void hasData() {
        open_address_btn.setVisibility(View.GONE);
        qrcode_ll.setVisibility(View.VISIBLE);
        save_ll.setVisibility(View.VISIBLE);
    }

    public void noData() {
        qrcode_ll.setVisibility(View.GONE);
        save_ll.setVisibility(View.GONE);
        open_address_btn.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the address text and QR image for the current showType, and registers the long-click
     * copy and toggle handlers again each time it runs. getName and getAddress must be non-null
     * here, since both are dereferenced.
     */
    public void setQrcode() {
        //判断是否是XRP或EOS（地址与标签以"_"分隔）
        String walletAddress;
        // For these coins the stored address is "address_tag", split at the first "_": "rAbc_123"
        // shows "rAbc" and tag "123". With no "_", the whole address is shown without a tag.
        if ((presenter.coinEntity.getName().equalsIgnoreCase("xrp") || presenter.coinEntity.getName().equalsIgnoreCase("eos")) && presenter.coinEntity.getAddress().contains("_")) {
            walletAddress = presenter.coinEntity.getAddress().substring(0, presenter.coinEntity.getAddress().indexOf("_"));
            String addressFag = presenter.coinEntity.getAddress().substring(presenter.coinEntity.getAddress().indexOf("_") + 1, presenter.coinEntity.getAddress().length());
            adress_tv_ll.setVisibility(View.VISIBLE);
            wallet_address_tv.setText(walletAddress);
            wallet_address_biaoqian_tv.setText(addressFag);
        } else {
            adress_tv_ll.setVisibility(View.GONE);
            wallet_address_tv.setText(presenter.coinEntity.getAddress());
        }
        // Long-pressing either text copies its displayed content; returning true consumes the
        // event.
        wallet_address_biaoqian_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToolUtils.copyTextView(AssetInAct.this, wallet_address_biaoqian_tv);
                return true;
            }
        });
        wallet_address_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToolUtils.copyTextView(AssetInAct.this, wallet_address_tv);
                return true;
            }

        });
        // showType 0 shows the presenter's memo-based bitmap and 1 the address-based one; clicking
        // the right text sets the other value and calls setQrcode again, so the screen flips back
        // and forth. Other values leave the title and image unchanged.
        if (presenter.showType == 0) {
            setTitleTx(getString(R.string.news_asset_in_tx2));
            right_tv.setText(getString(R.string.news_asset_in_tx4));
            right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showType = 1;
                    setQrcode();
                }
            });
            coin_name_tv.setText(presenter.coinEntity.getName().toUpperCase() + " " + getString(R.string.news_asset_in_tx2));
            // The bitmap is read through a weak reference; if it is absent or cleared, qrcode_iv
            // keeps whatever it showed before.
            if (presenter.nb_skm_reference != null) {
                if (presenter.nb_skm_reference.get() != null) {
                    qrcode_iv.setImageBitmap(presenter.nb_skm_reference.get());
                }
            }
        } else if (presenter.showType == 1) {

            setTitleTx(getString(R.string.news_asset_in_tx3));
            right_tv.setText(getString(R.string.news_asset_in_tx5));
            right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showType = 0;
                    setQrcode();
                }
            });
            coin_name_tv.setText(presenter.coinEntity.getName().toUpperCase() + " " + getString(R.string.news_asset_in_tx3));
            if (presenter.wb_skm_reference != null) {
                if (presenter.wb_skm_reference.get() != null) {
                    qrcode_iv.setImageBitmap(presenter.wb_skm_reference.get());
                }
            }
        }
    }

    /**
     * Called by the presenter after bitmaps are built or an address arrives; both pipelines
     * observe on AndroidSchedulers.mainThread(), so this runs on the UI thread.
     */
    @Override
    public void getQRCodeSucccess() {
        hasData();
        setQrcode();
    }

    public void saveIntoLocal() {
        // The whole window is captured here on the main thread, so the saved file holds exactly
        // what is on screen at that moment.
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // The drawing cache belongs to the view and can be rebuilt or freed, so an immutable copy
        // is handed to the worker thread. If the cache was null, temBitmap is null, compress
        // throws, and the catch shows the failure message.
        final Bitmap temBitmap = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
        // File writing and PNG encoding run on a plain thread so the UI stays responsive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    int width = getWindow().getDecorView().getRootView().getWidth();
                    int height = AssetInAct.this.getWindow().getDecorView().getRootView().getHeight();
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // 首先保存图片

                    File file = new File(Environment.getExternalStorageDirectory(), "JnChat");
                    // The mkdir result is not checked; if the folder cannot be made, opening the
                    // stream throws and the failure toast is shown.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The name is a prefix, the upper-cased coin name, the current millis and a
                    // string-resource suffix. Coin "btc" at time 12345 gives "JnChat BTC12345"
                    // followed by that suffix, so saves made at different millis do not overwrite
                    // each other.
                    file = new File(file, "JnChat " + presenter.coinEntity.getName().toUpperCase() + new Date().getTime() + getString(R.string.AssetInAct_string));
                    fos = new FileOutputStream(file);

                    temBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    AssetInAct.this.sendBroadcast(intent2);
                    showInLocal(getString(R.string.o_invate_qrcode_save_success));
                } catch (Exception e) {
                    e.printStackTrace();
                    showInLocal(getString(R.string.o_invate_qrcode_save_fail));
                } finally {
                    // The stream is flushed and closed whether the write succeeded or not; fos
                    // stays null if opening failed.
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Toasts are requested from the save thread, so the message is posted to the UI thread.
     */
    public void showInLocal(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showShort(getMContext(), msg);
            }
        });
    }
}
