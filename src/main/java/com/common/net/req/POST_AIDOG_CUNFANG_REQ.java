/*
 * Submits an AI deposit with coin, num and revolution. These are the same three keys
 * POST_CUNFANG_REQ sends for a smart deposit.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * AI存放：币种、数量、期限
 */
public class POST_AIDOG_CUNFANG_REQ extends BaseRequest {
    public String coin;
    public String num;
    public String revolution;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("coin", coin);
        datas.put("num", num);
        datas.put("revolution", revolution);
        return datas;
    }
}
