package com.common.view.thirdview.ercode.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.raltatec.intalk.R;

/**
 * 扫二维码界面。摄像头是设备，这里不取景解码：界面只显示提示，
 * 测试设置的scanResult不为null时，界面显示后即以它作为扫码结果返回（见CodeUtils）；
 * 按返回键则取消。
 */
public class CaptureActivity extends Activity {
    /** 测试设置：下一次扫到的内容 */
    public static String scanResult;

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
        if (scanResult == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
        bundle.putString(CodeUtils.RESULT_STRING, scanResult);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
