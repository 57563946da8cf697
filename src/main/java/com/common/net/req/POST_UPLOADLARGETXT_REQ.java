/*
 * Uploads a long text as content. GET_LARGETXT_REQ fetches stored large text by id.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 上传大文本
 */
public class POST_UPLOADLARGETXT_REQ extends BaseRequest {
    public String content;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("content", content);
        return datas;
    }
}
