/*
 * Registers by mobile number. It sends username, pwd and re_pwd for the password and its repeat,
 * the SMS code, area, country and type, all as strings on top of BaseRequest's map.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 * 手机号注册
 */
public class POST_DO_REGISTER extends BaseRequest {
    public String username;
    public String pwd;
    public String re_pwd;
    public String code;
    public String area;
    public String country;
    public String type;

    @Override
    public Map<String, String> bulitReqMap() {
        Map<String, String> datas = super.bulitReqMap();
        datas.put("username", username);
        datas.put("pwd", pwd);
        datas.put("re_pwd", re_pwd);
        datas.put("code", code);
        datas.put("area", area);
        datas.put("country", country);
        datas.put("type", type);
        return datas;
    }
}
