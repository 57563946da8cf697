/*
 * Deletes the comment with the given id, the only key added to the base parameters.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 删除评论
 */
public class POST_DELETE_COMMENT extends BaseRequest {
    public String id;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("id", id);
        return datas;
    }
}
