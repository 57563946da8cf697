/*
 * Adds a comment to moment id, with content as the text. A pid of "0" makes a top-level comment;
 * any other pid replies to that comment.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 评论动态 id，pid 为回复的评论（"0" 直接评论）
 */
public class POST_INSERT_COMMENT extends BaseRequest {
    public String id;
    public String content;
    public String pid;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("id", id);
        datas.put("content", content);
        datas.put("pid", pid);
        return datas;
    }
}
