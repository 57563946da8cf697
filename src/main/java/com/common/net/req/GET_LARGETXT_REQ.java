/*
 * Fetches a stored large text by its id, the one key added to the base map.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 获取大文本
 */
public class GET_LARGETXT_REQ extends BaseRequest {
    public String id;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("id", id);
        return datas;
    }
}
