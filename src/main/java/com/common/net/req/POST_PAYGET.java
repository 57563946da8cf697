/*
 * Completes a scan payment or collection. It sends the scanned code, coin, amount num, password
 * pwd and type together with the base parameters.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 扫码付款/收款
 */
public class POST_PAYGET extends BaseRequest {
    public String code;
    public String coin;
    public String num;
    public String pwd;
    public String type;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("code", code);
        datas.put("coin", coin);
        datas.put("num", num);
        datas.put("pwd", pwd);
        datas.put("type", type);
        return datas;
    }
}
