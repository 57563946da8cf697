/*
 * Carries three strings on a BaseEntity (a time, an avatar file name and an id), each read and
 * written through a plain getter and setter with no checks, so an unset value reads as null.
 */
package com.common.entity;

import com.common.base.BaseEntity;

public class CircleLogoEntity extends BaseEntity{
    private String time;
    private String userAvatarFileName;
    private String id;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
