/*
 * Request that sends only the BaseRequest parameters; bulitReqMap returns the base map with
 * nothing added.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 表情列表
 *
 */
public class GET_EMJIO_LIST_REQ extends BaseRequest {
    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();

        return datas;
    }
}
