/*
 * Identity-verification record decoded by BaseEntity into string fields read through getters; none
 * has a setter, and any field absent from the JSON stays null.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 实名认证信息，status "0"审核中 "1"已认证 "2"未通过(reason)
 */
public class IdentityResultEntity extends BaseEntity {
    public String status;
    public String reason;
    public String true_name;
    public String surname;
    public String idcard;
    public String city;
    public String address;
    /**
     * pic_1, pic_2 and pic_3 are three separate string fields, not a list, so each is read on its
     * own.
     */
    public String pic_1;
    public String pic_2;
    public String pic_3;

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getSurname() {
        return surname;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPic_1() {
        return pic_1;
    }

    public String getPic_2() {
        return pic_2;
    }

    public String getPic_3() {
        return pic_3;
    }
}
