/*
 * Uploads a voice clip and sends its length in milliseconds as the time string, for example "3500"
 * for 3.5 seconds.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 上传语音，time 为时长（毫秒）
 */
public class POST_IDENTITY_VOICE_REQ extends BaseRequest {
    public String time;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("time", time);
        return datas;
    }
}
