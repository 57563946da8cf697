/*
 * Publishes a moment with text content. type "0" marks images and "1" a video, while the files
 * themselves travel in baseMulitRequests.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 发布朋友圈，type "0" 图片 "1" 视频（文件在 baseMulitRequests 中）
 */
public class POST_PUBLISHED_REQ extends BaseRequest {
    public String content;
    public String type;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("content", content);
        datas.put("type", type);
        return datas;
    }
}
