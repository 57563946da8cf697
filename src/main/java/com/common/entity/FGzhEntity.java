/*
 * Official-account profile with a two-level menu decoded by BaseEntity: menu holds top-level
 * buttons, each with its own sub_button list, converted through their generic types. ChatInfo is a
 * separate message bean in the same file. SubButtonBean.toString returns its name, so a list of
 * sub-buttons can be shown directly by components that render items through toString.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.List;

/**
 * 公众号及其底部菜单
 */
public class FGzhEntity extends BaseEntity {
    public String id;
    public String name;
    public String logo;
    public Menu menu;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public Menu getMenu() {
        return menu;
    }

    public static class Menu extends BaseEntity {
        public List<ButtonBean> button;

        public List<ButtonBean> getButton() {
            return button;
        }
    }

    public static class ButtonBean extends BaseEntity {
        public String name;
        /**
         * Stays null when the JSON has no sub_button key.
         */
        public List<SubButtonBean> sub_button;

        public String getName() {
            return name;
        }

        public List<SubButtonBean> getSub_button() {
            return sub_button;
        }
    }

    public static class SubButtonBean extends BaseEntity {
        public String name;
        public String url;

        public String getUrl() {
            return url;
        }

        /**
         * Returns null when the name key was absent.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * 公众号消息，message 为详情页地址
     */
    public static class ChatInfo extends BaseEntity {
        public String title;
        public String description;
        public String picture;
        public String message;
        /**
         * Kept as a string exactly as sent.
         */
        public String add_time;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPicture() {
            return picture;
        }

        public String getMessage() {
            return message;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
