/*
 * Resets a password with an SMS code. type "0" targets the login password and "1" the payment
 * password, and pwd with re_pwd carries the new value.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 找回密码，type "0" 登录密码 "1" 支付密码
 */
public class POST_FORGETPWD_REQ extends BaseRequest {
    public String mobile;
    public String code;
    public String pwd;
    public String re_pwd;
    public String type;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("mobile", mobile);
        datas.put("code", code);
        datas.put("pwd", pwd);
        datas.put("re_pwd", re_pwd);
        datas.put("type", type);
        return datas;
    }
}
