/*
 * Queries or sets a group's mute. Unlike most requests here its fields are private, so setG_id and
 * setIc_forbidden must be called before bulitReqMap reads them. A field left unset is put into the
 * map as null.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 查询/设置群禁言，ic_forbidden "1" 禁言，"0" 解除
 */
public class POST_CHECK_JY_REQ extends BaseRequest {
    private String g_id;
    private String ic_forbidden;

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setIc_forbidden(String ic_forbidden) {
        this.ic_forbidden = ic_forbidden;
    }

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("g_id", g_id);
        datas.put("ic_forbidden", ic_forbidden);
        return datas;
    }
}
