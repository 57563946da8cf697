// Stand-in for the real-time A/V SDK's AccountManager (A/V call engine), written from its callers.
package net.x52im.rainbowav.sdk;

/** 当前登录音视频服务的账号(0为未登录) */
public class AccountManager {
    public static long myAccount = 0;
}
