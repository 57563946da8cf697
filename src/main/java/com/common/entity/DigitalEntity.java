/*
 * Deposit configuration decoded by BaseEntity in three levels: coin_bank holds a list of coins and
 * a list of terms, each element converted by fastjson through the list's generic element type. Any
 * level missing from the JSON stays null, so callers check each before use.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.List;

/**
 * 存放配置：可存币种和存放期限
 */
public class DigitalEntity extends BaseEntity {
    public CoinBankBean coin_bank;

    public CoinBankBean getCoin_bank() {
        return coin_bank;
    }

    public static class CoinBankBean extends BaseEntity {
        public List<ListBean> list;
        public List<RevolutionBean> revolution;

        public List<ListBean> getList() {
            return list;
        }

        public List<RevolutionBean> getRevolution() {
            return revolution;
        }

        /**
         * Only the coin name is kept; other keys in each element are ignored.
         */
        public static class ListBean extends BaseEntity {
            public String coin;

            public String getCoin() {
                return coin;
            }
        }

        /**
         * 存放期限：显示名、提交值、收益到账时间
         */
        public static class RevolutionBean extends BaseEntity {
            public String name;
            public String value;
            public String accrual_time;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getAccrual_time() {
                return accrual_time;
            }
        }
    }
}
