/*
 * Looks up a user by uid or by username. Both keys are always put, so the unused one carries
 * whatever its field holds, which is null if unset.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 按 uid 或用户名查找用户
 */
public class POST_SEARCH_FRIEND extends BaseRequest {
    public String uid;
    public String username;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("uid", uid);
        datas.put("username", username);
        return datas;
    }
}
