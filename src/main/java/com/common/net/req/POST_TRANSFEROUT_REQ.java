/*
 * Sends a coin out to an external address with amount num, password pwd and memo. memo is put into
 * the map on every call and is null when never set.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 币种转出到地址
 */
public class POST_TRANSFEROUT_REQ extends BaseRequest {
    public String coin;
    public String address;
    public String num;
    public String pwd;
    public String memo;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("coin", coin);
        datas.put("address", address);
        datas.put("num", num);
        datas.put("pwd", pwd);
        datas.put("memo", memo);
        return datas;
    }
}
