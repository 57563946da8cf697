/*
 * Declares the operations a call screen offers: switching between voice-only and voice-plus-video,
 * finishing, and showing a hint.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

public interface IVideoActivity {
	
    public void switchToVoiceOnly(boolean fromReceiveRequest);// 音频
    public void switchToVoiceAndVideo(boolean fromReceiveRequest);// 视频
    public void finish();
    public void showHint(String msg, boolean showOnTitle);
}
