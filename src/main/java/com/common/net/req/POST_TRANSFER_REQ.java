/*
 * Transfers num of coin to friend fid, confirmed with pwd. Unlike POST_TRANSFEROUT_REQ, it names a
 * friend instead of an address and carries no memo.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 转账给好友
 */
public class POST_TRANSFER_REQ extends BaseRequest {
    public String fid;
    public String coin;
    public String num;
    public String pwd;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("fid", fid);
        datas.put("coin", coin);
        datas.put("num", num);
        datas.put("pwd", pwd);
        return datas;
    }
}
