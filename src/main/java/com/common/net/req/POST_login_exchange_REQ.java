/*
 * Request body for the exchange-login call: app_id, signs and code are added to the parent
 * request's parameter map under keys of the same names.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 兑换登录
 */
public class POST_login_exchange_REQ extends BaseRequest {
    public String app_id;
    public String signs;
    public String code;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("app_id", app_id);
        datas.put("signs", signs);
        datas.put("code", code);
        return datas;
    }
}
