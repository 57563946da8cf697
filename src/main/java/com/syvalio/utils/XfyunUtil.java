/*
 * Recognizes speech from an audio file by pushing its bytes into the iFlytek recognizer. recoginze
 * first makes sure the SDK utility and a recognizer exist through createRecognizer, then starts
 * listening with a listener that only logs events. It writes the whole file in one call and then
 * stops listening so recognition ends. If the file cannot be read, the session is cancelled
 * instead.
 */
package com.syvalio.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.util.T;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.raltatec.intalk.R;
import com.syvalio.create.Xfyun;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音识别相关工具类
 */
public class XfyunUtil {


    public String TAG = "XfyunUtil";

    /**
     * Logs each stage under a fixed tag but does nothing with the recognition text, so results
     * show up only as a log line.
     */
    private    RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("TAGaaa", "onBeginOfSpeech: ");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("TAGaaa", "onEndOfSpeech: ");
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            Log.d("TAGaaa", "onResult: ");
        }

        @Override
        public void onError(SpeechError speechError) {
            Log.d("TAGaaa", "onError: ");
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Initializes the SDK utility, then creates and configures a recognizer only when the SDK
     * holds none; an existing recognizer keeps whatever parameters it already had.
     */
    public void createRecognizer(Context context) {
        Xfyun xf = new Xfyun();
        xf.create(context);
        if (getInstance() == null) {
            SpeechRecognizer sr = SpeechRecognizer.createRecognizer(context.getApplicationContext(), new InitListener() {
                @Override
                public void onInit(int i) {

                }
            });
            if (sr != null) {
                // 设置听写参数
                // 不使用云端语法
                sr.setParameter("cloud_grammar", null);
                sr.setParameter("subject", null);

                // 设置返回结果格式
                sr.setParameter("result_type", "json");

                // 设置引擎类型 cloud为在线 local为离线
                sr.setParameter("engine_type", "cloud");

                // 设置语言
                sr.setParameter("language", "zh_cn");
                // 设置语言区域
                sr.setParameter("accent", "zh_cn");

                // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理 3s
                sr.setParameter("vad_bos", "3000");

                // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，  2s
                sr.setParameter("vad_eos", "2000");

                // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
                sr.setParameter("asr_ptt", "1");

                // 设置音频来源为外部写入的音频数据
                sr.setParameter("audio_source", "-1");

                // The audio bytes written by recoginze are taken to be sampled at 8000 Hz.
                sr.setParameter("sample_rate", "8000");

            }
        }
    }


    private SpeechRecognizer getInstance() {
        return SpeechRecognizer.getRecognizer();
    }

    /**
     * Order matters: startListening must succeed before writeAudio, and stopListening after the
     * single write marks the input as complete.
     */
    public void recoginze(Context context, String name) {
        createRecognizer(context);
        int ret = getInstance().startListening(mRecognizerListener);
        // On a nonzero code a toast is shown and the file is never read.
        if (ret != 0) {
            T.showShort(context, context.getString(R.string.XfyunUtil_cost_error));
        } else {
            byte[] audioData = readAudioFile(name);
            if (null != audioData) {
                // 写入音频文件数据后停止听写
                getInstance().writeAudio(audioData, 0, audioData.length);
                getInstance().stopListening();
            } else {
                getInstance().cancel();
            }
        }
    }

    /**
     * 读取音频文件内容。
     *
     * @return content，读取失败时为null
     */
    public byte[] readAudioFile(String filename) {
        // Sizes the buffer from available() and fills it with one read; on IOException the result
        // is null, which makes recoginze cancel the session.
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(filename);
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }


}
