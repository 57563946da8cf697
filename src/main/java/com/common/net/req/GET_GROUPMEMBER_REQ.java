/*
 * Lists the members of group gid. limit is sent as a string, so "-1" asks for every member instead
 * of one page.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 群成员列表，limit "-1" 为全部
 */
public class GET_GROUPMEMBER_REQ extends BaseRequest {
    public String gid;
    public String limit;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("gid", gid);
        datas.put("limit", limit);
        return datas;
    }
}
