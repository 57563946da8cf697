/*
 * Runs the shared voice-send preprocessing on a recorded temp file and, only if it succeeds, plays
 * the send prompt and hands the resulting file name to the abstract processUpload. The file name
 * arrives through an Observer callback, so it is only known if beforeSend notifies that observer
 * before returning.
 */
package com.raltatec.intalk.logic.profile.voice;

import android.content.Context;

import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceProcessor;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人语音上传时预处理的实现类。<br>
 */
public abstract class UploadPVoiceProcessor
{
    private final static String TAG = UploadPVoiceProcessor.class.getSimpleName();

    private Context context = null;
    private String tempVoicePath = null;
    private long duration = 0;
    private String processedFileName = null;

    // 构造器
    public UploadPVoiceProcessor(Context context, String tempVoicePath, long duration)
    {
        this.context = context;
        this.tempVoicePath = tempVoicePath;
        this.duration = duration;
    }

    /**
     * 开始上传预处理流程.
     */
    public void doSend()
    {
        // 预处理并拿到最终保存的语音文件名称
        boolean beforeSendOK = SendVoiceProcessor.beforeSend(context, tempVoicePath, this.duration, 1L, new Observer()
        {
            @Override
            public void update(Observable observable, Object data) {
                // Captures the final file name; doSend reads it right after beforeSend returns.
                processedFileName = (String) data;
            }
        });
        // 预处理无异常才可以继续上传
        if (beforeSendOK) {
            // The prompt plays before processUpload is called; a failed preprocess skips both.
            PromtHelper.voiceSendPromt(context);
            processUpload(processedFileName);
        }
    }

    /**
     * 开始上传语音.
     * 其预处理已经执行结束，现在是正式上传过程
     *
     * @param voiceFileNameAfterPreprocess 预处理完成后的语音文件名
     */
    protected abstract void processUpload(String voiceFileNameAfterPreprocess);
}
