/*
 * Login token and user data held as a Serializable object. Unlike the entities it is not filled
 * from JSON but built through the constructor; only token, sec_pwd and country are readable, and
 * sec_pwd is the only mutable field. BaseRXNetApi reads getToken to add the token field to each
 * API request.
 */
package com.common.entity;

import java.io.Serializable;

/**
 * 登录令牌及登录用户的基本信息，由 ToolUtils.saveToken 保存
 */
public class FToken implements Serializable {
    private String token;
    /**
     * uid, nickname and mobile have no getters here.
     */
    private String uid;
    private String nickname;
    private String mobile;
    private boolean sec_pwd;//是否已设置支付密码
    private String country;

    public FToken(String token, String uid, String nickname, String mobile, boolean sec_pwd, String country) {
        this.token = token;
        this.uid = uid;
        this.nickname = nickname;
        this.mobile = mobile;
        this.sec_pwd = sec_pwd;
        this.country = country;
    }

    public String getToken() {
        return token;
    }

    public boolean isSec_pwd() {
        return sec_pwd;
    }

    public void setSec_pwd(boolean sec_pwd) {
        this.sec_pwd = sec_pwd;
    }

    public String getCountry() {
        return country;
    }
}
