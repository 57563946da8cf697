/*
 * Throttles verification-code requests per key. requestCheckCode lets the caller request only
 * while no timer runs, requestSuccess stores the end time in ACache and starts the countdown, and
 * the constructor resumes a stored end time that has not passed. The button is disabled during the
 * countdown and gets its original text back at the end. doDestory cancels the timer but leaves the
 * stored end time, so a later instance with the same key resumes it.
 */
package com.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.common.db.ACache;

/**
 * 验证码倒计时：发送成功后按钮在 seconds 秒内不可点并显示剩余秒数；结束时间按 key 保存在 ACache，离开页面再进入仍继续
 */
public class CountDownMsgUtils {
    private final String key;
    private final Context context;
    private final long seconds;
    private final TextView btn;
    /**
     * Captured in the constructor, before start can replace the text, so onFinish can restore it.
     */
    private final CharSequence btnText;
    private CountDownTimer timer;

    public CountDownMsgUtils(String key, Context context, long seconds, TextView btn) {
        this.key = key;
        this.context = context;
        this.seconds = seconds;
        this.btn = btn;
        this.btnText = btn.getText();
        Object end = ACache.get(context).getAsObject(key);
        // Resumes only when the stored end is still in the future; the cast expects the Long that
        // requestSuccess stores under this key.
        if (end != null && (Long) end > System.currentTimeMillis()) {
            start((Long) end - System.currentTimeMillis());
        }
    }

    /**
     * 倒计时未在进行时才回调 allowToRequestCode
     */
    public void requestCheckCode(String phone, ICountDownPostCode postCode) {
        // While a countdown runs, the request is ignored and the callback is not called.
        if (timer == null) {
            postCode.allowToRequestCode();
        }
    }

    public void requestSuccess() {
        ACache.get(context).put(key, System.currentTimeMillis() + seconds * 1000);
        start(seconds * 1000);
    }

    private void start(long millis) {
        btn.setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds the remaining time up, e.g. 59001 ms shows 60s and 1 ms shows 1s.
                btn.setText((left + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clearing timer is what lets requestCheckCode allow the next request.
                timer = null;
                btn.setEnabled(true);
                btn.setText(btnText);
            }
        }.start();
    }

    public void doDestory() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface ICountDownPostCode {
        void allowToRequestCode();
    }
}
