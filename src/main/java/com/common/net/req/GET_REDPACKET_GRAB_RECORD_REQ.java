/*
 * Pages through the grab records of red packet red_pack_id. id is the point after which limit
 * records are returned, so each later page passes the last id it received.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 红包领取记录，从 id 之后取 limit 条
 */
public class GET_REDPACKET_GRAB_RECORD_REQ extends BaseRequest {
    public String red_pack_id;
    public String id;
    public String limit;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("red_pack_id", red_pack_id);
        datas.put("id", id);
        datas.put("limit", limit);
        return datas;
    }
}
