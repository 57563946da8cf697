package com.common.view.thirdview.ercode.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.raltatec.intalk.R;

import java.util.Collections;

/**
 * 扫二维码界面。摄像头是设备：它拍到的画面由frame给出（测试设置），
 * 界面显示后用zxing解码该画面，解出二维码即返回结果（见CodeUtils），否则继续等待；按返回键则取消。
 */
public class CaptureActivity extends Activity {
    /** 摄像头当前拍到的画面，null为什么都没拍到 */
    public static Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setBackgroundColor(Color.BLACK);
        hint.setTextColor(Color.WHITE);
        hint.setText(R.string.third_scan_hint);
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bitmap f = frame;
        if (f == null)
            return;
        int w = f.getWidth(), h = f.getHeight();
        int[] px = new int[w * h];
        f.getPixels(px, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)));
        try {
            String text;
            try {
                text = new MultiFormatReader().decode(image).getText();
            } catch (NotFoundException e) {
                // 画面只有二维码本身（对准屏幕上的码）时按整码再读一次
                text = new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            }
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, text);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        } catch (NotFoundException e) {
            // 画面中没有二维码：继续扫
        }
    }
}
