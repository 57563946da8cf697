/*
 * Shows the local user's payment QR code and waits for the server to report that it was scanned.
 * Each onResume asks the presenter to create a code, and creatSuccess receives it. creatSuccess
 * draws the code, with the user's avatar in the middle when that avatar loads, and starts a
 * Handler loop that calls presenter.getIsHaveScan once a second. The loop runs while isCycle is
 * true. A non-empty URL in setHaveData stops it, opens the URL and closes the screen.
 */
package com.telbelix.asset.paycode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.base.mvp.MvpActivity;
import com.common.util.QRCodeUtil;
import com.common.util.ToolUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.telbelix.asset.paycode.model.IPayCodeModel;
import com.telbelix.asset.paycode.presenter.PayCodePresenter;
import com.telbelix.asset.paycode.view.IPayCodeView;
import com.telbelix.asset.receiptcode.ReceiptCodeAct;

public class PayCodeAct extends MvpActivity<IPayCodeView,IPayCodeModel,PayCodePresenter> implements IPayCodeView{


    private View receiptcode_ll;
    /**
     * Polling gate. Only setHaveData clears it, and once it is false the handler stops re-posting
     * itself.
     */
    private boolean isCycle = true;
    /**
     * 0 by default, or 1 when the screen is opened through startByCheckPws.
     */
    private int needCheck;


    /**
     * Opens this screen with the needCheck extra set to 1.
     */
    public static void startByCheckPws(Context context){
        Intent intent = new Intent(context, PayCodeAct.class);
        intent.putExtra("needCheck",1);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen finishes only when request 10011 comes back with result code 10011. Result
        // 200021, or any other result, keeps it open.
        if (requestCode != RESULT_CANCELED) {
            if (requestCode == 10011) {
                if (resultCode != 200021) {
                    if (resultCode == 10011)
                        finish();

                }
            }
        }
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public PayCodePresenter initPresenter() {
        return new PayCodePresenter();
    }

    @Override
    public void baseInitialization() {
        needCheck = getIntent().getIntExtra("needCheck",0);
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_pay_code;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.paycode_act_title));

        // The Glide callbacks in creatSuccess draw into this view, so it must be bound before a
        // code arrives.
        qrcode_iv = $(R.id.qrcode_iv);

        receiptcode_ll = $(R.id.receiptcode_ll);

        ((TextView)$(R.id.account_name_tv)).setTextColor(Color.parseColor("#ffffff"));

        // Switches to the receipt-code screen.
        receiptcode_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(ReceiptCodeAct.class);
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    private ImageView qrcode_iv;

    // Polls the server every second for a scan result while isCycle is set
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one in use. Its handling both schedules the next poll and
            // sends the current request.
            switch (msg.what) {
                case 1:
                    if (isCycle) {
                        // The next message is queued before the request goes out, so polling keeps
                        // its pace whatever the reply. Starting 500 ms after creatSuccess, polls
                        // run at 0.5 s, 1.5 s, 2.5 s and so on, until isCycle is cleared or
                        // onDestroy empties the queue.
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                        presenter.getIsHaveScan();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 生成二维码
     * @param code
     */
    @Override
    public void creatSuccess(final String code) {
        // onResume calls createCode each time, so creatSuccess can run more than once. Dropping
        // any queued message first keeps one poll chain; without it each resume would add another
        // loop and double the requests.
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 500);
        // Loads the local user's avatar, by uid, as a 50x50 bitmap. It is used only through the
        // listener, which sets the QR image in either outcome.
        Glide.with(this)
                .asBitmap()
                .load(AvatarHelper.getUserAvatarDownloadURL(this,MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid()))
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // With no avatar, a plain 600x600 QR code is drawn. A null or empty code
                        // leaves the image view unchanged.
                        if (!ToolUtils.isNull(code)){
                            try{
                                Bitmap b = QRCodeUtil.createCode(code, BarcodeFormat.QR_CODE,600,600);
                                qrcode_iv.setImageBitmap(b);

                            }catch (WriterException e1){
                                e1.printStackTrace();
                            }

                        }
                        // Returning false leaves Glide to finish its normal handling of the
                        // request.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (!ToolUtils.isNull(code)){

                            Bitmap b = null;

                            try{
                                // Builds a 600-pixel QR code with the avatar as its logo. Any
                                // exception leaves the previous image in place.
                                b = QRCodeUtil.createQRCodeWithLogo(code,600,resource);
                                qrcode_iv.setImageBitmap(b);
                            }catch (Exception e){

                            }
                        }



                        return false;
                    }
                })
                .into(50,50);
    }

    /**
     * 收到扫描事件
     * @param url
     */
    @Override
    public void setHaveData(String url) {

        // A null or empty URL means nothing has been scanned yet, so polling continues.
        if (!ToolUtils.isNull(url)){
            // Stops the loop before leaving. A message that is already queued is dropped by
            // onDestroy.
            isCycle = false;
            Intent intent = new Intent();
            // ACTION_VIEW lets whichever app handles the URL's scheme show it, after which this
            // screen closes.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Clears any pending poll so getIsHaveScan is not called after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, for example back from the receipt-code screen, so
        // the code is fetched again and creatSuccess restarts polling.
        presenter.createCode();
    }
}
