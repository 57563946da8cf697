/*
 * Generic paging: offset is the number of items to skip and limit is the page size. With pages of
 * 20, the third page uses offset "40".
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 分页
 */
public class POST_PAGE_REQ extends BaseRequest {
    public String offset;
    public String limit;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("offset", offset);
        datas.put("limit", limit);
        return datas;
    }
}
