/*
 * Sends one coin name. The same request shape serves both a coin's details and setting its deposit
 * address.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 单个币种详情/设置充值地址
 */
public class POST_GETCOIN_REQ extends BaseRequest {
    public String coin;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("coin", coin);
        return datas;
    }
}
