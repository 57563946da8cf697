/*
 * Sends a third-party order's merchant_id and trade_no together with a status string. All three
 * are put on every call.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 第三方订单
 */
public class POST_Secure_Payment_REQ extends BaseRequest {
    public String merchant_id;
    public String trade_no;
    public String status;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("merchant_id", merchant_id);
        datas.put("trade_no", trade_no);
        datas.put("status", status);
        return datas;
    }
}
