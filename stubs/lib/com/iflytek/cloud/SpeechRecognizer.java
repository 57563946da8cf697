// Stand-in for the iFlytek speech SDK's SpeechRecognizer (outside speech service), written from its callers.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 听写对象(单例)。云端识别是外部服务, 本替身不识别声音: 听写结束时把测试设置的
 * result(json文本)交给监听器, result为null时回调error。
 * 音频来源audio_source为"-2"(读文件)时开始即结束, 否则在stopListening时结束。
 */
public class SpeechRecognizer {
    /** 测试设置: 初始化回调的错误码, 0为成功 */
    public static int initCode = 0;
    /** 测试设置: 下一次听写的结果 */
    public static String result;
    /** 测试设置: result为null时回调的错误 */
    public static SpeechError error = new SpeechError(20005, "无匹配结果");

    private static SpeechRecognizer recognizer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (recognizer == null) recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(initCode);
                }
            });
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** key为"params"且value为null时清空全部参数 */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    public int startListening(RecognizerListener l) {
        listener = l;
        l.onBeginOfSpeech();
        if ("-2".equals(params.get("audio_source"))) stopListening();
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        return listener == null ? 21001 : 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                if (result != null) l.onResult(new RecognizerResult(result), true);
                else l.onError(error);
            }
        });
    }

    public void cancel() {
        listener = null;
    }
}
