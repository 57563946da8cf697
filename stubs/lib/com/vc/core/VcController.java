// Stand-in for the real-time A/V engine's VcController (A/V call engine), written from its callers.
package com.vc.core;

/** 音视频媒体控制: 麦克风/扬声器开关、音频收发、视频与仅语音切换; 媒体本身是设备, 这里只记状态 */
public class VcController {
    private static VcController instance;
    public boolean mMicphone, mSound;
    /** 音频是否在收发, 当前是否为视频通话 */
    public boolean audioRunning, videoChat;
    private final VcCamera camera = new VcCamera();

    public static synchronized VcController getInstance() {
        if (instance == null) instance = new VcController();
        return instance;
    }

    public VcCamera getVcCamera() {
        return camera;
    }

    public boolean startAudio() {
        audioRunning = true;
        return true;
    }

    public void stopAudio() {
        audioRunning = false;
    }

    public void switchVideoChat(long toAccount) {
        videoChat = true;
    }

    public void switchAudioChat(long toAccount) {
        videoChat = false;
    }
}
