/*
 * Carries the single token string returned by a login exchange.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 兑换登录的结果
 */
public class LoginExchangeEntity extends BaseEntity {
    public String token;

    public String getToken() {
        return token;
    }
}
