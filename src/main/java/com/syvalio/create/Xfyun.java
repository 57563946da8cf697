/*
 * Sets up the iFlytek speech utility with the app id when none exists yet, and destroys it on
 * request.
 */
package com.syvalio.create;

import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

/**
 * 讯飞语音识别
 */
public class Xfyun {


    private String appid = "YOUR_APP_ID";

    public void create(Context context){
        // Only the first call does work; later calls find the existing utility and return.
        if(getInstance() == null) {
            // 初始化讯飞SDK
            Context applicationContext = context.getApplicationContext();
            SpeechUtility.createUtility(applicationContext, "appid=" + appid);
        }
    }

    private SpeechUtility getInstance(){
        return SpeechUtility.getUtility();
    }

    /**
     * 对象销毁
     */
    public void destory(){
        getInstance().destroy();
    }


}
