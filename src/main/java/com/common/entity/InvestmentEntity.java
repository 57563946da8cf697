/*
 * Holds one deposit's detail in two parts: the record itself in InfoBean, and the coin setting it
 * falls under. That setting reuses NumberBankEntity.ListBean, so coin and the extend rules are
 * read the same way as on the configuration screen. Every amount, term, rate and time is kept as a
 * string, so any arithmetic needs parsing by the caller first.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 存放详情：存放记录(info)及其币种配置(setting)
 */
public class InvestmentEntity extends BaseEntity {
    public InfoBean info;
    /**
     * This is the same type as an entry of NumberBankEntity.list, so min, accrual_time and
     * invest_info are reached through getExtend(). Changing ListBean changes both screens.
     */
    public NumberBankEntity.ListBean setting;

    public InfoBean getInfo() {
        return info;
    }

    public NumberBankEntity.ListBean getSetting() {
        return setting;
    }

    public static class InfoBean extends BaseEntity {
        public String num;
        public String gain_num;
        public String revolution;
        public String accrual;
        public String add_time;
        /**
         * Holds the day counts for this record's term. It stays null unless it is assigned.
         */
        public ProgressBean progress;

        public String getNum() {
            return num;
        }

        public String getGain_num() {
            return gain_num;
        }

        public String getRevolution() {
            return revolution;
        }

        public String getAccrual() {
            return accrual;
        }

        public String getAdd_time() {
            return add_time;
        }

        public ProgressBean getProgress() {
            return progress;
        }
    }

    /**
     * 存放进度（天）
     */
    public static class ProgressBean extends BaseEntity {
        /**
         * Holds the days already passed, the days left and the full term, all as strings. Parse
         * them before adding or comparing; as strings, "10" sorts before "9".
         */
        public String ready;
        public String rest;
        public String total;

        public String getReady() {
            return ready;
        }

        public String getRest() {
            return rest;
        }

        public String getTotal() {
            return total;
        }
    }
}
