// Stand-in for the real-time A/V engine's camera (camera device), written from its callers.
package com.vc.core;

import android.hardware.Camera;

/** 通话用摄像头: 记录当前朝向和画面旋转角度 */
public class VcCamera {
    public int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public int rotation;

    public void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
