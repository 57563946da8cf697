/*
 * Asks for the avatars on moments posted after time. It adds only the time key to BaseRequest's
 * parameter map.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 获取朋友圈最新动态的头像（time 之后）
 */
public class GET_CIRCLE_LOGO_REQ extends BaseRequest {
    public String time;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("time", time);
        return datas;
    }
}
