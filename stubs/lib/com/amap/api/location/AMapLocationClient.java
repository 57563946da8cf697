// Stand-in for the AMap location SDK's AMapLocationClient (location device/service), written from its callers.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端。定位是设备/外部服务: startLocation后在主线程把测试设置的location报给监听器
 * (单次定位报一次); location为null时报一个错误码12(无定位结果)的AMapLocation。
 */
public class AMapLocationClient {
    /** 测试设置: 要报告的定位结果 */
    public static AMapLocation location;

    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored, so each startLocation reports once. The real SDK applies it, for
     * example repeating updates unless once-location is set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (location != null) listener.onLocationChanged(location);
                else {
                    AMapLocation none = new AMapLocation("");
                    none.setErrorCode(12);
                    none.setErrorInfo("no location");
                    listener.onLocationChanged(none);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
