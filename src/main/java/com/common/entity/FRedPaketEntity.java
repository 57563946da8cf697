/*
 * Red-packet detail decoded by BaseEntity, with GrabRecord holding one claim on it. Every field is
 * a string as sent, so status and type codes are compared as strings and amounts need parsing
 * before arithmetic. No field has a setter.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 红包，status "0"可领 "1"已领完 "2"已过期，type "0"/"1"/"2" 红包类型
 */
public class FRedPaketEntity extends BaseEntity {
    public String id;
    public String user_id;
    public String nickname;
    public String type;
    public String coin;
    /**
     * total is an amount kept as a string.
     */
    public String total;
    public String memo;
    public String left_memo;
    public String status;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public String getCoin() {
        return coin;
    }

    public String getTotal() {
        return total;
    }

    public String getMemo() {
        return memo;
    }

    public String getLeft_memo() {
        return left_memo;
    }

    public String getStatus() {
        return status;
    }

    /**
     * 领取记录
     */
    public static class GrabRecord extends BaseEntity {
        public String user_id;
        public String nickname;
        public String avatar;
        /**
         * num is the claimed amount as a string; end_time also stays a string.
         */
        public String num;
        public String end_time;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNum() {
            return num;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
