/*
 * Turns burn-after-reading on or off for friend fid. status "1" enables it, and time is sent with
 * it as a string.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 设置好友阅后即焚，status "1" 开启
 */
public class POST_OPEN_YHJFTOUSER_REQ extends BaseRequest {
    public String fid;
    public String status;
    public String time;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("fid", fid);
        datas.put("status", status);
        datas.put("time", time);
        return datas;
    }
}
