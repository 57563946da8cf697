/*
 * Fetches one official account's message list. It adds sub_id to the parameters inherited from
 * BaseRequest.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 公众号消息列表
 */
public class GET_GZH_CHATINFO_REQ extends BaseRequest {
    public String sub_id;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("sub_id", sub_id);
        return datas;
    }
}
