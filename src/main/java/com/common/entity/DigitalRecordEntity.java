/*
 * Page of deposit records decoded by BaseEntity; each rows element becomes a RowsBean through the
 * list's generic type, and other keys in the response are ignored.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.List;

/**
 * 存放记录分页数据
 */
public class DigitalRecordEntity extends BaseEntity {
    public List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 一条存放记录，时间为服务端时间戳
     */
    public static class RowsBean extends BaseEntity {
        public String id;
        public String coin;
        /**
         * num and deal_num are amounts kept as strings; add_time and end_time also stay strings
         * and need converting before display.
         */
        public String num;
        public String deal_num;
        public String add_time;
        public String end_time;
        public String status_name;

        public String getId() {
            return id;
        }

        public String getCoin() {
            return coin;
        }

        public String getNum() {
            return num;
        }

        public String getDeal_num() {
            return deal_num;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
