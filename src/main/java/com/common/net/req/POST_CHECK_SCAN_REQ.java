/*
 * Checks whether a payment code has been scanned for collection, sending only code with the base
 * parameters.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 查询付款码是否已被扫码收款
 */
public class POST_CHECK_SCAN_REQ extends BaseRequest {
    public String code;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("code", code);
        return datas;
    }
}
