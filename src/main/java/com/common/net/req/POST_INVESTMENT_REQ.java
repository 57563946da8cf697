/*
 * Sends one id. The same shape serves both a deposit detail lookup and an article detail lookup.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 存放详情/文章详情
 */
public class POST_INVESTMENT_REQ extends BaseRequest {
    public String id;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("id", id);
        return datas;
    }
}
