/*
 * Changes a password or checks the payment password, with action choosing which. o_pwd is the old
 * value, and pwd and repwd carry the new one and its repeat.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 修改密码（action "pwd" 登录密码）或校验支付密码
 */
public class POST_DOPWD_REQ extends BaseRequest {
    public String action;
    public String o_pwd;
    public String pwd;
    public String repwd;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("action", action);
        datas.put("o_pwd", o_pwd);
        datas.put("pwd", pwd);
        datas.put("repwd", repwd);
        return datas;
    }
}
