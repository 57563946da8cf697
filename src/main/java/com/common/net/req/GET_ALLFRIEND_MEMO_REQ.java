/*
 * Requests the remarks a user has set for all friends. It adds uid to the parameter map that
 * BaseRequest builds.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 获取当前用户所有好友的备注
 */
public class GET_ALLFRIEND_MEMO_REQ extends BaseRequest {
    public String uid;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("uid", uid);
        return datas;
    }
}
