// Stand-in for the real-time A/V SDK's ILoginEventListener (A/V call engine), written from its callers.
package net.x52im.rainbowav.sdk.iface;

public interface ILoginEventListener {
    void onLoginSucc(long fromAccount, byte[] detail);

    void onLoginFail(long fromAccount, byte[] detail);
}
