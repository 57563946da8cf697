// Stand-in for the real-time A/V SDK's VideoActivity base screen (A/V call engine/renderer), written from its callers.
package net.x52im.rainbowav.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;

import com.vc.core.P2PController;
import com.vc.core.VcCamera;
import com.vc.core.VcController;

/**
 * 音视频通话界面基类: 持有引擎控制器、摄像头和远端/本地画面视图(画面渲染是设备, 不在替身内)。
 */
public class VideoActivity extends Activity {
    protected P2PController p2pController;
    protected VcController myController;
    protected VcCamera myCamera;
    protected View remoteSurfaceView, localSurfaceView;
    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p2pController = P2PController.getInstance();
        myController = VcController.getInstance();
    }

    /** 远端画面所在视图 */
    protected void initGLSurfaceView(int viewId) {
        remoteSurfaceView = findViewById(viewId);
    }

    /** 本地摄像头预览所在视图 */
    protected void initLocalSurfaceView(int viewId) {
        localSurfaceView = findViewById(viewId);
    }

    protected boolean audioStart() {
        return myController.startAudio();
    }

    /** 随屏幕方向更新摄像头画面的旋转角度 */
    protected void registerOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN && myCamera != null)
                    myCamera.rotation = (orientation + 45) / 90 % 4 * 90;
            }
        };
    }

    protected void startOrientationListener() {
        if (orientationListener != null) orientationListener.enable();
    }

    @Override
    protected void onPause() {
        if (orientationListener != null) orientationListener.disable();
        super.onPause();
    }

    /** 停止音频收发 */
    protected void release() {
        myController.stopAudio();
    }

    /** 切换前后摄像头; viewId为本地预览视图 */
    public class SwitchCameraRunnable implements Runnable {
        private final int viewId;

        public SwitchCameraRunnable(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void run() {
            if (myCamera == null) return;
            myCamera.switchCamera();
            View v = findViewById(viewId);
            if (v != null) v.invalidate();
        }
    }
}
