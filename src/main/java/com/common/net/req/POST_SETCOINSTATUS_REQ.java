/*
 * Sets whether a coin is shown, sending the coin name and a status string with the base
 * parameters.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 设置币种显示状态
 */
public class POST_SETCOINSTATUS_REQ extends BaseRequest {
    public String coin;
    public String status;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("coin", coin);
        datas.put("status", status);
        return datas;
    }
}
