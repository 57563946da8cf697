/*
 * Finds nearby people from a position given as latitude lat and longitude lng, both as strings.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 附近的人
 */
public class POST_NEARB_PERSION extends BaseRequest {
    public String lat;
    public String lng;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("lat", lat);
        datas.put("lng", lng);
        return datas;
    }
}
