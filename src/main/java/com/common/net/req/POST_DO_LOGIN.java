/*
 * Logs in with a name and password plus client version, device info and OS type. All five fields
 * are private, so every one must be set through its setter before bulitReqMap copies them into
 * BaseRequest's map. Any field left unset is passed to put as null.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 登录
 */
public class POST_DO_LOGIN extends BaseRequest {
    /**
     * Only loginName and loginPsw have getters, so they are the only fields that can be read back
     * after being set.
     */
    private String loginName;
    private String loginPsw;
    private String clientVersion;
    private String deviceInfo;
    private String osType;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPsw() {
        return loginPsw;
    }

    public void setLoginPsw(String loginPsw) {
        this.loginPsw = loginPsw;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("loginName", loginName);
        datas.put("loginPsw", loginPsw);
        datas.put("clientVersion", clientVersion);
        datas.put("deviceInfo", deviceInfo);
        datas.put("osType", osType);
        return datas;
    }
}
