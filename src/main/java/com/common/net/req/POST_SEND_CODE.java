/*
 * Requests an SMS code for mobile with its area code. send and type are passed through as strings
 * chosen by the caller.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 发送短信验证码
 */
public class POST_SEND_CODE extends BaseRequest {
    public String area;
    public String mobile;
    public String send;
    public String type;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("area", area);
        datas.put("mobile", mobile);
        datas.put("send", send);
        datas.put("type", type);
        return datas;
    }
}
