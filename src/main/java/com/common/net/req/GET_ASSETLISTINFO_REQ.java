/*
 * Request whose parameter map is exactly the BaseRequest map; the override adds no keys.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 *
 * 获取具体的资产列表
 *
 */
public class GET_ASSETLISTINFO_REQ extends BaseRequest {

    @Override
    public Map<String, String> bulitReqMap() {
        return super.bulitReqMap();
    }
}
