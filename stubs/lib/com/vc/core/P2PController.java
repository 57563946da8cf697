// Stand-in for the real-time A/V engine's P2PController (A/V call engine), written from its callers.
package com.vc.core;

import android.content.Context;

import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * P2P通话信令。音视频引擎及其服务器是设备/外部服务: 各动作返回测试设置的resultCode
 * (0表示已发出), 对端的事件由测试通过fireEvent送给已注册的监听器。
 */
public class P2PController {
    /** 测试设置: userLogin/requestAction/receiveAction/closeAction的返回码 */
    public static int resultCode = 0;
    /** 测试读取: 最近一次发出的通话动作, 如"close 1001>1002 1"(动作 本方>对方 通话类型) */
    public static String lastAction;

    private static P2PController instance;
    private final List<IReceiveEventListener> listeners = new CopyOnWriteArrayList<>();
    private ILoginEventListener loginEventListener;

    public static synchronized P2PController getInstance() {
        if (instance == null) instance = new P2PController();
        return instance;
    }

    public void initNet(Context context) {
    }

    public void uinit() {
        listeners.clear();
    }

    public void registryRequestEventListener(IReceiveEventListener l) {
        listeners.add(l);
    }

    public void unRegistryRequestEventListener(IReceiveEventListener l) {
        listeners.remove(l);
    }

    public void setLoginEventListener(ILoginEventListener l) {
        loginEventListener = l;
    }

    /** 发出登录; 发出成功即回调登录成功 */
    public int userLogin(long account, String token) {
        if (resultCode == 0 && loginEventListener != null) loginEventListener.onLoginSucc(account, null);
        return resultCode;
    }

    public void userLogOut(long account) {
    }

    public int requestAction(long myAccount, long toAccount, int apn, int chatType) {
        return act("request", myAccount, toAccount, chatType);
    }

    public int receiveAction(long myAccount, long toAccount, int apn, int chatType, int flag) {
        return act("receive", myAccount, toAccount, chatType);
    }

    public int closeAction(long myAccount, long toAccount, int chatType) {
        return act("close", myAccount, toAccount, chatType);
    }

    private int act(String action, long myAccount, long toAccount, int chatType) {
        lastAction = action + " " + myAccount + ">" + toAccount + " " + chatType;
        return resultCode;
    }

    /** 测试用: 模拟收到fromAccount的事件eventId */
    public void fireEvent(int eventId, long fromAccount, byte[] detail) {
        for (IReceiveEventListener l : listeners) l.onReceiveEvent(eventId, fromAccount, detail);
    }
}
