/*
 * Sends only a moment id. Liking, unliking and deleting a moment all share this request shape.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 点赞、取消点赞、删除动态
 */
public class POST_ISLIKE_REQ extends BaseRequest {
    public String id;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("id", id);
        return datas;
    }
}
