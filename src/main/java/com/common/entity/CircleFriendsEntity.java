/*
 * One item of the moments feed, decoded from JSON by BaseEntity, that also serves as the feed's
 * header row. The no-arg constructor leaves lyout_type at "0", so decoded posts are ordinary
 * items, and the four-argument constructor builds a header row. comment_list starts empty and is
 * replaced by a decoded list of CommentEntity when the key is present. is_like, nickname and pic
 * have setters so the list can update an item in place.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈动态；lyout_type "0" 为动态，其它为头部（头像、昵称、背景图 pic）；type "3" 为视频
 */
public class CircleFriendsEntity extends BaseEntity {
    /**
     * A lyout_type key in the JSON overrides this default during decoding.
     */
    public String lyout_type = "0";
    public String id;
    public String user_uid;
    public String user_name;
    public String logo;
    public String content;
    public String type;
    public String bigImg;
    public String mulImg;
    public String video;
    public String add_time;
    public String pic;
    public String is_like;
    public String nickname;
    /**
     * Starts empty so the getter is non-null when the key is missing; a key present with JSON null
     * sets it to null.
     */
    public List<CommentEntity> comment_list = new ArrayList<>();

    public String getLyout_type() {
        return lyout_type;
    }

    public String getId() {
        return id;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getBigImg() {
        return bigImg;
    }

    public String getMulImg() {
        return mulImg;
    }

    public String getVideo() {
        return video;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<CommentEntity> getComment_list() {
        return comment_list;
    }

    /**
     * Needed by BaseEntity.fromJSONListAuto, which creates items through the no-arg constructor.
     */
    public CircleFriendsEntity() {
    }

    /**
     * Parameter order is user_name before user_uid; every other field stays null and comment_list
     * stays empty.
     */
    public CircleFriendsEntity(String lyout_type, String user_name, String user_uid, String pic) {
        this.lyout_type = lyout_type;
        this.user_name = user_name;
        this.user_uid = user_uid;
        this.pic = pic;
    }

    /**
     * 评论；pid 为被回复的评论(p_name 其作者)，"0"或空为直接评论
     */
    public static class CommentEntity extends BaseEntity {
        /**
         * All fields, ids included, are strings exactly as sent; fields absent from the JSON stay
         * null.
         */
        public String id;
        public String pid;
        public String user_id;
        public String user_name;
        public String p_name;
        public String content;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getP_name() {
            return p_name;
        }

        public String getContent() {
            return content;
        }
    }
}
