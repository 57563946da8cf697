/*
 * Sets the payment password by sending pwd and its repeat repwd. Nothing in this class compares
 * the two.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 设置支付密码
 */
public class POST_SETTTING_PAYPSW_REQ extends BaseRequest {
    public String pwd;
    public String repwd;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("pwd", pwd);
        datas.put("repwd", repwd);
        return datas;
    }
}
