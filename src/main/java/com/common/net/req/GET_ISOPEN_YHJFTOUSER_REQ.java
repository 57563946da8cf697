/*
 * Asks whether burn-after-reading is on for friend fid. It adds only fid to the base parameters.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 查询好友是否开启阅后即焚
 */
public class GET_ISOPEN_YHJFTOUSER_REQ extends BaseRequest {
    public String fid;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("fid", fid);
        return datas;
    }
}
