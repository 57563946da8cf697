// Stand-in for the real-time A/V SDK's IReceiveEventListener (A/V call engine), written from its callers.
package net.x52im.rainbowav.sdk.iface;

/** 收到对端/服务器的通话事件(如8同意、10/11拒绝、18关闭、-2连接失败) */
public interface IReceiveEventListener {
    void onReceiveEvent(int eventId, long fromAccount, byte[] detail);
}
