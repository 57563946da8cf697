/*
 * One coin's detail filled by BaseEntity's field-name matching; name and logo have setters so
 * callers can change them after decoding, while able, address and memo are read-only through
 * getters.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 单个币种详情：名称、图标、可用数量、充值地址和标签(memo)
 */
public class AssetCoinEntity extends BaseEntity {
    public String name;
    public String logo;
    public String able;
    public String address;
    public String memo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAble() {
        return able;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }
}
