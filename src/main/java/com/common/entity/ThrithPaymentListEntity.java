/*
 * Describes one coin an order can be paid with: its name, logo and the amount due as a string.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 订单可用的支付币种及需付数量
 */
public class ThrithPaymentListEntity extends BaseEntity {
    public String name;
    public String logo;
    public String pay_money;
    /**
     * This is local selection state. It defaults to false, so every entry starts unselected until
     * setSelect(true) is called.
     */
    public boolean select;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPay_money() {
        return pay_money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
