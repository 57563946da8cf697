/*
 * Groups wallet feature entries under a group name. In each ListBean entry, the type string picks
 * how the entry opens and status tells whether it is open.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.List;

/**
 * 钱包功能分组
 */
public class WalletFeaturesEntity extends BaseEntity {
    public String name;
    public List<ListBean> list;

    public String getName() {
        return name;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 功能入口，type：0 h5，1 邀请，2 智能存放，3 其他，4 AI存放，5 签到，6 第三方应用(package_name)；status "1" 已开放
     */
    public static class ListBean extends BaseEntity {
        public String name;
        public String pic;
        public String type;
        /**
         * Compared as a string with "1". Any other value, null included, is not the open state.
         */
        public String status;
        public String url;
        /**
         * Only needed when type is "6", the third-party app case.
         */
        public String package_name;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getPackage_name() {
            return package_name;
        }
    }
}
