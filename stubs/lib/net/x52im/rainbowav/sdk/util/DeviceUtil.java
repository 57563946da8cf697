// Stand-in for the real-time A/V SDK's DeviceUtil (A/V call engine), written from its callers.
package net.x52im.rainbowav.sdk.util;

public class DeviceUtil {
    /** 测试设置: 设备视频支持检测结果, 0支持 1设备不支持 2系统版本不支持 */
    public static int videoSupport = 0;

    public static int getDeviceVideoSupport() {
        return videoSupport;
    }
}
