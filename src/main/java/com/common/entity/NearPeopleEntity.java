/*
 * Data for one person in the nearby list: status text, nickname, avatar file name, uid and
 * distance, each behind a plain getter and setter with no checks.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 附近的人 首页加载信息数据实体类
 *
 */
public class NearPeopleEntity extends BaseEntity {
    private String whatsUp;
    private String nickname;
    private String userAvatarFileName;
    /***
     * 和远程建立联系用到的唯一标识uid
     */
    private String user_uid;
    /**
     * Held as an int, so it reads 0 until setDistince is called, and fractional distances cannot
     * be stored.
     */
    private int distince;

    public String getWhatsUp() {
        return whatsUp;
    }

    public void setWhatsUp(String whatsUp) {
        this.whatsUp = whatsUp;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public int getDistince() {
        return distince;
    }

    public void setDistince(int distince) {
        this.distince = distince;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }
}
