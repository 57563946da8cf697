/*
 * Holds the smart-deposit configuration in three lists: banner images, one ListBean per coin with
 * its rules in ExtendBean, and the selectable terms as name and value pairs. InvestmentEntity
 * reuses ListBean as its setting, so changing ListBean or ExtendBean affects both. Each list is
 * null until assigned, so check it before iterating.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.List;

/**
 * 智能存放配置：轮播图、各币种配置、存放期限
 */
public class NumberBankEntity extends BaseEntity {
    public List<BannerBean> banner;
    public List<ListBean> list;
    public List<RevolutionBean> revolution;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<RevolutionBean> getRevolution() {
        return revolution;
    }

    /**
     * 轮播图：pos "0" 打开链接，"2" link 为文章id
     */
    public static class BannerBean extends BaseEntity {
        public String pic;
        public String link;
        /**
         * Read link according to pos, because the same field holds either a URL to open or an
         * article id.
         */
        public String pos;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }

        public String getPos() {
            return pos;
        }
    }

    /**
     * 币种存放配置
     */
    public static class ListBean extends BaseEntity {
        public String coin;
        public ExtendBean extend;

        public String getCoin() {
            return coin;
        }

        public ExtendBean getExtend() {
            return extend;
        }
    }

    public static class ExtendBean extends BaseEntity {
        /**
         * Kept as a string, so comparing it with an entered amount needs numeric parsing first; as
         * strings, "10" would sort before "9".
         */
        public String min;
        public String accrual_time;
        public String invest_info;

        public String getMin() {
            return min;
        }

        public String getAccrual_time() {
            return accrual_time;
        }

        public String getInvest_info() {
            return invest_info;
        }
    }

    /**
     * Pairs a display name with a value. The parent list is named revolution, which is the same
     * key the deposit requests send.
     */
    public static class RevolutionBean extends BaseEntity {
        public String name;
        public String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
