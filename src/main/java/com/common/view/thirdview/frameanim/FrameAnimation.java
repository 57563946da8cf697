package com.common.view.thirdview.frameanim;

import android.widget.ImageView;

/**
 * 逐帧动画：按顺序把每帧设为视图背景，每帧duration毫秒，创建即开始；
 * isRepeat为true时循环播放，否则播完一遍结束。
 */
public class FrameAnimation {
    private final ImageView view;
    private final int[] frameRes;
    private final int duration;
    private final boolean isRepeat;
    private AnimationListener animationListener;
    private int index;
    private boolean released;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        /** 动画被release打断 */
        void onAnimationPause();
    }

    /**
     * Reposts itself every duration ms. The released check stops a frame that was already queued
     * when release() ran.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (released)
                return;
            if (index == frameRes.length) {
                if (!isRepeat) {
                    // Pushing index past the frame count marks a finished one-shot run, so a later
                    // release() skips onAnimationPause.
                    index++;
                    if (animationListener != null)
                        animationListener.onAnimationEnd();
                    return;
                }
                index = 0;
                if (animationListener != null)
                    animationListener.onAnimationRepeat();
            }
            view.setBackgroundResource(frameRes[index++]);
            view.postDelayed(this, duration);
        }
    };

    public FrameAnimation(ImageView view, int[] frameRes, int duration, boolean isRepeat) {
        this.view = view;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        // The start is posted, so a listener set right after the constructor still gets
        // onAnimationStart.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (released)
                    return;
                if (animationListener != null)
                    animationListener.onAnimationStart();
                nextFrame.run();
            }
        });
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    /** 停止并释放 */
    public void release() {
        if (released)
            return;
        released = true;
        view.removeCallbacks(nextFrame);
        // Only a run that has not ended on its own reports a pause.
        if (animationListener != null && index <= frameRes.length)
            animationListener.onAnimationPause();
    }
}
