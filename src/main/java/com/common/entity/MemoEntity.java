/*
 * Describes what a scanned QR code or payment target points at, with type naming the kind. All
 * other fields are optional strings, filled only as that kind needs. Every field is public, so it
 * can be read or set directly as well as through the partial set of accessors.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 二维码内容/收付款对象：type 为 addFriend、addGroup、pay、receipt、address、TRANSFER
 */
public class MemoEntity extends BaseEntity {
    /**
     * The listed values differ in case, such as TRANSFER against addFriend, so any string
     * comparison must match the exact spelling.
     */
    public String type;
    public String code;
    public String fid;
    public String nickname;
    /**
     * avatar and logoUrl are separate fields. setLogoUrl does not touch avatar, and getAvatar
     * never falls back to logoUrl.
     */
    public String avatar;
    /**
     * This field has a setter but no getter, so it is read back through the public field.
     */
    public String logoUrl;
    public String address;
    public String url;
    public String gid;
    public String inviter_uid;
    public String inviter_nickName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGid() {
        return gid;
    }

    public String getInviter_uid() {
        return inviter_uid;
    }

    public String getInviter_nickName() {
        return inviter_nickName;
    }
}
