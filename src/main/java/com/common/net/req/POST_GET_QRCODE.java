/*
 * Asks for a payment code when type is "0" or a receipt code when it is "1", sending type alone.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 生成收付款码，type "0" 付款码 "1" 收款码
 */
public class POST_GET_QRCODE extends BaseRequest {
    public String type;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("type", type);
        return datas;
    }
}
