/*
 * Sets the remark that user uid gives friend fid. GET_ALLFRIEND_MEMO_REQ reads these remarks back
 * for the same uid.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 设置好友备注
 */
public class POST_SET_FRIENDSALIAS_REQ extends BaseRequest {
    public String uid;
    public String fid;
    public String name;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("uid", uid);
        datas.put("fid", fid);
        datas.put("name", name);
        return datas;
    }
}
