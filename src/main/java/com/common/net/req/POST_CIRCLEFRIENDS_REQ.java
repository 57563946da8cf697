/*
 * Loads moments for user id, or for all friends when id is empty. sort "down" or "up" chooses
 * which side of timestamp to read from.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 朋友圈列表：id 为某用户（空为全部好友），按 sort(down/up) 取 timestamp 前后的内容
 */
public class POST_CIRCLEFRIENDS_REQ extends BaseRequest {
    public String id;
    public String timestamp;
    public String sort;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("id", id);
        datas.put("timestamp", timestamp);
        datas.put("sort", sort);
        return datas;
    }
}
