/*
 * Asks whether burn-after-reading is on for group gid. It adds only gid to the base parameters.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 查询群是否开启阅后即焚
 */
public class GET_ISOPEN_YHJFTOGROUP_REQ extends BaseRequest {
    public String gid;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("gid", gid);
        return datas;
    }
}
