/*
 * Sign-in reward decoded by BaseEntity; money stays a string as sent.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 签到奖励：数量和币种
 */
public class CheckInEntity extends BaseEntity {
    public String money;
    public String name;

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }
}
