/*
 * Asset summary decoded by BaseEntity: the two totals stay strings as sent, and rows is converted
 * element by element into ListBean through the field's generic type. A missing rows key leaves the
 * list null, so callers must check before iterating.
 */
package com.common.entity;

import com.common.base.BaseEntity;
import java.util.List;

/**
 * 我的资产：总额、可用总额及各币种
 */
public class AssetListEntity extends BaseEntity {
    public String sum_total;
    public String sum_able;
    public List<ListBean> rows;

    public String getSum_total() {
        return sum_total;
    }

    public String getSum_able() {
        return sum_able;
    }

    public List<ListBean> getRows() {
        return rows;
    }

    /**
     * 币种：名称、全称、图标、可用数量、价格、显示状态（"1"隐藏）、充值地址
     */
    public static class ListBean extends BaseEntity {
        public String name;
        public String chinese;
        public String logo;
        /**
         * Amounts and prices are strings exactly as sent; any arithmetic needs parsing by the
         * caller.
         */
        public String able;
        public String price;
        public String usdt_price;
        public String status;
        public String address;

        public String getName() {
            return name;
        }

        public String getChinese() {
            return chinese;
        }

        public String getLogo() {
            return logo;
        }

        public String getAble() {
            return able;
        }

        public String getPrice() {
            return price;
        }

        public String getUsdt_price() {
            return usdt_price;
        }

        public String getStatus() {
            return status;
        }

        /**
         * address is the only field with a setter, so it can be filled in after decoding.
         */
        public void setAddress(String address) {
            this.address = address;
        }
    }
}
